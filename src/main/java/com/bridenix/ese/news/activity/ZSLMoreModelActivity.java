/*
 * Grid of NewsBean items loaded in pages by a controller from ZSLRefreshFactory of type re_model,
 * with the pull-to-refresh time kept in userInfoStore. Each onResume builds a new controller,
 * binds it to the PullToRefreshLayout and the grid, and calls refresh(). Results return through
 * the RefreshCallback methods: a reset replaces the adapter, and a load-more gives the existing
 * adapter the new list. Tapping an item opens ZSLEqumentDetailActivity with the bean under
 * "equmentDetail", the key that screen reads.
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
import com.bridenix.ese.library.views.GridViewWithHeaderAndFooter;
import com.bridenix.ese.networkservice.module.NewsBean;
import com.bridenix.ese.news.adapter.NewsGridAdapter;

import java.util.Date;
import java.util.List;

public class ZSLMoreModelActivity extends ZSLBaseActivity implements BaseRefresh.RefreshCallback<List<NewsBean>> {

    private GridViewWithHeaderAndFooter gridView;
    private PullToRefreshLayout refreshLayout;
    private List<NewsBean> newsList;
    private NewsGridAdapter adapter;
    private TextView footerText;

    @Override
    protected void initView() {
        configTitleBarWithRes(2, "", R.mipmap.back_image);
        setContentView(R.layout.activity_moremodel);
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gv_moremodel);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_validation_view);
        // The footer is inflated once here; initRefresh hides its text and onEmpty(2) shows it.
        View view = View.inflate(this, R.layout.refresh_layout, null);//footer的布局
        footerText = (TextView) view.findViewById(R.id.show);
        gridView.addFooterView(view);
    }

    @Override
    protected void bindEvents() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen builds a new controller and calls
        // refresh() again.
        initRefresh();
    }

    private void initRefresh() {
        footerText.setVisibility(View.GONE);
        refreshController = null;
        refreshController = ZSLRefreshFactory.create(ZSLRefreshFactory.RefreshEnum.re_model, this);
        refreshLayout.setListener(new PullToRefreshLayout.RefreshTimeListener() {
            @Override
            public void onSaveRefreshTime() {
                // The time is saved under the same key that updateRefreshTime reads back.
                userInfoStore.saveRefreshTime(new Date(), ZSLMoreModelActivity.this, "");//下拉刷新时间
            }

            @Override
            public void onShowRefreshTime() {
                updateRefreshTime();
            }
        });
        refreshController.bindGridView(refreshLayout, gridView, this);
        refresh();
    }

    private void updateRefreshTime() {
        Date lastRefreshTime = userInfoStore.getRefreshTime(ZSLMoreModelActivity.this, "");//上次刷新时间
        // Compares now with the stored time; for a non-empty difference, that text becomes the
        // layout's refresh label.
        String refreshTime = CommonUtils.formatRelativeTime(new Date(), lastRefreshTime);//时间差
        if (refreshTime.equals("")) {
            refreshLayout.setRefreshTime("");
        } else {
            refreshLayout.setRefreshTime(refreshTime + "");//刷新时间
        }
    }

    @Override
    protected void loadData() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The position must fall inside newsList, so a tap past the last item, such as on
                // the footer, opens nothing.
                if (newsList != null & newsList.size() > 0 && position < newsList.size()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("equmentDetail", newsList.get(position));
                    startActivityWithBundle(bundle, ZSLEqumentDetailActivity.class);
                }
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
    }

    @Override
    public void onSuccess(List<NewsBean> datas, boolean allowLoadMore, boolean reset, Date refreshTime) {
        // Always replaced by the latest list, which the item click handler indexes.
        newsList = datas;
        if (reset) {
            adapter = new NewsGridAdapter(this, datas, R.layout.itemgrid_mamage);
            gridView.setAdapter(adapter);
        } else {
            // On a non-reset call, the adapter gets the whole list only when allowLoadMore is
            // true; in every case newsList already holds the new list.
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
            // adapter is still null when the very first load came back empty, so there is nothing
            // to clear.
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
