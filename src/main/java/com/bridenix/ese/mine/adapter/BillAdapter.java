/*
 * Binds one bill record per row: a label chosen from the type, amount and balance formatted to two
 * decimals, the timestamp split into date and time, and a divider that differs on the last row.
 */
package com.bridenix.ese.mine.adapter;

import android.content.Context;
import android.view.View;

import com.bridenix.ese.R;
import com.bridenix.ese.library.base.BaseListAdapter;
import com.bridenix.ese.library.base.ViewHolder;
import com.bridenix.ese.library.utils.NumberUtils;
import com.bridenix.ese.networkservice.module.BillData;

import java.util.List;

public class BillAdapter extends BaseListAdapter<BillData> {

    private List<BillData> dataList;

    public BillAdapter(Context context, List<BillData> items, int itemLayoutId) {
        super(context, items, itemLayoutId);
        dataList = items;
    }

    @Override
    public void convert(ViewHolder holder,BillData data) {

        int type = data.getType();
        String typeText = "";

        // Types 0 to 3 each set a label; any other type keeps the initial value.
        if (0==type){
            typeText = "";
        } else if (1==type){
            typeText = "";
        } else if (2==type){
            typeText = "";
        } else if (3==type){
            typeText = "";
        }
        holder.setText(R.id.type, typeText);
        holder.setText(R.id.jine,NumberUtils.formatTwoDecimals(data.getMoney()));
        String time = data.getTime();
        // A null or empty time leaves the date and time views unchanged. Otherwise the piece
        // before the first space becomes the date, and the next piece, cut at its first dot,
        // becomes the time: "yyyy-MM-dd HH:mm:ss.S" shows "yyyy-MM-dd" and "HH:mm:ss".
        if (null!=time&&!time.equals("")){
            String[] split = time.split(" ");
            if (null!=split&&split.length>0){
                holder.setText(R.id.date,split[0]);
                String s = split.length>1 ? split[1] : "";
                String[] split1 = s.split("\\.");
                if (split1.length>1){
                    holder.setText(R.id.time,split1[0]);
                }else {
                    holder.setText(R.id.time,s);
                }
            }
        }
        holder.setText(R.id.yue,NumberUtils.formatTwoDecimals(data.getBalance()));

        // Only the last row, found through the size of the list shared with the base adapter,
        // shows line_2 instead of line_1.
        if (holder.getPosition() ==(dataList.size()-1)){
            holder.setVisibility(R.id.line_2,View.VISIBLE);
            holder.setVisibility(R.id.line_1,View.GONE);
        }else {
            holder.setVisibility(R.id.line_1,View.VISIBLE);
            holder.setVisibility(R.id.line_2,View.GONE);
        }
    }
}
