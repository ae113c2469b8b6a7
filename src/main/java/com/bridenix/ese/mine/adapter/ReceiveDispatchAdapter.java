/*
 * Binds each receive/dispatch record to a list row: a type label from srType, the equipment
 * number, content and creation time with nulls shown as empty text, and a single photo thumbnail.
 * Tapping the thumbnail shows a loading dialog shared by all rows and downloads the full bitmap
 * from the common server URL plus the photo path. It then opens the bitmap in a fullscreen dialog,
 * closing the loading dialog on success or failure.
 */
package com.bridenix.ese.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridenix.ese.R;
import com.bridenix.ese.library.base.BaseListAdapter;
import com.bridenix.ese.library.base.ViewHolder;
import com.bridenix.ese.library.image.ImageLoader;
import com.bridenix.ese.library.picture.view.FullscreenPictureDialog;
import com.bridenix.ese.library.views.LoadingDialog;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.ReceiveDispatchData;

import java.util.List;

public class ReceiveDispatchAdapter extends BaseListAdapter<ReceiveDispatchData> {

    /**
     * Set only by the Activity constructor, like items and loadingDialog; convert reads all three,
     * so rows can be bound only when the adapter was built with an Activity.
     */
    private Context activityContext;
    private List<ReceiveDispatchData> items;
    /**
     * One loading dialog shared by every row's thumbnail click.
     */
    private LoadingDialog loadingDialog;
    private int[] placeholderColors;

    public ReceiveDispatchAdapter(Context context, List<ReceiveDispatchData> items, int itemLayoutId) {
        super(context, items, itemLayoutId);
    }

    public ReceiveDispatchAdapter(Activity context,List<ReceiveDispatchData> items,int itemLayoutId){
        super(context, items, itemLayoutId);
        this.items=items;
        activityContext=context;
        loadingDialog = new LoadingDialog(context);
    }
    @Override
    public void convert(ViewHolder holder, ReceiveDispatchData data) {

        // The last row hides both gap views and shows gap_last; other rows show the two gaps.
        if (holder.getPosition() ==(items.size()-1)){
            holder.setVisibility(R.id.gap,View.GONE);
            holder.setVisibility(R.id.gap_line,View.GONE);
            holder.setVisibility(R.id.gap_last,View.VISIBLE);
        }else {
            holder.setVisibility(R.id.gap,View.VISIBLE);
            holder.setVisibility(R.id.gap_line,View.VISIBLE);
        }

        if (data.getSrType()==0){
            holder.setText(R.id.receive_type,"");
        }else {
            holder.setText(R.id.receive_type,"");
        }

        holder.setText(R.id.receive_equimentnum,null==data.getEquipmentNum()?"":data.getEquipmentNum());
        holder.setText(R.id.introduce,null==data.getContent()?"":data.getContent());
        holder.setText(R.id.submit_price,null==data.getCreateTime()?"":data.getCreateTime());


        // 加载图片
        LinearLayout linearLayout = (LinearLayout) holder.findView(R.id. scrollview_container);
        // A one-element array, so the loop below inflates exactly one thumbnail per row.
        final String[] photos = new String[1];
        photos[0] = data.getSrPhoto();
        // Rows are recycled, so earlier thumbnails are removed first; without this each rebinding
        // would append another image to the container.
        linearLayout.removeAllViews(); // 清除内部图片
        for (final String photoData : photos) {
            View view2 = LayoutInflater.from(activityContext).inflate(R.layout.item_picture_select, linearLayout, false);
            final ImageView imageView = (ImageView) view2.findViewById(R.id.content);
            // 加载图片

            loader.loadImageSized(activityContext, ZSLNetWorkService.mCommonUrl+photoData, imageView,R.mipmap.pic_default);

            // 显示全页的dialog 点击关闭全屏
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingDialog.show();
                    final FullscreenPictureDialog picDialog = new FullscreenPictureDialog(activityContext, R.style.Dialog_Fullscreen);

                    // The full image is fetched again from the same URL as the thumbnail; on
                    // failure only the loading dialog closes and nothing is shown.
                    loader.loadBitmap(activityContext, ZSLNetWorkService.mCommonUrl+photoData, new ImageLoader.BitmapCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            picDialog.setBitmap(bitmap, activityContext);
                            picDialog.show();
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onFailure() {
                            loadingDialog.dismiss();
                        }
                    });
                }
            });
            // 右侧布局追加View
            linearLayout.addView(view2);
        }
    }
}
