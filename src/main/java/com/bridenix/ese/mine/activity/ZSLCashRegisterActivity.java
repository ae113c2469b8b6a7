/*
 * Shows the cash-out records in a pull-to-refresh list. On each resume, reloadList gets a refresh
 * controller for the re_cash list from ZSLRefreshFactory, binds it to the layout and list, and
 * starts a refresh. The controller then reports pages back through onSuccess, onEmpty and onError.
 * Refresh times are saved and read in userInfoStore under one key, so the pull header can show how
 * long ago the list was last refreshed.
 */
package com.bridenix.ese.mine.activity;

import android.view.View;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.common.refresh.common.BaseRefresh;
import com.bridenix.ese.common.refresh.common.ZSLRefreshFactory;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.library.pulltorefresh.PullToRefreshLayout;
import com.bridenix.ese.library.pulltorefresh.PullableListView;
import com.bridenix.ese.mine.adapter.CashRegisterAdapter;
import com.bridenix.ese.networkservice.module.ZSLCashRegisterBean;

import java.util.Date;
import java.util.List;

/**
 * Screen listing the cash-out records; a refresh controller pages the data and calls back into
 * onSuccess, onEmpty and onError.
 */
public class ZSLCashRegisterActivity extends ZSLBaseActivity implements BaseRefresh.RefreshCallback<List<ZSLCashRegisterBean>> {

    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    /**
     * Null until the first onSuccess call with init set, which is why onEmpty checks it before
     * clearing.
     */
    private CashRegisterAdapter cashRecordAdapter;
    private TextView footerText;

    @Override
    protected void initView() {
        configTitleBarRes(2,R.mipmap.back_image,new String[]{"提现记录",""});
        setContentView(R.layout.activity_application_record);
        refreshLayout=(PullToRefreshLayout)findViewById(R.id.refresh_validation_view);
        listView=(PullableListView)findViewById(R.id.lv_application);

        // The footer row comes from refresh_layout, and its show text stays hidden until onEmpty
        // reports an empty load-more.
        View view=View.inflate(this, R.layout.refresh_layout,null);
        footerText=(TextView)view.findViewById(R.id.show);
        footerText.setVisibility(View.GONE);
        listView.addFooterView(view);
    }

    @Override
    protected void bindEvents() {

    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means the list is fetched again from the start whenever the
        // user returns to this screen.
        reloadList();
    }

    private void reloadList(){
        // refreshController and refresh() come from ZSLBaseActivity. Each visit takes a fresh
        // controller from the factory, and bindListView hands it the layout, list and this
        // activity as callback before refresh() starts loading.
        refreshController=null;
        refreshController= ZSLRefreshFactory.create(ZSLRefreshFactory.RefreshEnum.re_cash,this);
        refreshLayout.setListener(new PullToRefreshLayout.RefreshTimeListener() {
            @Override
            public void onSaveRefreshTime() {
                // Saved under the key 提现记录, which is the same key showRefreshTime reads.
                userInfoStore.saveRefreshTime(new Date(), ZSLCashRegisterActivity.this,"提现记录");
            }

            @Override
            public void onShowRefreshTime() {
                showRefreshTime();
            }
        });
        refreshController.bindListView(refreshLayout,listView,this);
        refresh();
    }

    private void showRefreshTime(){
        // Compares the current time with the time last saved under 提现记录 and turns the difference
        // into relative text.
        String time= CommonUtils.formatRelativeTime(new Date(),userInfoStore.getRefreshTime(ZSLCashRegisterActivity.this,"提现记录"));
        // The exact text "1分钟内" from formatRelativeTime is shown as "刚刚刷新"; any other result gets "更新"
        // appended.
        if(time.equals("1分钟内")){
            refreshLayout.setRefreshTime("刚刚刷新");
        }else {
            refreshLayout.setRefreshTime(time+"更新");
        }
    }

    @Override
    public void onSuccess(List<ZSLCashRegisterBean> data, boolean loadMore, boolean init, Date updateTime) {
        // init builds a fresh adapter for the first page, and loadMore hands the new items to the
        // existing adapter through setItems. When both flags are false, nothing here changes.
        if(init){
            cashRecordAdapter=new CashRegisterAdapter(this,data,R.layout.item_application);
            listView.setAdapter(cashRecordAdapter);
        }else if(loadMore){
            cashRecordAdapter.setItems(data);
            cashRecordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEmpty(int type) {
        // type 1 empties the existing adapter if one was created; type 2 ends the load-more state
        // and reveals the footer text. Any other value is ignored.
        if(type==1){
            if(cashRecordAdapter!=null){
                cashRecordAdapter.clear();
                cashRecordAdapter.notifyDataSetChanged();
            }
        }else if(type==2){
            LogUtil.log("你好","界面上的加载更多是空的");
            refreshLayout.finishLoadMore();
            footerText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String msg) {
        // Errors only show a toast, and the rows already listed stay as they were.
        ToastHelper.show(this,msg);
    }
}
