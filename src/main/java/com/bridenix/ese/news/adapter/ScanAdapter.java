/*
 * RecyclerView adapter over a caller-supplied list of EquementData, showing each equipment number
 * with a delete button. The list is stored by reference, so addEquipment, delete clicks and
 * getEquipments all act on the caller's own list. Row taps are passed to the ItemClickListener.
 */
package com.bridenix.ese.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.networkservice.module.EquementData;

import java.util.List;

public class ScanAdapter extends RecyclerView.Adapter {

    private static final String TAG = ScanAdapter.class.getSimpleName();

    private Context mContext;
    private List<EquementData> mEquipments;
    private ItemClickListener mListener;

    public ScanAdapter(Context context, List<EquementData> equipments, ItemClickListener listener) {
        this.mContext = context;
        this.mEquipments = equipments;
        this.mListener = listener;
    }

    /**
     * Only one layout is used, whatever the view type.
     */
    public ScanViewHolder createScanViewHolder(ViewGroup container, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_scan, container, false);
        return new ScanViewHolder(v);
    }

    /**
     * Runs on every bind and replaces both click listeners, so a recycled holder never keeps
     * handlers from its previous item.
     */
    public void bindScanViewHolder(final ScanViewHolder holder, final int position) {
        final EquementData data = mEquipments.get(position);
        holder.mNumberView.setText(data.getEquementNumber());
        holder.mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the bind-time position goes stale
                // once rows above are added or removed: after one item is added at index 0, a row
                // bound at 2 now sits at 3.
                int current = holder.getAdapterPosition();
                mEquipments.remove(current);
                ScanAdapter.this.notifyItemRemoved(current);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the EquementData object captured at bind time; because the object
                    // rather than the index was kept, it follows its row when other rows move.
                    mListener.onItemClick(data);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindScanViewHolder((ScanViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createScanViewHolder(parent, viewType);
    }


    @Override
    public int getItemCount() {
        return mEquipments.size();
    }

    /**
     * New items go to the front, and notifyItemInserted(0) animates just that row instead of
     * reloading the whole list.
     */
    public void addEquipment(EquementData data) {
        mEquipments.add(0, data);
        notifyItemInserted(0);
    }

    public List<EquementData> getEquipments() {
        return mEquipments;
    }

    public interface ItemClickListener {
        public void onItemClick(EquementData data);
    }

    public static class ScanViewHolder extends RecyclerView.ViewHolder {

        private TextView mNumberView;
        private ImageView mDeleteButton;

        public ScanViewHolder(View itemView) {
            super(itemView);
            mNumberView = (TextView) itemView.findViewById(R.id.tv_equement_number);
            mDeleteButton = (ImageView) itemView.findViewById(R.id.btn_delete);
        }
    }

}
