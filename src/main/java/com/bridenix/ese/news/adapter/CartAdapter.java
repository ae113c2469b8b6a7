/*
 * Binds each ZSLCartBean to a cart row: the product image from the common URL plus the item's
 * picUrl, then payment type, installment count, unit type, quantity and price.
 */
package com.bridenix.ese.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bridenix.ese.R;
import com.bridenix.ese.library.base.BaseListAdapter;
import com.bridenix.ese.library.base.ViewHolder;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.ZSLCartBean;

import java.util.List;

public class CartAdapter extends BaseListAdapter<ZSLCartBean> {
    private Activity mActivity;

    public CartAdapter(Activity activity,Context mContext, List<ZSLCartBean> datas, int layoutId) {
        super(mContext, datas, layoutId);
        mActivity = activity;
    }

    @Override
    public void convert(ViewHolder holder, ZSLCartBean item) {
        ImageView imageView = (ImageView) holder.findView(R.id.submit_image);

        loader.loadPicImage(mActivity, ZSLNetWorkService.mCommonUrl+item.getPicUrl(), imageView, R.mipmap.pic_default);
        // Exactly "0" shows 全款 and any other value shows 分期; a null getIsByStag throws.
        holder.setText(R.id.type,item.getIsByStag().equals("0")?"全款":"分期");
        // "0" gives empty text; otherwise the count is wrapped, so "6" shows as "(6)".
        holder.setText(R.id.count,item.getStagNumber().equals("0")?"":"("+item.getStagNumber()+")");
        // The submit_price view shows the unit type, not the price; the price goes to
        // submit_count.
        holder.setText(R.id.submit_price,item.getUnitType());
        holder.setText(R.id.right_count,"x"+item.getNumber());
        holder.setText(R.id.submit_count,"￥"+item.getPrice());
    }
}
