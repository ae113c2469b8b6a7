/*
 * List of NewsBean items loaded in pages by a controller from ZSLRefreshFactory of type re_news,
 * bound to a PullableListView, with the pull-to-refresh time kept in userInfoStore. Each onResume
 * builds a new controller, binds it, and calls refresh(). Results return through the
 * RefreshCallback methods: a reset creates a new adapter, and a load-more gives the existing one
 * the new list. Tapping an item opens ZSLNewsDetailActivity with only the item's picture URL as
 * "img" and its link as "link", not the whole bean.
 */
package com.bridenix.ese.news.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.common.refresh.common.BaseRefresh;
import com.bridenix.ese.common.refresh.common.ZSLRefreshFactory;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.library.pulltorefresh.PullToRefreshLayout;
import com.bridenix.ese.library.pulltorefresh.PullableListView;
import com.bridenix.ese.networkservice.module.NewsBean;
import com.bridenix.ese.news.adapter.NewsListAdapter;

import java.util.Date;
import java.util.List;

public class ZSLMoreNewsActivity extends ZSLBaseActivity implements BaseRefresh.RefreshCallback<List<NewsBean>> {

    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private List<NewsBean> newsList;
    private NewsListAdapter adapter;
    private TextView footerText;

    @Override
    protected void initView() {
        configTitleBarWithRes(2, "", R.mipmap.back_image);
        setContentView(R.layout.activity_morenews);
        listView = (PullableListView) findViewById(R.id.lv_morenews);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_validation_view);
        View view = View.inflate(this, R.layout.refresh_layout, null);
        footerText = (TextView) view.findViewById(R.id.show);
        // Hidden until onEmpty reports an empty load-more page, which is status 2.
        footerText.setVisibility(View.GONE);//默认隐藏
        listView.addFooterView(view);
    }

    @Override
    protected void bindEvents() {
    }

    @Override
    protected void loadData() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The bound is newsList's size, so a tap on the footer row after the last item
                // opens nothing.
                if (position < newsList.size()) {
                    Bundle bundle = new Bundle();
                    // Read through the adapter, which holds the list passed in the latest
                    // onSuccess.
                    NewsBean item = (NewsBean) adapter.getItem(position);
                    bundle.putString("img", item.getPicUrl());
                    bundle.putString("link", item.getLink());
                    startActivityWithBundle(bundle, ZSLNewsDetailActivity.class);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a detail screen builds a new controller and
        // calls refresh() again.
        initRefresh();
    }

    private void initRefresh() {
        refreshController = null;
        refreshController = ZSLRefreshFactory.create(ZSLRefreshFactory.RefreshEnum.re_news, this);
        refreshLayout.setListener(new PullToRefreshLayout.RefreshTimeListener() {
            @Override
            public void onSaveRefreshTime() {
                userInfoStore.saveRefreshTime(new Date(), ZSLMoreNewsActivity.this, "");//下拉刷新时间
            }

            @Override
            public void onShowRefreshTime() {
                updateRefreshTime();
            }
        });
        refreshController.bindListView(refreshLayout, listView, this);
        refresh();
    }

    private void updateRefreshTime() {
        // Reads the time saved by onSaveRefreshTime under the same key and turns the gap to now
        // into the refresh label.
        Date lastRefreshTime = userInfoStore.getRefreshTime(ZSLMoreNewsActivity.this, "");//上次刷新时间
        String refreshTime = CommonUtils.formatRelativeTime(new Date(), lastRefreshTime);//时间差
        if (refreshTime.equals("")) {
            refreshLayout.setRefreshTime("");
        } else {
            refreshLayout.setRefreshTime(refreshTime + "");//刷新时间
        }
    }

    @Override
    protected void onViewClick(View v) {
    }

    @Override
    public void onSuccess(List<NewsBean> datas, boolean allowLoadMore, boolean reset, Date refreshTime) {
        newsList = datas;
        // A reset builds a fresh adapter over the new list; later pages reuse it through setItems.
        if (reset) {
            adapter = new NewsListAdapter(this, datas, R.layout.itemlist_manage);
            listView.setAdapter(adapter);
        } else {
            // Without allowLoadMore the list view keeps its old items, though newsList already
            // holds the new list.
            if (allowLoadMore) {
                adapter.setItems(datas);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onEmpty(int status) {
        //1代表从头开始加载的空的，2代表加载更多是空的
        if (status == 1) {
            // adapter is null when the very first load came back empty, so there is nothing to
            // clear.
            if (adapter != null) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        } else if (status == 2) {
            LogUtil.log("", "界面上的加载更多是空的");
            // An empty load-more shows the footer text and hides the loading-more indicator.
            footerText.setVisibility(View.VISIBLE);
            refreshLayout.hideLoadMore();//隐藏正在加载的界面
        }
    }

    @Override
    public void onError(String message) {
        ToastHelper.show(this, message);
    }

}
