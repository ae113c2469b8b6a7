/*
 * A full-screen-width popup list: the constructor inflates a layout holding a ListView, sets the
 * width to match the parent, the height to 150 dp and a white background. The caller then supplies
 * the rows through setAdapter and receives taps through an OnItemSelectListener, which gets the
 * tapped row's adapter item as a String.
 */
package com.bridenix.ese.mine.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bridenix.ese.R;
import com.bridenix.ese.library.image2.CommonUtils;

/**
 * 类简述:自定义占满屏宽的下拉列表
 */

public class SpinnerPopupWindow extends PopupWindow implements
        AdapterView.OnItemClickListener {

    private Context context;
    private ListView listView;
    private BaseAdapter adapter;
    private SpinnerPopupWindow.OnItemSelectListener listener;

    /**
     * Builds the content view straight away, so the ListView exists before setAdapter can be
     * called.
     */
    public SpinnerPopupWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // Whatever getItem returns for a row must be a String, because onItemClick casts it.
        listView.setAdapter(this.adapter);
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.spiner_window_layout, null);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(CommonUtils.dpToPx(this.context, 150.0F));
        setBackgroundDrawable(ContextCompat.getDrawable(context,R.color.white));
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // With no listener set, a tap does nothing and the popup stays open.
        if (listener != null) {
            listener.onItemSelected((String) adapter.getItem(position));
        }
    }

    /**
     * 设置选择监听器
     */
    public void setOnItemSelectListener(SpinnerPopupWindow.OnItemSelectListener listenner) {
        this.listener = listenner;
    }

    /**
     * 选择监听接口
     */
    public interface OnItemSelectListener {
        void onItemSelected(String value);
    }
}
