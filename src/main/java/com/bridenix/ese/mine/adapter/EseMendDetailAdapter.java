/*
 * Fills each repair-detail row with the item name and its content, and picks the row separator:
 * the last row shows line_2 and hides line_1, and every other row does the reverse.
 */
package com.bridenix.ese.mine.adapter;

import android.content.Context;
import android.view.View;

import com.bridenix.ese.R;
import com.bridenix.ese.library.base.BaseListAdapter;
import com.bridenix.ese.library.base.ViewHolder;
import com.bridenix.ese.networkservice.module.EseMendDetail;

import java.util.List;

public class EseMendDetailAdapter extends BaseListAdapter<EseMendDetail> {


    private List<EseMendDetail> emends;

    public EseMendDetailAdapter(Context context, List<EseMendDetail> emends, int resLayoutId) {
        super(context, emends, resLayoutId);
        this.emends = emends;
    }

    @Override
    public void convert(final ViewHolder holder, final EseMendDetail bean) {

        holder.setText(R.id.item_name, bean.getItemName());//报修项目名
        holder.setText(R.id.item_content, bean.getItemContent());//error description
        // Both lines are set on every bind, so a reused row view never keeps the other choice;
        // with 3 items, only position 2 shows line_2.
        if (holder.getPosition() == emends.size() - 1) {
            holder.setVisibility(R.id.line_2,View.VISIBLE);
            holder.setVisibility(R.id.line_1, View.GONE);
        } else {
            holder.setVisibility(R.id.line_2,View.GONE);
            holder.setVisibility(R.id.line_1, View.VISIBLE);
        }
    }
}
