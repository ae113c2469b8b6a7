/*
 * Income and expense list with three filter tabs: all (""), "0" and "1". Each resume and each tab
 * click calls loadBills, which makes a fresh bill refresher from the factory, binds it to the pull
 * layout and list, sets the filter and the user's phone, and refreshes. The refresher reports back
 * through onSuccess, onEmpty and onError, which rebuild the adapter or update it, clear the list,
 * or show the end-of-list footer. Refresh times are saved and read under the "收支明细" key.
 */
package com.bridenix.ese.mine.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.common.refresh.BillListRefresher;
import com.bridenix.ese.common.refresh.common.ZSLRefreshFactory;
import com.bridenix.ese.common.refresh.common.BaseRefresh;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.library.pulltorefresh.PullToRefreshLayout;
import com.bridenix.ese.library.pulltorefresh.PullableListView;
import com.bridenix.ese.mine.adapter.BillAdapter;
import com.bridenix.ese.networkservice.module.BillData;
import com.bridenix.ese.networkservice.module.Data;
import com.bridenix.ese.networkservice.module.LoginResponse;

import java.util.Date;
import java.util.List;

/**
 * 收支明细界面
 */

public class ZSLPaymentActivity extends ZSLBaseActivity implements BaseRefresh.RefreshCallback<List<BillData>> {


    private PullableListView billListView;
    private PullToRefreshLayout refreshLayout;
    private TextView footerText;
    private TextView allTab, inTab, outTab;
    private View allLine, inLine, outLine;
    private BillAdapter billAdapter;
    /**
     * Phone from the stored login data; it stays null when there is no login data, and it is
     * passed to the refresher as a request parameter.
     */
    private String userPhone;
    /**
     * Current filter, kept so onResume reloads the tab that is highlighted; "" starts on the all
     * tab.
     */
    private String billType = "";

    @Override
    protected void initView() {
        configTitleBarWithRes(2, "收支明细", R.mipmap.back_image);
        setContentView(R.layout.activity_payment);
        billListView = (PullableListView) findViewById(R.id.payment_listview);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_validation_view);
        // The footer stays hidden until onEmpty reports that no more pages remain.
        View footerView = View.inflate(this, R.layout.refresh_layout, null);
        footerText = (TextView) footerView.findViewById(R.id.show);
        footerText.setVisibility(View.GONE);
        billListView.addFooterView(footerView);
        allTab = (TextView) findViewById(R.id.tv_all);
        inTab = (TextView) findViewById(R.id.tv_in);
        outTab = (TextView) findViewById(R.id.tv_out);
        allLine = findViewById(R.id.lineall);
        inLine = findViewById(R.id.linein);
        outLine = findViewById(R.id.lineout);
        // The initial highlight on the all tab matches the initial empty billType.
        allTab.setTextColor(ContextCompat.getColor(this, R.color.text_red));
        allLine.setVisibility(View.VISIBLE);
        LoginResponse loginResponse = userInfoStore.getLoginResponse(this);
        if (loginResponse != null) {
            Data data = loginResponse.getData();
            if (data != null) {
                userPhone = data.getPhone();
            }
        }
    }

    @Override
    protected void bindEvents() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bills are reloaded on every resume, with the filter of the highlighted tab.
        loadBills(billType);
    }

    private void loadBills(String bills) {
        billType = bills;
        // A new refresher is created for each load, so paging state from the previous filter is
        // not carried over.
        refreshController = null;//清空
        refreshController = ZSLRefreshFactory.create(ZSLRefreshFactory.RefreshEnum.re_bill, this);
        // Saves the time after each refresh and shows how long ago the last one was.
        refreshLayout.setListener(new PullToRefreshLayout.RefreshTimeListener() {
            @Override
            public void onSaveRefreshTime() {
                userInfoStore.saveRefreshTime(new Date(), ZSLPaymentActivity.this, "收支明细");
            }

            @Override
            public void onShowRefreshTime() {
                showRefreshTime();
            }
        });
        refreshController.bindListView(refreshLayout, billListView, this);
        ((BillListRefresher) refreshController).setParams(bills, userPhone);
        // Refreshing after setParams makes the first request use the new filter and phone.
        refresh();
    }

    @Override
    protected void loadData() {
        allTab.setOnClickListener(this);
        inTab.setOnClickListener(this);
        outTab.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            // Each tab turns its own text red and shows its underline, greys the other two and
            // hides their underlines, then reloads with its filter.
            case R.id.tv_all:
                allTab.setTextColor(ContextCompat.getColor(this, R.color.text_red));
                allLine.setVisibility(View.VISIBLE);
                inTab.setTextColor(ContextCompat.getColor(this, R.color.textColor_three));
                inLine.setVisibility(View.INVISIBLE);
                outTab.setTextColor(ContextCompat.getColor(this, R.color.textColor_three));
                outLine.setVisibility(View.INVISIBLE);
                loadBills("");
                break;
            case R.id.tv_in:
                allTab.setTextColor(ContextCompat.getColor(this, R.color.textColor_three));
                allLine.setVisibility(View.INVISIBLE);
                inTab.setTextColor(ContextCompat.getColor(this, R.color.text_red));
                inLine.setVisibility(View.VISIBLE);
                outTab.setTextColor(ContextCompat.getColor(this, R.color.textColor_three));
                outLine.setVisibility(View.INVISIBLE);
                loadBills("0");
                break;
            case R.id.tv_out:
                allTab.setTextColor(ContextCompat.getColor(this, R.color.textColor_three));
                allLine.setVisibility(View.INVISIBLE);
                inTab.setTextColor(ContextCompat.getColor(this, R.color.textColor_three));
                inLine.setVisibility(View.INVISIBLE);
                outTab.setTextColor(ContextCompat.getColor(this, R.color.text_red));
                outLine.setVisibility(View.VISIBLE);
                loadBills("1");
                break;
        }
    }

    @Override
    public void onSuccess(List<BillData> data, boolean isPull, boolean moreData, Date serverTime) {
        // A pull refresh replaces the adapter with one built from the new page. A load-more
        // updates the existing adapter only when moreData is true. The server time is not used.
        if (isPull) {
            billAdapter = new BillAdapter(this, data, R.layout.item_payment);
            billListView.setAdapter(billAdapter);
        } else {
            if (moreData) {
                billAdapter.setItems(data);
                billAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onEmpty(int what) {
        // Value 1 empties the current list when an adapter exists, and 2 shows the footer and ends
        // the load-more animation; other values do nothing.
        if (what == 1) {
            if (billAdapter != null) {
                billAdapter.clear();
                billAdapter.notifyDataSetChanged();
            }
        } else if (what == 2) {
            footerText.setVisibility(View.VISIBLE);
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onError(String msg) {
        ToastHelper.show(this, msg);
    }

    private void showRefreshTime() {
        String time = CommonUtils.formatRelativeTime(new Date(), userInfoStore.getRefreshTime(this, "收支明细"));
        // Matches the exact text returned by formatRelativeTime for under a minute, so that text
        // must stay in sync with CommonUtils.
        if (time.equals("1分钟内")) {
            refreshLayout.setRefreshTime("刚刚刷新");
        } else {
            // For example, a relative time text T is shown as T followed by "更新".
            refreshLayout.setRefreshTime(time + "更新");
        }
    }


}
