/*
 * Lists the rented or bought equipment with pull-to-refresh paging. The list is reloaded from
 * ZSLRefreshFactory's re_equimentcontrol controller on every resume and whenever an address-list
 * change is reported. The screen joins the shared activityStack in initView and leaves it in
 * finish. An intercepted back press calls finishAll, so the stacked screens close together.
 * Refresh times are stored in userInfoStore under one key and shown in the pull header by
 * showRefreshTime.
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
import com.bridenix.ese.mine.AddressListListener;
import com.bridenix.ese.mine.adapter.EquipmentControlAdapter;
import com.bridenix.ese.networkservice.module.EquimentControlBean;
import com.bridenix.ese.networkservice.module.ZSLManageAddressBean;

import java.util.Date;
import java.util.List;

/**
 * 已租购设备管理
 */

public class ZSLEquipmentControlActivity extends ZSLBaseActivity implements BaseRefresh.RefreshCallback<List<EquimentControlBean>>, AddressListListener {

    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    /**
     * Null until the first onSuccess call with isFirstTime set, which is why onEmpty checks it
     * before clearing.
     */
    private EquipmentControlAdapter equipmentAdapter;
    private TextView footerText;

    @Override
    protected void initView() {
        configTitleBarWithRes(2,"已租购设备管理",R.mipmap.back_image);
        setContentView(R.layout.activity_equipmentcontrol);
        // Back presses are routed through onBackIntercepted, which closes the stacked screens.
        interceptBackPress();
        listView=(PullableListView)findViewById(R.id.lv_equipmentcontrol);
        refreshLayout=(PullToRefreshLayout)findViewById(R.id.refresh_validation_view);

        // The footer row comes from refresh_layout. reloadList hides its text on each reload, and
        // onEmpty shows it again when a load-more comes back empty.
        View view=View.inflate(this, R.layout.refresh_layout,null);
        footerText=(TextView)view.findViewById(R.id.show);
        listView.addFooterView(view);

        // Pushed on the activity stack, so finishAll closes it with the other screens; removed
        // again in finish.
        activityStack.push(this);

    }



    @Override
    protected void bindEvents() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadList();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    private void reloadList(){
        // Hiding the footer first means a reload after an earlier empty load-more starts without
        // the end-of-list text.
        footerText.setVisibility(View.GONE);
        refreshController=null;
        // Each reload takes a new controller from the factory, then binds the layout, list and
        // this callback before refresh() starts loading.
        refreshController=ZSLRefreshFactory.create(ZSLRefreshFactory.RefreshEnum.re_equimentcontrol,this);

        refreshLayout.setListener(new PullToRefreshLayout.RefreshTimeListener() {
            @Override
            public void onSaveRefreshTime() {
                // The key "已租购设备管理" must match the one read back in showRefreshTime.
                userInfoStore.saveRefreshTime(new Date(), ZSLEquipmentControlActivity.this,"已租购设备管理");
            }

            @Override
            public void onShowRefreshTime() {
                showRefreshTime();
            }
        });

        refreshController.bindListView(refreshLayout,listView,this);
        refresh();
    }

    @Override
    public void onSuccess(List<EquimentControlBean> data, boolean isLoadMore, boolean isFirstTime, Date updateDate) {
        // isFirstTime replaces the adapter with one built on the first page, and isLoadMore passes
        // the new data to setItems on the current adapter. If both flags are false, nothing here
        // changes.
        if(isFirstTime){
            equipmentAdapter=new EquipmentControlAdapter(this,data,R.layout.item_equipmentcontrol);
            listView.setAdapter(equipmentAdapter);
        }else if(isLoadMore){
            equipmentAdapter.setItems(data);
            equipmentAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onEmpty(int type) {
        // type 1 clears any existing adapter; type 2 shows the footer text and ends the load-more
        // state. Other values are ignored.
        if(type==1){
            if(equipmentAdapter!=null){
                equipmentAdapter.clear();
                equipmentAdapter.notifyDataSetChanged();
            }
        }else if(type==2){
            footerText.setVisibility(View.VISIBLE);
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onError(String msg) {
        ToastHelper.show(this,msg);
    }

    private void showRefreshTime(){
        // Compares the current time with the time last saved under 已租购设备管理 and writes the relative
        // text into the pull header.
        String time=CommonUtils.formatRelativeTime(new Date(),userInfoStore.getRefreshTime(this,"已租购设备管理"));
        if(time.equals("1分钟内")){
            refreshLayout.setRefreshTime("刚刚刷新");
        }else {
            refreshLayout.setRefreshTime(time+"更新");
        }
    }

    @Override
    public void finish() {
        // super.finish runs first, and then the screen is taken off activityStack.
        super.finish();
        activityStack.remove(this);
    }


    @Override
    protected void onBackIntercepted() {
        // Runs the base handling and logs, then finishAll closes every screen still on
        // activityStack, including this one.
        super.onBackIntercepted();
        LogUtil.log("你好","界面的关闭");
        activityStack.finishAll();
    }

    @Override
    public void onAddressListChanged(List<ZSLManageAddressBean> addressList)
    {
        // The address list passed in is not used; a change only triggers a full reload of the
        // equipment list.
        reloadList();
    }

}
