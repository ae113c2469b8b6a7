/*
 * Implements pull-to-refresh paging for a ListView or GridView by wrapping a PullToRefreshLayout
 * listener around the subclass's loadData. Binding stores the layout and view, then installs a
 * listener. Its pull-down resets pageIndex to FIRST_PAGE and its pull-up advances it. Each gesture
 * calls loadData with an inner callback that first ends the layout's refresh or load-more state
 * and then forwards the result to the caller's callback, if one was given. The shared pageIndex
 * field is the paging state: a failed or empty load-more rolls it back so the next pull-up asks
 * for the same page again. autoRefresh only does anything after one of the bind methods has run,
 * because it depends on the listener they create.
 */
package com.bridenix.ese.common.refresh.common;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.bridenix.ese.common.UserInfoStore;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.pulltorefresh.PullToRefreshLayout;
import com.bridenix.ese.networkservice.ZSLNetWorkService;

import java.util.Date;

/**
 * 刷新加载的基类
 */

public abstract class BaseRefresh implements Refresher {
    /**
     * FIRST_PAGE is what pull-down resets pageIndex to, and it is the page reported through
     * onEmpty when a refresh comes back empty; SECOND_PAGE is reported for any empty load-more,
     * whatever page was actually requested.
     */
    public static final int FIRST_PAGE = 1;
    public static final int SECOND_PAGE = 2;
    protected Activity activity = null;
    /**
     * Fixed page size of 10, exposed to subclasses alongside pageIndex.
     */
    protected final int pageSize = 10;
    /**
     * Current page, shared by both listeners: it starts at 1, is reset to 1 on every pull-down and
     * moves by one per load-more, e.g. 1 to 2 to 3, dropping back to 2 if loading page 3 fails or
     * comes back empty.
     */
    protected int pageIndex = FIRST_PAGE;
    public ZSLNetWorkService netWorkService = null;

    /**
     * Null until bindListView or bindGridView runs; autoRefresh treats null as not yet bound.
     */
    protected PullToRefreshLayout.OnRefreshListener refreshListener = null;
    protected PullToRefreshLayout refreshLayout = null;
    protected ListView listView = null;
    protected GridView gridView = null;
    public UserInfoStore userInfoStore = null;

    /**
     * Fetches the network and user-data singletons once per instance and keeps the activity for
     * subclasses.
     */
    public BaseRefresh(Activity activity) {
        netWorkService = ZSLNetWorkService.getInstance();// 请求数据
        userInfoStore = UserInfoStore.getInstance(); // 通用数据存储
        this.activity = activity;
    }

