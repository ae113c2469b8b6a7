/*
 * Lists repair and replacement requests with pull-to-refresh paging from ZSLRefreshFactory's
 * re_mendlist controller, which is rebuilt and refreshed on every resume. Tapping a row opens
 * ZSLMendDetailActivity with that MendBean, and the 新增 title action opens ZSLAddMendActivity with
 * no bundle. Refresh times are stored in userInfoStore under one key and shown in the pull header.
 * The footer text appears only after an empty load-more, and only when rows are already listed.
 */
package com.bridenix.ese.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.bridenix.ese.mine.adapter.MendAdapter;
import com.bridenix.ese.networkservice.module.MendBean;

import java.util.Date;
import java.util.List;

public class ZSLMendListActivity extends ZSLBaseActivity implements AdapterView.OnItemClickListener, BaseRefresh.RefreshCallback<List<MendBean>> {

    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    /**
     * Null until the first onSuccess call with init set, which is why onItemClick and onEmpty both
     * check it.
     */
    private MendAdapter mendAdapter;
    /**
     * Holds the data from the most recent onSuccess call, whether it was the first page or a later
     * one.
     */
    private List<MendBean> mends;
    private TextView footerText;

    @Override
    protected void initView() {
        configTitleBarRes(2,R.mipmap.back_image,new String[]{"报修报换","新增"});
        setContentView(R.layout.activity_mend_list);
        listView=(PullableListView)findViewById(R.id.mend_list);
        refreshLayout=(PullToRefreshLayout)findViewById(R.id.refresh_validation_view);

        View view=View.inflate(this, R.layout.refresh_layout,null);
        footerText=(TextView)view.findViewById(R.id.show);
        // The footer row sits after the data rows, so its position is never below the adapter count.
        listView.addFooterView(view);


    }

    @Override
    protected void bindEvents() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hiding the footer before reloading clears the end-of-list text left from an earlier
        // visit.
        footerText.setVisibility(View.GONE);
        reloadList();

    }

    @Override
    protected void loadData() {
        listView.setOnItemClickListener(ZSLMendListActivity.this);

    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void onRightTextClick() {
        // The null bundle opens the add screen with no item, whereas the detail screen's 修改 action
        // passes one under item.
        startActivityWithBundle(null, ZSLAddMendActivity.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the footer row lies past the end of the data
        if(mendAdapter!=null && position < mendAdapter.getCount()){
            Bundle  mbundle = new  Bundle ();
            // The adapter's item at the tapped position is passed under the key item, which
            // ZSLMendDetailActivity reads in initView.
            mbundle.putSerializable("item",mendAdapter.getItem(position));
            startActivityWithBundle(mbundle,ZSLMendDetailActivity.class);
        }

    }
    private void reloadList(){
        refreshController=null;
        // A new controller from the factory is bound to the layout, list and this callback before
        // refresh() starts loading.
        refreshController=ZSLRefreshFactory.create(ZSLRefreshFactory.RefreshEnum.re_mendlist,this);
        refreshLayout.setListener(new PullToRefreshLayout.RefreshTimeListener() {
            @Override
            public void onSaveRefreshTime() {
                // The key "报修报换" must match the one read back in showRefreshTime.
                userInfoStore.saveRefreshTime(new Date(), ZSLMendListActivity.this,"报修报换");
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
        // Compares the current time with the time last saved under 报修报换 and writes the relative
        // text into the pull header.
        String time=CommonUtils.formatRelativeTime(new Date(),userInfoStore.getRefreshTime(ZSLMendListActivity.this,"报修报换"));
        if(time.equals("1分钟内")){
            refreshLayout.setRefreshTime("刚刚刷新");
        }else {
            refreshLayout.setRefreshTime(time+"更新");
        }
    }

    @Override
    public void onSuccess(List<MendBean> data, boolean loadMore, boolean init, Date updateTime) {
        mends=data;
        // init builds a new adapter for the first page, and loadMore passes the data to setItems
        // on the current adapter. When both flags are false, nothing here changes.
        if(init){
            mendAdapter=new MendAdapter(this,data,R.layout.item_mend_list);
            listView.setAdapter(mendAdapter);
        }else if(loadMore){
            mendAdapter.setItems(data);
            mendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEmpty(int type) {
        // type 1 clears the rows if an adapter exists. type 2 ends load-more and shows the footer
        // only when at least one row is listed, so an empty list shows no end text.
        if(type==1){
            if(mendAdapter!=null){
                mendAdapter.clear();
                mendAdapter.notifyDataSetChanged();
            }
        }else if(type==2){
            LogUtil.log("你好","界面上的加载更多是空的");
            if(mendAdapter!=null && mendAdapter.getCount()>0){
                footerText.setVisibility(View.VISIBLE);
            }
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onError(String msg) {
        // Errors only show a toast, and the current rows remain.
        ToastHelper.show(this,msg);
    }
}
