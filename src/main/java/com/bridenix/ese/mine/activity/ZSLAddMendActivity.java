/*
 * Form for a repair or replacement request that either creates a new one or edits the MendBean
 * passed as "item". initView picks the title from whether an item exists. loadData copies the
 * item's type, device number and text into the form. A tap on submit validates the fields and
 * posts them to the mend endpoint.
 */
package com.bridenix.ese.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.MendBean;
import com.bridenix.ese.networkservice.module.RegisterResponse;

import java.util.HashMap;

/**
 * 新增报修报换,或修改传入的"item"
 */
public class ZSLAddMendActivity extends ZSLBaseActivity {

    private RadioButton repairRadio, replaceRadio;
    private EditText equipmentEdit, contentEdit;
    private MendBean mend;

    @Override
    protected void initView() {
        mend = (MendBean) getIntent().getSerializableExtra("item");
        configTitleBarWithRes(2, mend == null ? "新增报修报换" : "修改报修报换", R.mipmap.back_image);
        setContentView(R.layout.activity_add_mend);
        repairRadio = (RadioButton) findViewById(R.id.rb_repair);
        replaceRadio = (RadioButton) findViewById(R.id.rb_replace);
        equipmentEdit = (EditText) findViewById(R.id.et_equipment_num);
        contentEdit = (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void bindEvents() {
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        if (mend != null) {
            // Any type other than 0 checks the replace option.
            replaceRadio.setChecked(mend.getType() != 0);
            equipmentEdit.setText(mend.getEquipmentNum());
            contentEdit.setText(mend.getContent());
        }
    }

    @Override
    protected void onViewClick(View v) {
        // Only the submit view is bound to this handler; both fields are trimmed before the empty
        // checks.
        String equipmentNum = equipmentEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        if (equipmentNum.equals("")) {
            ToastHelper.show(this, "请填写设备编号");
            return;
        }
        if (content.equals("")) {
            ToastHelper.show(this, "请填写描述");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // 0新增 1修改 (2删除在详情页)
        String url = "saveoOrUpdateRecord/0";
        // Editing switches the path suffix to 1 and sends the record's repId so the server updates
        // that record.
        if (mend != null) {
            url = "saveoOrUpdateRecord/1";
            params.put("repId", mend.getRepId());
        }
        // The phone number comes from the saved login response.
        params.put("phone", userInfoStore.getLoginResponse(this).getData().getPhone());
        // "0" marks a repair and "1" a replacement, matching how loadData reads the type.
        params.put("type", repairRadio.isChecked() ? "0" : "1");
        params.put("equipmentNum", equipmentNum);
        params.put("content", content);
        networkService.getMendList(url, RegisterResponse.class, params, new ZSLNetWorkService.NetworkServiceListener<RegisterResponse>() {
            @Override
            public void success(Response<RegisterResponse> response, RegisterResponse result) {
                ToastHelper.show(ZSLAddMendActivity.this, result.getMsg());
                // The server message is shown either way; only status 1 closes the form.
                if (result.getStatus() == 1) {
                    finish();
                }
            }

            @Override
            public void falied(Response<RegisterResponse> response, int code, String message) {
                ToastHelper.show(ZSLAddMendActivity.this, message);
            }
        });
    }
}
