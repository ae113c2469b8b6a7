/*
 * Fills repair-request rows with the equipment number, the apply time split into a date part and a
 * time part, a status label chosen by processing-status code, and a row separator. The separator
 * swap matches the repair-detail list: the last row shows line_2 and hides line_1, every other row
 * the reverse.
 */
package com.bridenix.ese.mine.adapter;

import android.content.Context;
import android.view.View;

import com.bridenix.ese.R;
import com.bridenix.ese.library.base.BaseListAdapter;
import com.bridenix.ese.library.base.ViewHolder;
import com.bridenix.ese.networkservice.module.MendBean;

import java.util.List;

public class MendAdapter extends BaseListAdapter<MendBean> {


    private List<MendBean> emends;

    public MendAdapter(Context context, List<MendBean> emends, int resLayoutId) {
        super(context, emends, resLayoutId);
        this.emends = emends;
    }

    @Override
    public void convert(final ViewHolder holder, final MendBean bean) {

        holder.setText(R.id.collect_name, bean.getEquipmentNum());//提货单号
        if (bean.getType() == 0)  {
            holder.setText(R.id.collect_name_type, "");
        } else {
            holder.setText(R.id.collect_name_type, "");
        }
        // The first 10 characters are the date and the rest is the time, so "yyyy-MM-dd HH:mm"
        // splits into "yyyy-MM-dd" and " HH:mm" with its leading space; a string shorter than 10
        // characters throws StringIndexOutOfBoundsException.
        holder.setText(R.id.collect_date, bean.getApplyTime().substring(0, 10)); //报修日期
        holder.setText(R.id.collect_time, bean.getApplyTime().substring(10));
        // Only codes "0" and "1" set the label, and any other code leaves it as it was; a null
        // status throws NullPointerException here.
        if (bean.getProcessingStatus().equals("0")) {
            holder.setText(R.id.tv_cancellsave, "");
        } else if (bean.getProcessingStatus().equals("1")) {
            holder.setText(R.id.tv_cancellsave, "");
        }
        // With 4 requests only position 3 shows line_2; all others show line_1.
        if (holder.getPosition() == emends.size() - 1) {
            holder.setVisibility(R.id.line_2,View.VISIBLE);
            holder.setVisibility(R.id.line_1, View.GONE);
        } else {
            holder.setVisibility(R.id.line_2,View.GONE);
            holder.setVisibility(R.id.line_1, View.VISIBLE);
        }
    }
}
