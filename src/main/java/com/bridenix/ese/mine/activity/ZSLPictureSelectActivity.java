/*
 * Picture picker that lists the file paths of all external images, newest first, in a grid and
 * returns the one tapped. loadData fills paths from the media store and binds an adapter that
 * decodes each cell's image downsampled for 160 by 160. A tap sends back a one-element list under
 * "selectPicture".
 */
package com.bridenix.ese.mine.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.library.base.BaseListAdapter;
import com.bridenix.ese.library.base.ViewHolder;
import com.bridenix.ese.library.image2.CommonUtils;

import java.util.ArrayList;

/**
 * 从相册选一张图片,路径放在"selectPicture"里返回
 */
public class ZSLPictureSelectActivity extends ZSLBaseActivity implements AdapterView.OnItemClickListener {

    private GridView pictureGrid;
    private ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void initView() {
        configTitleBarWithRes(2, "选择图片", R.mipmap.back_image);
        setContentView(R.layout.activity_picture_select);
        pictureGrid = (GridView) findViewById(R.id.gv_picture);
    }

    @Override
    protected void bindEvents() {
        pictureGrid.setOnItemClickListener(this);
    }

    @Override
    protected void loadData() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the grid empty; the cursor is closed after the paths are copied.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        pictureGrid.setAdapter(new BaseListAdapter<String>(this, paths, R.layout.item_picture_select) {
            @Override
            public void convert(ViewHolder holder, String path) {
                ((ImageView) holder.findView(R.id.content)).setImageBitmap(CommonUtils.decodeSampledBitmap(activity, path, 160, 160));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<String> selected = new ArrayList<>();
        // The adapter is backed by paths, so the grid position indexes it directly.
        selected.add(paths.get(position));
        // The path is wrapped in a list so callers read it with getStringArrayListExtra.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectPicture", selected));
        finish();
    }
}
