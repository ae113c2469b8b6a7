/*
 * Shows the receive-and-dispatch record list with pull-to-refresh and a "新增" action that opens the
 * add screen. All setup happens in onResume: it creates a refresh controller, hooks up the
 * refresh-time label, binds the list and refreshes. As a result, coming back from the add screen
 * reloads the list. The refresh callbacks build, update or clear the adapter.
 */
package com.bridenix.ese.mine.activity;

import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.common.refresh.common.BaseRefresh;
import com.bridenix.ese.common.refresh.common.ZSLRefreshFactory;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.library.pulltorefresh.PullToRefreshLayout;
import com.bridenix.ese.library.pulltorefresh.PullableListView;
import com.bridenix.ese.mine.adapter.ReceiveDispatchAdapter;
import com.bridenix.ese.networkservice.module.ReceiveDispatchData;

import java.util.Date;
import java.util.List;

/**
 * 收发记录:列表,右上角新增
 */
public class ZSLReceiveAndSendActivity extends ZSLBaseActivity implements BaseRefresh.RefreshCallback<List<ReceiveDispatchData>> {

    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private ReceiveDispatchAdapter dispatchAdapter;

    @Override
    protected void initView() {
        configTitleBarRes(2, R.mipmap.back_image, "收发记录", "新增");
        setContentView(R.layout.activity_receive_send);
        listView = (PullableListView) findViewById(R.id.lv_receive);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_validation_view);
    }

    @Override
    protected void bindEvents() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshController = ZSLRefreshFactory.create(ZSLRefreshFactory.RefreshEnum.re_receivesend, this);
        refreshLayout.setListener(new PullToRefreshLayout.RefreshTimeListener() {
            @Override
            public void onSaveRefreshTime() {
                // The refresh time is saved under the key "收发记录", the same key read back below.
                userInfoStore.saveRefreshTime(new Date(), ZSLReceiveAndSendActivity.this, "收发记录");
            }

            @Override
            public void onShowRefreshTime() {
                String time = CommonUtils.formatRelativeTime(new Date(), userInfoStore.getRefreshTime(ZSLReceiveAndSendActivity.this, "收发记录"));
                // A relative time of "1分钟内" is replaced by "刚刚刷新"; any other value gets "更新"
                // appended.
                refreshLayout.setRefreshTime(time.equals("1分钟内") ? "刚刚刷新" : time + "更新");
            }
        });
        refreshController.bindListView(refreshLayout, listView, this);
        refresh();
    }

    @Override
    protected void onRightTextClick() {
        // Opens the add screen with no bundle; onResume reloads the list on return.
        startActivityWithBundle(null, ZSLAddReceiveActivity.class);
    }

    @Override
    public void onSuccess(List<ReceiveDispatchData> data, boolean loadMore, boolean init, Date lastUpdate) {
        // An initial load builds a fresh adapter, and a load-more replaces the adapter's items
        // with data. Any other case changes nothing.
        if (init) {
            dispatchAdapter = new ReceiveDispatchAdapter(this, data, R.layout.item_receive_dispatch);
            listView.setAdapter(dispatchAdapter);
        } else if (loadMore) {
            dispatchAdapter.setItems(data);
            dispatchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEmpty(int type) {
        // Type 1 empties the list if an adapter exists yet; any other type only ends the load-more
        // indicator.
        if (type == 1) {
            if (dispatchAdapter != null) {
                dispatchAdapter.clear();
                dispatchAdapter.notifyDataSetChanged();
            }
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onError(String msg) {
        ToastHelper.show(this, msg);
    }
}
