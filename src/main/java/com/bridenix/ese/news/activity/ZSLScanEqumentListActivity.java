/*
 * Collects equipment numbers for a news article and opens a purchase dialog for them. Tapping the
 * right title text requests camera permission, and the handler tied to that request starts
 * ZSLQRActivity for a result. Each returned or newly delivered "result" is added to the adapter
 * unless an equal entry is already listed. The confirm button fetches stage info for the article's
 * ID and, on success, shows an EquipmentPurchaseDialog with the article, the stage info, its stage
 * list and the collected equipment. A later result under request code 100 passes a "path" to that
 * dialog as its agreement.
 */
package com.bridenix.ese.news.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.library.permission.PermissionRequest;
import com.bridenix.ese.library.permission.WZPPermissionSuccess;
import com.bridenix.ese.library.views.BottomDialog;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.EquementData;
import com.bridenix.ese.networkservice.module.NewsBean;
import com.bridenix.ese.networkservice.module.StageBean;
import com.bridenix.ese.networkservice.module.StageResponse;
import com.bridenix.ese.news.adapter.ScanAdapter;
import com.bridenix.ese.news.view.EquipmentPurchaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZSLScanEqumentListActivity extends ZSLBaseActivity {

    /**
     * Static reference to the most recently created instance, assigned in initView.
     */
    public static Activity instance = null;
    private RecyclerView recyclerView;
    private Button confirmButton;
    private ScanAdapter equipmentAdapter;
    private NewsBean newsBean;
    private StageResponse.StageInfo stageInfo;
    private EquipmentPurchaseDialog detailDialog;
    /**
     * REQUEST_PERMISSION tags the camera permission request and its success handler, and
     * REQUEST_SCAN tags the scanner launch.
     */
    public static final int REQUEST_PERMISSION = 1001;
    private static final int REQUEST_SCAN = 1002;

    @Override
    protected void initView() {


        configTitleBarRes(2,R.mipmap.back_image,new String[]{"",""});

        setContentView(R.layout.activity_scan_equment_list);
        instance = this;

        recyclerView = (RecyclerView) findViewById(R.id.lv_scan);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));//线性
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));//添加分割线

        confirmButton = (Button) findViewById(R.id.btn_ok);


    }

    @Override
    protected void bindEvents() {

        // The launching intent must carry a serializable "newsBean". The adapter starts with an
        // empty equipment list.
        newsBean = (NewsBean) getIntent().getExtras().getSerializable("newsBean");
        equipmentAdapter = new ScanAdapter(this,new ArrayList<EquementData>(),null);
        recyclerView.setAdapter(equipmentAdapter);


    }

    @Override
    protected void loadData() {

        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {

        switch (v.getId()){

            case R.id.btn_ok:

                List<EquementData> data = equipmentAdapter.getEquipments();//点击获取整个列表数据
                // With no equipment collected, a toast is shown and no request is sent.
                if(data.size() == 0){
                    ToastHelper.show(this,"");
                    return;
                }

                HashMap<String,String> params = new HashMap<>();
                params.put("articleId",newsBean.getArticleId());//这里是应用的是新闻ID

                // The local data list is captured by this listener and handed unchanged to the
                // purchase dialog.
                networkService.getStageInfo("equipmentDetailInfo", StageResponse.class, params, new ZSLNetWorkService.NetworkServiceListener() {
                    @Override
                    public void success(Response response, Object responseBody) {

                        handleStageInfo(response, (StageResponse) responseBody);

                    }


                    public void handleStageInfo(Response<StageResponse> response, StageResponse responseBody){

                        // detailDialog is replaced on each successful response. It is shown only
                        // when the stage list is non-null, and otherwise nothing appears.
                        if(responseBody.getStatus() == 1){

                            stageInfo = responseBody.getData();

                            BottomDialog bottomDialog = new BottomDialog(R.layout.dialog_equment_detail_new
                                    , activity, R.style.photo_edit_dialog_style);//获取dialog

                            detailDialog = new EquipmentPurchaseDialog(bottomDialog, activity);

                            List<StageBean> stageBeanList = stageInfo.getStagNumberJson();//获取期数

                            if (stageBeanList != null){

                                detailDialog.show(newsBean, stageInfo, stageBeanList, data);

                            }

                        }else{  //接口返回error值

                            ToastHelper.show(activity,"");


                        }



                    }

                    /**
                     * http网络请求解析过程中出现什么错
                     * @param response
                     * @param requestCode
                     * @param errorString
                     */
                    @Override
                    public void falied(Response response, int requestCode, String errorString) {
                        ToastHelper.show(activity,errorString);//提示错误信息
                    }
                });

                break;
        }

    }

    @Override
    protected void onRightTextClick() {

        // The camera permission is requested with REQUEST_PERMISSION, and openScanner carries the
        // same code in its annotation.
        PermissionRequest
                .with(this)
                .setRequestCode(REQUEST_PERMISSION)
                .setPermissions(new String[]{Manifest.permission.CAMERA})
                .execute();

    }

    @WZPPermissionSuccess(requestCode = REQUEST_PERMISSION)
    private void openScanner(){
        startActivityForResult(new Intent(this,ZSLQRActivity.class),REQUEST_SCAN);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code-100 branch needs detailDialog, which exists only after a successful stage-info
        // response. The scan branch checks only the request code and non-null data, not the result
        // code. ZSLQRActivity returns code 1001 with "result".
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                String url = data.getStringExtra("path");
                LogUtil.log("", url + "");
                detailDialog.setAgreement(url);
            }
        } else if(requestCode == REQUEST_SCAN && data != null){

            String result = data.getStringExtra("result");

            if(!TextUtils.isEmpty(result)){

                List<EquementData> list = equipmentAdapter.getEquipments();

                EquementData equementData = new EquementData(result);

                // Duplicates are found with List.contains, which relies on EquementData.equals. A
                // repeat shows a toast with the number upper-cased, so "ab12" appears as "AB12".
                if(!list.contains(equementData)){

                    equipmentAdapter.addEquipment(equementData);

                }else{
                    ToastHelper.show(activity,"" + result.toUpperCase() + "");
                }

            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Applies the same add-or-warn handling to a "result" delivered by a new intent to the
        // running instance. That intent must carry extras.
        String result = intent.getExtras().getString("result");
        
        if(!TextUtils.isEmpty(result) ){

            List<EquementData> list = equipmentAdapter.getEquipments(); 

            EquementData equementData = new EquementData(result);

            if(!list.contains(equementData)){

                equipmentAdapter.addEquipment(equementData);

            }else{

                ToastHelper.show(activity,"" + result.toUpperCase() + "");
            }

        }


    }

}
