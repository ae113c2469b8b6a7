/*
 * Shows one repair or replacement request, passed in as the serializable item extra, as name and
 * content rows in a ZSLListView. The processing status decides which rows appear and whether the
 * delete and 修改 actions are offered. Delete sends the request's repId, the user's phone and the
 * equipment number to saveoOrUpdateRecord/2, then closes the screen on success. 修改 hands the same
 * MendBean to ZSLAddMendActivity and closes this screen.
 */
package com.bridenix.ese.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLApplication;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.library.views.ZSLListView;
import com.bridenix.ese.mine.adapter.EseMendDetailAdapter;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.EseMendDetail;
import com.bridenix.ese.networkservice.module.MendBean;
import com.bridenix.ese.networkservice.module.RegisterResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 报修、报换 详情
 */

public class ZSLMendDetailActivity extends ZSLBaseActivity {

    private ZSLListView detailList;
    private MendBean mend;
    private TextView deleteButton;

    @Override
    protected void initView() {
        configTitleBarRes(2,R.mipmap.back_image,new String[]{"报修报换详情","修改"});
        setContentView(R.layout.activity_mend_detail);
        deleteButton=(TextView)findViewById(R.id.tv_menddelete);
        detailList=(ZSLListView)findViewById(R.id.mend_detail_list);
        Bundle extras= getIntent().getExtras();
        // The item is read straight from the intent extras, and every row built below depends on
        // it.
        mend=(MendBean)extras.getSerializable("item");

        List<EseMendDetail> eseMendDetails=new ArrayList<>();
        EseMendDetail detail1=new EseMendDetail();
        EseMendDetail detail2=new EseMendDetail();
        EseMendDetail detail3=new EseMendDetail();
        EseMendDetail detail4=new EseMendDetail();
        EseMendDetail detail5=new EseMendDetail();
        EseMendDetail detail6=new EseMendDetail();
        EseMendDetail detail7=new EseMendDetail();
        detail1.setItemName("设备编号：");
        detail1.setItemContent(mend.getEquipmentNum());
        detail2.setItemName("类型：");
        // A getType value of 0 shows 【报修】; any other value shows 【报换】.
        if (mend.getType() == 0) {
            detail2.setItemContent("【报修】");
        } else {
            detail2.setItemContent("【报换】");
        }
        eseMendDetails.add(detail1);
        eseMendDetails.add(detail2);
        detail3.setItemName("状态：");
        detail4.setItemName("申请时间：");
        detail5.setItemName("描述：");
        detail4.setItemContent(mend.getApplyTime());
        detail5.setItemContent(mend.getContent());
        // Status "0" gives five rows and shows the delete button. Status "1" gives seven rows,
        // adding processing time and result, and hides both the 修改 text and the delete button. Any
        // other status shows only the first two rows and leaves the buttons as the layout defines
        // them.
        if(mend.getProcessingStatus().equals("0")){
            detail3.setItemContent("未处理");
            deleteButton.setVisibility(View.VISIBLE);

            eseMendDetails.add(detail3);
            eseMendDetails.add(detail4);
            eseMendDetails.add(detail5);

        }else if(mend.getProcessingStatus().equals("1")){
            detail3.setItemContent("已处理");
            eseMendDetails.add(detail3);
            eseMendDetails.add(detail4);
            eseMendDetails.add(detail5);
            detail6.setItemName("处理时间：");
            detail6.setItemContent(mend.getProcessingTime());
            eseMendDetails.add(detail6);
            detail7.setItemName("处理结果：");
            detail7.setItemContent(mend.getProcessingResult());
            eseMendDetails.add(detail7);
            // rightTextView is the title bar's 修改 action, so a handled request offers no edit.
            rightTextView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.INVISIBLE);

        }

        EseMendDetailAdapter eseMendDetailAdapter=new EseMendDetailAdapter(ZSLMendDetailActivity.this,eseMendDetails, R.layout.item_mend_detail_list);

        detailList.setAdapter(eseMendDetailAdapter);

    }

    @Override
    protected void bindEvents() {

    }

    @Override
    protected void loadData() {
        // The delete button is the only view given this activity as its click listener here, so
        // its clicks reach onViewClick.
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        // Any click routed to onViewClick sends the delete request; the clicked view is not
        // checked.
        HashMap<String,String> params=new HashMap<>();
        params.put("repId",mend.getRepId());
        params.put("phone",ZSLApplication.userData.getPhone());
        params.put("equipmentNum",mend.getEquipmentNum());
        networkService.getMendList("saveoOrUpdateRecord/2", RegisterResponse.class, params, new ZSLNetWorkService.NetworkServiceListener<RegisterResponse>() {
            @Override
            public void success(Response<RegisterResponse> response, RegisterResponse registerResponse) {
                // The server message is shown whatever the status, and only status 1 closes the
                // screen.
                ToastHelper.show(ZSLMendDetailActivity.this,registerResponse.getMsg());
                if(registerResponse.getStatus()==1){
                    finish();
                }
            }

            @Override
            public void falied(Response<RegisterResponse> response, int code, String message) {
                // On failure, the network layer's message is shown and the screen stays open.
                ToastHelper.show(activity,message);
            }
        });
    }

    @Override
    protected void onRightTextClick() {
        Bundle  mbundle= new  Bundle ();
        // The same MendBean goes to ZSLAddMendActivity under the key item, and this screen then
        // finishes so it does not stay behind the edit screen.
        mbundle.putSerializable("item",mend);
        startActivityWithBundle(mbundle, ZSLAddMendActivity.class);
        finish();

    }
}
