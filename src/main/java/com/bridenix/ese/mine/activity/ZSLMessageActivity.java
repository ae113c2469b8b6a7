/*
 * Shows the user's messages in a pull-to-refresh list backed by ZSLRefreshFactory's re_message
 * controller, which is created, bound and refreshed again on every resume. The controller reports
 * pages through onSuccess, onEmpty and onError. The adapter built for the first page is kept to
 * receive later pages. Refresh times are stored in userInfoStore under one key and shown in the
 * pull header.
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
import com.bridenix.ese.mine.adapter.MsgAdapter;
import com.bridenix.ese.networkservice.module.ZSLMsgSubData;

import java.util.Date;
import java.util.List;

public class ZSLMessageActivity extends ZSLBaseActivity implements BaseRefresh.RefreshCallback<List<ZSLMsgSubData>> {

    /**
     * Null until the first onSuccess call with init set, which is why onEmpty checks it before
     * clearing.
     */
    private MsgAdapter messageAdapter;
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private TextView footerText;

    @Override
    protected void initView() {
        configTitleBarWithRes(2,"我的消息",R.mipmap.back_image);
        setContentView(R.layout.activity_message);
        listView=(PullableListView)findViewById(R.id.lv_meaasge);
        refreshLayout=(PullToRefreshLayout)findViewById(R.id.refresh_validation_view);
        View view=View.inflate(this, R.layout.refresh_layout,null);
        footerText=(TextView)view.findViewById(R.id.show);
        // The footer text is hidden only here; reloadList does not hide it again.
        footerText.setVisibility(View.GONE);
        listView.addFooterView(view);
    }

    @Override
    protected void bindEvents() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from the start, so the messages are fetched again whenever the user
        // returns to this screen.
        reloadList();

    }

    @Override
    protected void loadData() {


    }

    @Override
    protected void onViewClick(View v) {

    }
    private void reloadList(){
        refreshController=null;
        // A new controller from the factory is bound to the layout, list and this callback before
        // refresh() starts loading.
        refreshController=ZSLRefreshFactory.create(ZSLRefreshFactory.RefreshEnum.re_message,this);
        refreshLayout.setListener(new PullToRefreshLayout.RefreshTimeListener() {
            @Override
            public void onSaveRefreshTime() {
                // The key "我的消息" must match the one read back in showRefreshTime.
                userInfoStore.saveRefreshTime(new Date(), ZSLMessageActivity.this,"我的消息");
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
        // Compares the current time with the time last saved under 我的消息 and writes the relative
        // text into the pull header.
        String time= CommonUtils.formatRelativeTime(new Date(),userInfoStore.getRefreshTime(ZSLMessageActivity.this,"我的消息"));
        if(time.equals("1分钟内")){
            refreshLayout.setRefreshTime("刚刚刷新");
        }else {
            refreshLayout.setRefreshTime(time+"更新");
        }
    }
    @Override
    public void onSuccess(List<ZSLMsgSubData> data, boolean loadMore, boolean init, Date updateTime) {
        // init builds a new adapter for the first page, and loadMore passes the data to setItems
        // on the current adapter. When both flags are false, nothing here changes.
        if(init){
            messageAdapter=new MsgAdapter(this,data,R.layout.item_message);
            listView.setAdapter(messageAdapter);
        }else if(loadMore){
            messageAdapter.setItems(data);
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEmpty(int type) {
        // type 1 clears the rows if an adapter exists; type 2 shows the footer text and ends
        // load-more. Other values are ignored.
        if(type==1){
            if(messageAdapter!=null){
                messageAdapter.clear();
                messageAdapter.notifyDataSetChanged();
            }
        }else if(type==2){
            LogUtil.log("你好","界面上的加载更多是空的");
            footerText.setVisibility(View.VISIBLE);
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onError(String msg) {
        // Errors only show a toast, and the rows already listed stay unchanged.
        ToastHelper.show(this,msg);
    }
}
