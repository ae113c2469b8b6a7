/*
 * List adapter for device records that binds number, type, on/off state and a warning badge. It
 * shows either a switch button or a check button, depending on whether the user is an inspector.
 * Each button reports its row's position, and where needed the record, to the registered listener.
 */
package com.bridenix.ese.main.adapter;

import android.app.Activity;
import android.view.View;

import com.bridenix.ese.R;
import com.bridenix.ese.library.base.BaseListAdapter;
import com.bridenix.ese.library.base.PreferenceHelper;
import com.bridenix.ese.library.base.ViewHolder;
import com.bridenix.ese.networkservice.module.QueryRecordData;

import java.util.List;

/**
 * 首页的设备列表:会员可开关设备、查看报警,检测员可提交检测结果
 */
public class RecordAdapter extends BaseListAdapter<QueryRecordData> {

    public interface RecordClickListener {
        void onSwitchClick(int position, int state);

        void onCheckClick(int position);

        void onWarningClick(int position, QueryRecordData record);
    }

    private RecordClickListener listener;
    /**
     * Read once in the constructor from the "gdxk" preferences, so a role change needs a new
     * adapter.
     */
    private boolean isCheckMan;

    public RecordAdapter(Activity activity, List<QueryRecordData> list, int layoutId) {
        super(activity, list, layoutId);
        isCheckMan = new PreferenceHelper().getBoolean("gdxk", "isCheckMan", false, activity);
    }

    public void setRecordClickListener(RecordClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<QueryRecordData> list) {
        setItems(list);
    }

    public void removeItem(int position) {
        // Removing an item shifts later rows; notifying rebinds them, so each click handler
        // captures its updated position.
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, final QueryRecordData record) {
        final int position = holder.getPosition();
        holder.setText(R.id.tv_equipment_num, record.getEquipmentNum());
        holder.setText(R.id.tv_equipment_type, record.getEquipmentType());
        // A statement of 0 shows "关"; any other value shows "开".
        holder.setText(R.id.tv_equipment_state, record.getStatement() == 0 ? "关" : "开");
        holder.setVisibility(R.id.tv_warning, record.getIsWarning() == 1 ? View.VISIBLE : View.GONE);
        // Inspectors see only the check button, and other users see only the switch.
        holder.setVisibility(R.id.tv_check, isCheckMan ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.tv_switch, isCheckMan ? View.GONE : View.VISIBLE);
        holder.findView(R.id.tv_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the state as bound, so the listener decides which way to toggle. With
                    // no listener set, the tap does nothing.
                    listener.onSwitchClick(position, record.getStatement());
                }
            }
        });
        holder.findView(R.id.tv_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCheckClick(position);
                }
            }
        });
        holder.findView(R.id.tv_warning).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWarningClick(position, record);
                }
            }
        });
    }
}
