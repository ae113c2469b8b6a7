/*
 * Paged list of installment orders with pull-to-refresh and load-more. loadOrders posts the user
 * id and a page number, hands a returned list to StageOrderAdapter and stops the matching spinner,
 * while the pageNo field tracks the last page asked for. Besides the two gestures, page 1 is
 * reloaded when a broadcast with ACTION_STAGING_REFRESH arrives and when the app store's pay
 * observer reports 9000. The receiver is registered in initView and the observer in bindEvents,
 * and onDestroy removes both.
 */
package com.bridenix.ese.mine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLApplication;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.common.UniversalItemDecoration;
import com.bridenix.ese.common.store.IntPairListener;
import com.bridenix.ese.common.store.IntPairObserver;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.mine.adapter.StageOrderAdapter;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.StageOrderEntity;
import com.bridenix.ese.networkservice.module.StageOrderResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZSLMyStagingActivity extends ZSLBaseActivity implements OnLoadMoreListener, OnRefreshListener {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StageOrderAdapter adapter;
    private List<StageOrderEntity> orders;
    private StagingReceiver receiver;
    /**
     * Last page requested. Every reload path sets it to 1; onLoadMore raises it and finishLoading
     * lowers it again when a load-more brings nothing.
     */
    private int pageNo = 1;
    private IntPairObserver payObserver;
    /**
     * Intent action that StagingReceiver listens for; any broadcast carrying it reloads page 1.
     */
    public static final String ACTION_STAGING_REFRESH = "com.bridenix.ese.mine.activity.ZSLMyStagingActivity";

    @Override
    protected void initView() {
        configTitleBarWithRes(2, "", R.mipmap.back_image);
        setContentView(R.layout.activity_my_staging);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public BaseDecoration getDecoration(int position) {
                SolidDecoration solidDecoration = new SolidDecoration();
                // Every item gets the same 10 dp gap below it, converted to pixels for this
                // screen's density.
                solidDecoration.bottom = CommonUtils.dpToPx(activity, 10.0F);
                return solidDecoration;
            }
        });
        receiver = new StagingReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_STAGING_REFRESH);
        // Registered here and unregistered in onDestroy, which checks for null before
        // unregistering.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void bindEvents() {
        adapter = new StageOrderAdapter(activity, new ArrayList<StageOrderEntity>(), R.layout.item_my_staging);
        recyclerView.setAdapter(adapter);
        // The first load runs as soon as the adapter exists, as a refresh of page 1.
        loadOrders(pageNo, true);
        registerPayObserver();
    }

    /**
     * The pageNo parameter shadows the field; the callbacks use only isRefresh and never read the
     * page number again.
     */
    public void loadOrders(int pageNo, final boolean isRefresh) {
        HashMap params = new HashMap();
        params.put("", ZSLApplication.userData.getmId());
        // The page number is sent as a decimal string, so page 2 becomes "2".
        params.put("pageNO", pageNo + "");
        networkService.getInstallment("installmentInfo",
                StageOrderResponse.class, params,
                new ZSLNetWorkService.NetworkServiceListener() {
                    @Override
                    public void falied(Response response, int code,
                                       String msg) {
                        // A toast appears only when the failure carries a message.
                        if (msg != null) {
                            ToastHelper.show(activity, msg);
                        }
                        finishLoading(isRefresh);
                    }

                    @Override
                    public void success(Response response, Object obj) {
                        handleResult(response, (StageOrderResponse) obj);
                    }

                    public void handleResult(
                            Response<StageOrderResponse> response,
                            StageOrderResponse result) {
                        // Only status 1 with a non-null list counts as loaded. The return skips
                        // finishLoading, so pageNo keeps the page just fetched. Any other outcome
                        // falls through to finishLoading.
                        if (result.getStatus() == 1) {
                            // The field holds only the latest page; whether it replaces or extends
                            // the shown list is decided by refreshOrders through isRefresh.
                            orders = result.getData().getData();
                            if (orders != null) {
                                adapter.refreshOrders(orders, isRefresh);
                                if (isRefresh) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                                return;
                            }
                        }
                        finishLoading(isRefresh);
                    }
                });
    }

    /** Ends the spinner of a load that brought no orders; a page not loaded is asked for again. */
    private void finishLoading(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            // Undoes the increment from onLoadMore. For example, on page 2 a load-more asks for 3
            // and fails, pageNo returns to 2, and the next load-more asks for 3 again.
            pageNo--;
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void loadData() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void onViewClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the observer created in registerPayObserver, so the store stops calling into
        // this finished screen.
        ZSLApplication.getAppStore().deleteObserver(payObserver);
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Schedules the header to close after a 1000 ms delay whatever the reply; handleResult or
        // finishLoading may close it sooner.
        refreshLayout.finishRefresh(1000);
        // Reset before loading, so a later load-more continues from page 2.
        pageNo = 1;
        loadOrders(pageNo, true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request; finishLoading undoes it if the page does not arrive.
        pageNo++;
        loadOrders(pageNo, false);
    }

    /**
     * 注册结果监听
     */
    private void registerPayObserver() {
        payObserver = new IntPairObserver(ZSLApplication.getAppStore(),
                new IntPairListener() {
                    @Override
                    public void onPairChanged(int purpose, int result) {
                        LogUtil.log("", "" + purpose + "" + result);
                        // Only 9000 reloads the list. -1 and 6001 each just log and show a toast,
                        // and any other value is ignored.
                        if (result == 9000) {// 成功
                            LogUtil.log("", "result == ZSLContants.SUCCESS");
                            ToastHelper.show(activity,
                                    "");
                            // 成功后自动刷新订单列表
                            pageNo = 1;
                            loadOrders(pageNo, true);
                        } else if (result == -1) {// 失败
                            LogUtil.log("", "result == ZSLContants.FAIL");
                            ToastHelper.show(activity,
                                    "");
                        } else if (result == 6001) {// 取消
                            LogUtil.log("",
                                    "if (result == ZSLContants.CANCLE)");
                            ToastHelper.show(activity,
                                    "");
                        }
                    }
                });
    }

    class StagingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resets paging the same way a pull-to-refresh does and reloads from page 1.
            pageNo = 1;
            loadOrders(pageNo, true);
        }
    }
}
