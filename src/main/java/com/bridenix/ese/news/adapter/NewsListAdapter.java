/*
 * List adapter over NewsBean that shows each item's title and the first ten characters of its
 * date. When picUrl is set, it also loads the picture from the common URL.
 */
package com.bridenix.ese.news.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.library.base.BaseListAdapter;
import com.bridenix.ese.library.base.ViewHolder;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.NewsBean;

import java.util.List;

public class NewsListAdapter extends BaseListAdapter<NewsBean> {

    private Context mContext;

    public NewsListAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, NewsBean item) {
        ImageView img_itemlist_manage = (ImageView) holder.findView(R.id.img_itemlist_manage);
        TextView tv_itemlist_manage = (TextView) holder.findView(R.id.tv_itemlist_manage);
        TextView tvtime_itemlist_manage = (TextView) holder.findView(R.id.tvtime_itemlist_manage);

        tv_itemlist_manage.setText(item.getTitle());
        // substring(0, 10) keeps the date part of a timestamp, so "yyyy-MM-dd HH:mm:ss" gives
        // "yyyy-MM-dd"; a null date or one shorter than ten characters throws here.
        tvtime_itemlist_manage.setText(item.getAddDate().substring(0, 10));

        if(item.getPicUrl()!=null){
            loader.loadPicImage(mContext,ZSLNetWorkService.mCommonUrl+item.getPicUrl(), img_itemlist_manage,R.mipmap.pic_default);
        }
    }
}
