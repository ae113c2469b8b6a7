/*
 * Adapter for a stage selection list: each StageBean row is drawn as selected or normal from its
 * own flag. selectItem marks the item at the given index selected, clears the rest and redraws
 * everything. mStages is the same list handed to the base class, so flags set through it show up
 * in the rows.
 */
package com.bridenix.ese.news.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.library.base.BaseListAdapter;
import com.bridenix.ese.library.base.ViewHolder;
import com.bridenix.ese.networkservice.module.StageBean;

import java.util.List;

public class StageAdapter extends BaseListAdapter<StageBean>{
    private List<StageBean> mStages;
    private Context mContext;

    public StageAdapter(Context mContext, List<StageBean> datas, int layoutId) {
        super(mContext, datas, layoutId);
        this.mContext = mContext;
        this.mStages = datas;
    }


    @Override
    public void convert(ViewHolder holder, StageBean item) {
        //初始化view
        LinearLayout rootLayout = (LinearLayout) holder.findView(R.id.item_root_layout);
        TextView content = (TextView) holder.findView(R.id.tv_content);
        //根据选中状态改变样式
        if (item.isSelected()) {
            rootLayout.setBackgroundResource(R.drawable.layout_bg_dialog_stage_selection_selected);
            content.setTextColor(mContext.getResources().getColor(R.color.os_green));
        } else {
            rootLayout.setBackgroundResource(R.drawable.layout_bg_dialog_stage_selection_normal);
            content.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }

        // Row 0 shows only the name; other rows show the amount, 元x, then the name, so amount 100
        // and name N give "100元xN".
        if (holder.getPosition() == 0) {
            content.setText(item.getName());
        } else {
            content.setText(item.getAmount() + "元x" + item.getName());
        }
    }

    /**
     * An index outside the list clears every flag and selects nothing.
     */
    public void selectItem(int positon) {
        for (int i = 0; i < mStages.size(); i++) {
            if (i == positon) {
                mStages.get(i).setSelected(true);
            } else {
                mStages.get(i).setSelected(false);
            }
        }

        notifyDataSetChanged();
    }
}
