/*
 * RecyclerView adapter listing payment methods with a name, an icon and a selection mark. Single
 * selection is kept in each entity's selected flag. Tapping a row clears every flag, sets the
 * tapped one, redraws all rows and then passes the position to the optional listener. A null list
 * is swapped for an empty one.
 */
package com.bridenix.ese.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.library.image.ImageLoader;
import com.bridenix.ese.networkservice.module.PaymentMethodEntity;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.PaymentMethodViewHolder>  {
    private Context context;
    private List<PaymentMethodEntity> items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private OnItemSelectListener listener;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public PaymentMethodAdapter(Context context, List<PaymentMethodEntity> items) {
        super();
        this.context = context;
        // The empty-list swap lets getItemCount and the click loop run without a null check.
        this.items = items == null ? new ArrayList<PaymentMethodEntity>() : items;
        this.inflater = LayoutInflater.from(this.context);
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public PaymentMethodViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.item_payment_method_select, parent, false);
        return new PaymentMethodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PaymentMethodViewHolder holder, int position) {
        // A new listener is attached on every bind. It reads the holder's adapter position when
        // the click happens, rather than using the position given to this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // 选中状态互斥
                for (int i=0; i < items.size(); i++) {
                    items.get(i).setSelected(false);
                }
                items.get(position).setSelected(true);
                // Rebinding every row is what hides the mark on the row that was selected before.
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onItemSelected(holder.itemView, position);
                }
            }
        });

        PaymentMethodEntity entity = items.get(position);
        holder.nameView.setText(entity.getPaymentName());
        // pic_default is passed to the image loader as the default image resource.
        imageLoader.loadUriImage(context, entity.getPaymentIcon(), holder.icon, R.mipmap.pic_default);

        // Visibility is set in both branches because a recycled holder may still show the previous
        // item's state.
        if (entity.isSelected()) {
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameView;
        public ImageView selectView;

        public PaymentMethodViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.iv_payment_method_icon);
            this.nameView = itemView.findViewById(R.id.tv_payment_method_name);
            this.selectView = itemView.findViewById(R.id.iv_payment_method_select_state);
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(View view, int position);
    }
}
