/*
 * A grid that shows upload photos, with add, preview and delete controls when editing is on. setup
 * must run first: it creates the PhotoAdapter over the same photoList object that getPhotoList
 * returns and addPhotos fills. Deleting through the adapter therefore changes that shared list and
 * sets the changed flag. Tapping a cell opens a full-screen preview when the photo has a file
 * path; otherwise it opens a picker dialog whose gallery and camera buttons call the
 * PhotoPickListener. The caller is then expected to hand new photos back through addPhotos.
 */
package com.bridenix.ese.mine.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.bridenix.ese.R;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.picture.ZSLUploadFileModel;
import com.bridenix.ese.library.picture.view.PictureDialog;
import com.bridenix.ese.library.views.ZSLGridView;
import com.bridenix.ese.library.views.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片上传展示的网格视图
 */

public class ZSLReceiveGridview extends ZSLGridView {

    private Context context;
    private static final String TAG = "ZSLReceiveGridview";
    /**
     * The adapter keeps this very list object, so additions and removals from either side are seen
     * by both.
     */
    private List<ZSLUploadFileModel> photoList = new ArrayList<ZSLUploadFileModel>();
    private PhotoAdapter photoAdapter;
    /**
     * Holds the limit passed to setup; it stays -1 until then.
     */
    private int maxCount = -1;
    private List<String> pathList = new ArrayList<String>();
    /**
     * The delete handler records each deleted position with a null value; clearPhotos empties it.
     */
    private Map<Integer, String> deletedPositions = new HashMap<Integer, String>();// 下标和本地url的映射Map
    /**
     * Becomes true only when a delete actually removes a photo; callers reset it with setIsChange.
     */
    private boolean changed = false;
    /**
     * Overwritten by setup. It decides whether cells show add and delete icons and whether they
     * react to taps.
     */
    private boolean editable = true;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it; each showPickDialog
     * call replaces it.
     */
    private Dialog pickDialog;
    private PhotoPickListener selectListener;
    private Activity activity;

    public ZSLReceiveGridview(Context context) {
        super(context);
        this.context = context;
    }

