package com.bridenix.ese.common.refresh.common;

import android.widget.GridView;
import android.widget.ListView;

import com.bridenix.ese.library.pulltorefresh.PullToRefreshLayout;

/**
 * 用于列表刷新加载的接口
 */

public interface Refresher {

    /***
     *  为ListView 刷新加载赋值
     *
     * @param layout 刷新控件
     * @param listView 需要刷新的列表
     * @param callback  刷新数据返回的回调
     * @param <R> 要求传入的数据
     */
    <R> void bindListView(final PullToRefreshLayout layout, ListView listView, final BaseRefresh.RefreshCallback<R> callback);

    /***
     *  为GridView 刷新加载赋值
     *
     * @param layout  刷新控件
     * @param gridview 需要刷新的列表
     * @param callback 刷新数据返回的回调
     * @param <R> 要求传入的数据
     */
    <R> void bindGridView(final PullToRefreshLayout layout, GridView gridview, final BaseRefresh.RefreshCallback<R> callback);

    /**
     * 开始下拉刷新
     */
    boolean autoRefresh();

    /**
     * 停止刷新
     */

    void stopRefresh();
}