    @Override
    public <R> void bindListView(final PullToRefreshLayout refreshLayout, ListView listView,
                                 final RefreshCallback<R> callback) {
        LogUtil.log("你好", "自动刷新setViewsetViewsetView");
        // The inner callbacks finish this field rather than the parameter, so a later bind call
        // redirects the completion of pending loads to the newest layout.
        this.refreshLayout = refreshLayout;
        this.listView = listView;

        refreshListener = new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                System.out.println("test刷新onRefresh");
                // Reset before loadData so that a pull-down restarts from the first page even
                // after several load-mores.
                pageIndex = FIRST_PAGE;
                loadData(new RefreshCallback<R>() {
                    @Override
                    public void onSuccess(R data, boolean loadMore, boolean init, Date lastUpdate) {
                        // The layout's refresh state is ended before the caller is notified, so
                        // the header stops even when callback is null or throws.
                        BaseRefresh.this.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        LogUtil.log("你好", "请求成功");
                        if (callback != null) {
                            callback.onSuccess(data, loadMore, init, lastUpdate);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtil.log("你好", "下拉刷新失败=====" + msg);
                        System.out.println("test刷新failed");
                        BaseRefresh.this.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onEmpty(int i) {
                        LogUtil.log("你好", "请求成功...");
                        BaseRefresh.this.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        if (callback != null) {
                            // Reports FIRST_PAGE instead of the value received, telling the caller
                            // the whole list is empty.
                            callback.onEmpty(FIRST_PAGE);
                        }
                    }
                });
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Incremented before loadData so the request targets the next page; the error and
                // empty branches below undo this.
                pageIndex++;
                loadData(new RefreshCallback<R>() {
                    @Override
                    public void onSuccess(R data, boolean loadMore, boolean init, Date lastUpdate) {
                        LogUtil.log("你好", "刷新成功");
                        BaseRefresh.this.refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                        if (callback != null) {
                            callback.onSuccess(data, loadMore, init, lastUpdate);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtil.log("你好", "刷新失败");
                        // Rolling back keeps pageIndex on the last page that succeeded, so
                        // retrying load-more requests the same page again instead of skipping it.
                        pageIndex--;
                        BaseRefresh.this.refreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onEmpty(int i) {
                        LogUtil.log("你好", "刷新为空");
                        // An empty page also rolls back, but the load-more ends as SUCCEED rather
                        // than FAIL; the caller receives SECOND_PAGE, which distinguishes this
                        // from an empty first page.
                        pageIndex--;
                        BaseRefresh.this.refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                        if (callback != null) {
                            callback.onEmpty(SECOND_PAGE);
                        }
                    }
                });
            }
        };
        // Replaces any listener installed by an earlier bind call on this layout.
        this.refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public <R> void bindGridView(final PullToRefreshLayout refreshLayout, GridView gridView,
                                 final RefreshCallback<R> callback) {
        LogUtil.log("你好", "自动刷新setViewsetViewsetView");
        // Same flow as bindListView with the grid stored instead; both share refreshLayout,
        // refreshListener and pageIndex, so the last bind call decides which layout receives
        // finish calls.
        this.refreshLayout = refreshLayout;
        this.gridView = gridView;
        refreshListener = new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                System.out.println("test刷新onRefresh");
                pageIndex = FIRST_PAGE;
                loadData(new RefreshCallback<R>() {
                    @Override
                    public void onSuccess(R data, boolean loadMore, boolean init, Date lastUpdate) {
                        BaseRefresh.this.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        LogUtil.log("你好", "请求成功");
                        if (callback != null) {
                            callback.onSuccess(data, loadMore, init, lastUpdate);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtil.log("你好", "下拉刷新失败=====" + msg);
                        System.out.println("test刷新failed");
                        BaseRefresh.this.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onEmpty(int i) {
                        LogUtil.log("你好", "请求成功...");
                        BaseRefresh.this.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        if (callback != null) {
                            callback.onEmpty(FIRST_PAGE);
                        }
                    }
                });
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                pageIndex++;
                loadData(new RefreshCallback<R>() {
                    @Override
                    public void onSuccess(R data, boolean loadMore, boolean init, Date lastUpdate) {
                        LogUtil.log("你好", "刷新成功");
                        BaseRefresh.this.refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                        if (callback != null) {
                            callback.onSuccess(data, loadMore, init, lastUpdate);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtil.log("你好", "刷新失败");
                        pageIndex--;
                        BaseRefresh.this.refreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onEmpty(int i) {
                        LogUtil.log("你好", "刷新为空");
                        pageIndex--;
                        BaseRefresh.this.refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                        if (callback != null) {
                            callback.onEmpty(SECOND_PAGE);
                        }
                    }
                });
            }
        };
        this.refreshLayout.setOnRefreshListener(refreshListener);
    }

    /**
     * 自动刷新，未绑定列表时返回false
     */
    @Override
    public boolean autoRefresh() {
        // Returns false before any bind call, which is also when refreshLayout is still null.
        if (refreshListener == null) {
            return false;
        }
        refreshLayout.autoRefresh();
        return true;
    }

    /***
     * @param callback 刷新加载完成的回调
     * @param <R>      数据
     */
    protected abstract <R> void loadData(final RefreshCallback<R> callback);

    /***
     * @param <R> 数据
     */
    public interface RefreshCallback<R> {
        /**
         * 请求成功
         *
         * @param data       获取的数据 R
         * @param loadMore   是否可以加载更多
         * @param init       是否为第一次加载
         * @param lastUpdate 数据更新的时间
         */
        void onSuccess(R data, boolean loadMore, boolean init, Date lastUpdate);

        /**
         * The bind listeners end the layout's state with FAIL and, for load-more, roll pageIndex
         * back before forwarding msg.
         */
        void onError(String msg);

        /**
         * The bind listeners ignore the value a subclass passes here and substitute FIRST_PAGE or
         * SECOND_PAGE.
         */
        void onEmpty(int pageIndex); //第一页或第二页为空
    }
}
