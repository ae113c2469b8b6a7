/*
 * Grid adapter over NewsBean that binds only each item's picture, loading the common URL plus
 * picUrl into the cell's image with a default placeholder.
 */
package com.bridenix.ese.news.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bridenix.ese.R;
import com.bridenix.ese.library.base.BaseListAdapter;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.ViewHolder;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.NewsBean;

import java.util.List;

public class NewsGridAdapter extends BaseListAdapter<NewsBean> {


    private Context mContext;
    public NewsGridAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, NewsBean item) {
        ImageView img_itemgridmanage = (ImageView) holder.findView(R.id.img_itemgridmanage);

        // A null picUrl skips loading and leaves the ImageView as it was; the full URL is logged
        // before each load.
        if(item.getPicUrl()!=null){
            LogUtil.log("____", ZSLNetWorkService.mCommonUrl+item.getPicUrl());
            loader.loadPicImage(mContext,ZSLNetWorkService.mCommonUrl+item.getPicUrl(), img_itemgridmanage,R.mipmap.pic_default);
        }
    }
}