    public ZSLReceiveGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ZSLReceiveGridview(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Calling this again builds a fresh adapter over the same photoList, so existing photos are
     * kept.
     */
    public void setup(Activity activity, boolean editable, int maxCount) {
        this.activity = activity;
        this.editable = editable;
        this.maxCount = maxCount;
        photoAdapter = new PhotoAdapter(photoList);
        this.setAdapter(photoAdapter);
    }

    /**
     * 获取照片列表
     */
    public List<ZSLUploadFileModel> getPhotoList() {
        // Returns the live list the adapter draws from, not a copy.
        return photoList;
    }

    /**
     * 是否改变
     */
    public boolean getIsChange() {
        return this.changed;
    }

    public void setIsChange(boolean changed) {
        this.changed = changed;
    }

    /**
     * 清除列表
     */
    public void clearPhotos() {
        // Before setup there is no adapter, so nothing is cleared at all.
        if (photoAdapter != null) {
            if (photoList != null) {
                photoList.clear();
            }
            if (deletedPositions != null) {
                deletedPositions.clear();
            }

            if (photoAdapter != null) {
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    // 点击图片：已有图片则预览，否则弹出选择框
    private void onPhotoClick(final int position) {

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        requestFocusFromTouch();

        LogUtil.log(TAG, "========" + photoList.size());
        // Example: with an empty list and position 0, the first check fails and the picker opens.
        // A photo that has a bitmap but a null file path also goes to the picker.
        if (photoList.size() > 0 && position < photoList.size() && photoList.get(position).getFilePath() != null) {
            PictureDialog picDialog = new PictureDialog(context, R.style.Dialog_Fullscreen);
            // The photo file is decoded as a sampled bitmap for the 390 by 526 request, then shown
            // in the full-screen dialog.
            picDialog.setBitmap(
                    CommonUtils.decodeSampledBitmap(context, photoList.get(position).getFilePath(), 390, 526), activity);
            picDialog.show();
        } else {
            showPickDialog(position);
        }
    }

    private void showPickDialog(final int position) {

        // A new dialog is built on every call, and its button listeners are attached before it is
        // shown.
        pickDialog = new CustomDialog(R.layout.layout_picture,
                context, R.style.MyDialogStyle);
        Button picture = (Button) pickDialog.findViewById(R.id.btn_picture);
        picture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed after the tap even when no listener is set.
                if (selectListener != null) {
                    selectListener.onChooseGallery();
                }
                pickDialog.dismiss();
            }
        });
        Button camera = (Button) pickDialog.findViewById(R.id.btn_camera);
        camera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (selectListener != null) {
                    selectListener.onChooseCamera();
                }
                pickDialog.dismiss();
            }
        });
        Button quit = (Button) pickDialog.findViewById(R.id.quit);
        quit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                pickDialog.dismiss();
            }
        });
        // Shows only when setup has supplied an activity that is not finishing; without setup the
        // picker never appears.
        if (activity != null && !activity.isFinishing() && pickDialog != null
                && !pickDialog.isShowing()) {
            pickDialog.show();
        }
    }

    /**
     * Appends to the list instead of replacing it and does not set the changed flag. photoAdapter
     * is created in setup, so setup must come first.
     */
    public void addPhotos(List<ZSLUploadFileModel> list) {
        photoList.addAll(list);
        LogUtil.log("图片", "changePicture" + photoList.size());
        photoAdapter.notifyDataSetChanged();
    }

    // 照片回调接口
    public interface PhotoPickListener {

        void onChooseGallery();

        void onChooseCamera();
    }

    // 供外部调用，设置回调监听
    public void setSelectPictureListener(PhotoPickListener listener) {
        this.selectListener = listener;
    }

    /**
     * 适配器
     */
    class PhotoAdapter extends BaseAdapter {
        /**
         * This is the outer photoList itself, passed in by setup.
         */
        private List<ZSLUploadFileModel> photos;

        PhotoAdapter(List<ZSLUploadFileModel> photos) {
            this.photos = photos;
        }

        @Override
        public int getCount() {
            // The grid always gets exactly one cell, position 0, whatever the list size. It shows
            // the first photo if there is one, otherwise the add icon.
            return 1;
        }

        @Override
        public Object getItem(int position) {
            // A position past the end of the list yields null instead of throwing.
            return position < photos.size() ? photos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its looked-up child views in the tag, so the findViewById calls
            // run only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.layout_grid_store, null);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.img_store_grid_item);
                holder.addView = (ImageView) convertView
                        .findViewById(R.id.img_store_grid_add_item);
                holder.deleteView = (ImageView) convertView
                        .findViewById(R.id.img_store_grid_del_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 可以编辑，有图片时显示删除，否则显示+号
            if (editable) {
                // A present photo shows its bitmap, or the img_83 placeholder when it has none.
                // The add icon is hidden and the delete icon shown, and INVISIBLE keeps both
                // icons' layout space.
                if (position < photos.size() && photos.get(position) != null) {
                    if (photos.get(position).getBitmap() != null) {
                        holder.imageView.setImageBitmap(photos.get(position)
                                .getBitmap());
                    } else {
                        holder.imageView.setImageResource(R.mipmap.img_83);
                    }
                    holder.addView.setVisibility(View.INVISIBLE);
                    holder.deleteView.setVisibility(View.VISIBLE);
                } else {
                    holder.imageView.setImageBitmap(null);
                    holder.addView.setVisibility(View.VISIBLE);
                    holder.deleteView.setVisibility(View.INVISIBLE);
                }
            } else {
                // With editing off, a position with no photo shows the placeholder.
                if (position >= photos.size()) {
                    holder.imageView.setImageResource(R.mipmap.img_83);
                } else if (photos.get(position).getBitmap() != null) {
                    holder.imageView.setImageBitmap(photos.get(position).getBitmap());
                } else if (photos.get(position).getBitmap() != null) {
                    holder.imageView.setImageBitmap(photos.get(position)
                            .getBitmap());
                } else {
                    holder.imageView.setImageResource(R.mipmap.img_83);
                }
                // 不可以编辑
                holder.addView.setVisibility(View.GONE);
                holder.deleteView.setVisibility(View.GONE);
            }

            // 预览图片
            if (editable) {
                // The image and the add icon both route to onPhotoClick, which chooses between
                // preview and picker from the photo at this position.
                holder.imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        onPhotoClick(position);
                    }
                });
                // 添加图片
                holder.addView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        onPhotoClick(position);
                    }
                });

                // 删除图片
                holder.deleteView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Example: with photos [A], tapping delete at 0 removes A, sets changed to
                        // true and records {0: null}; the redraw then shows the add icon in cell
                        // 0.
                        if (photos != null && photos.size() > position) {
                            changed = true;
                            photos.remove(position);
                        }
                        if (deletedPositions != null) {
                            // The position is recorded even when the range check above removed
                            // nothing.
                            deletedPositions.put(position, null);
                        }

                        if (photoAdapter != null) {
                            // Redraws the grid, so the cell picks up the shorter list.
                            photoAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            return convertView;

        }

        class ViewHolder {

            ImageView imageView;
            ImageView addView;
            ImageView deleteView;
        }

    }
}
