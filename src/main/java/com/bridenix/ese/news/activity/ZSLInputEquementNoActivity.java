/*
 * Takes an equipment number typed by the user and checks it with the server before opening the
 * scan list. The confirm button, wired in loadData, calls validateEquipmentNo. That method trims
 * the text and sends it as "equipmentNum" in the "equipmentNumValidate" request. On status 1 with
 * the expected success message, it opens ZSLScanEqumentListActivity with the number under "result"
 * and closes this screen. Any other status shows the server's message as a toast.
 */
package com.bridenix.ese.news.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.common.BaseResponse;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.news.view.AllCapsTransformationMethod;

import java.util.HashMap;

public class ZSLInputEquementNoActivity extends ZSLBaseActivity {

    private EditText equipmentNoInput;
    private Button confirmButton;

    @Override
    protected void initView() {
        configTitleBarWithRes(2, "", R.mipmap.back_image);
        setContentView(R.layout.activity_input);
        equipmentNoInput = (EditText) findViewById(R.id.et_eque_no);
        // The transformation changes only how the text is displayed; the stored text keeps the
        // case the user typed, which is why it is upper-cased again before being forwarded.
        equipmentNoInput.setTransformationMethod(new AllCapsTransformationMethod());//大写字母
        confirmButton = (Button) findViewById(R.id.btn_ok);
    }

    @Override
    protected void bindEvents() {

    }

    @Override
    protected void loadData() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                validateEquipmentNo();
                break;
            default:
                break;
        }
    }

    public void validateEquipmentNo() {
        // Trimming makes whitespace-only input count as empty: "  " becomes "", shows the toast,
        // and sends no request.
        final String equipmentNo = equipmentNoInput.getText().toString().trim();
        if (TextUtils.isEmpty(equipmentNo)) {//为空
            ToastHelper.show(this, "");
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("equipmentNum", equipmentNo);
            networkService.validateEquementNums("equipmentNumValidate", BaseResponse.class,
                    map, new ZSLNetWorkService.NetworkServiceListener() {
                        @Override
                        public void success(Response response, Object data) {
                            handleResponse(response, (BaseResponse) data);
                        }

                        @Override
                        public void falied(Response response, int errorCode, String errorMsg) {
                        }

                        public void handleResponse(Response<BaseResponse> response, BaseResponse baseResponse) {
                            // Status 1 alone is not enough: the message must also match the
                            // success text, ignoring case, or nothing happens; a non-1 status
                            // toasts getMsg().
                            if (baseResponse.getStatus() == 1) {//成功
                                if ("设备信息验证成功".equalsIgnoreCase(baseResponse.getMsg())) {
                                    Bundle bundle = new Bundle();
                                    // The server received the trimmed text as typed, but the next
                                    // screen gets it upper-cased, so "ab12" is forwarded as
                                    // "AB12"; finish() then removes this screen from the back
                                    // stack.
                                    bundle.putString("result", equipmentNo.toUpperCase());
                                    startActivityWithBundle(bundle, ZSLScanEqumentListActivity.class);
                                    finish();
                                }
                            } else {//失败
                                ToastHelper.show(activity, baseResponse.getMsg());
                            }
                        }
                    });
        }
    }
}
