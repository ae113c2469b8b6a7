/*
 * Registration screen that collects a name, a phone number, the password twice, an SMS code, a
 * city and agreement consent, then posts them to the register service. Tapping the area row opens
 * ZSLLocationActivity with request code 4. onActivityResult keeps the returned city in
 * selectedCity and shows its name. Requesting a code asks the inherited networkService for one. On
 * success it starts the button countdown, records the time and saves the response in
 * phoneCodeHolder. submitRegister later fetches that saved code with the recorded time and
 * compares it with the typed code before anything is sent.
 */
package com.bridenix.ese.personInfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.library.views.ZSLMsgCodeButton;
import com.bridenix.ese.library.views.ZSLPasswordEdittext;
import com.bridenix.ese.mine.activity.ZSLAboutUSActivity;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.City;
import com.bridenix.ese.networkservice.module.LoginResponse;
import com.bridenix.ese.networkservice.module.PhoneCodeResponse;
import com.bridenix.ese.networkservice.module.ZSLItemEntity;

import java.util.HashMap;

/**
 * 注册界面
 */
public class ZSLRegisterActivity extends ZSLBaseActivity {

    private ZSLMsgCodeButton sendCodeButton;
    private TextView         registerButton;
    private TextView         cityText;
    private EditText         nameEdit;
    private EditText         codeEdit;
    private EditText         phoneEdit;
    private ZSLPasswordEdittext passwordEdit;
    private ZSLPasswordEdittext confirmPasswordEdit;

    private RelativeLayout districtLayout;
    private CheckBox       agreeCheckBox;
    private TextView       agreementLink;

    /**
     * Set only from the location result; submitRegister sends its srId as CityCode.
     */
    private City selectedCity;

    /**
     * Time of the last successful code request, 0 until one succeeds. It is passed to
     * phoneCodeHolder when the saved code is looked up.
     */
    private long lastCodeTime;

    @Override
    protected void initView() {
        configTitleBarWithRes(2, "注册", R.mipmap.back_image);
        setContentView(R.layout.activity_register);
        sendCodeButton = (ZSLMsgCodeButton) findViewById(R.id.send_code);
        registerButton = (TextView) findViewById(R.id.register);
        cityText = (TextView) findViewById(R.id.show_country);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        codeEdit = (EditText) findViewById(R.id.show_code);
        passwordEdit = (ZSLPasswordEdittext) findViewById(R.id.edit_pwd);
        districtLayout = (RelativeLayout) findViewById(R.id.rl_select);
        confirmPasswordEdit = (ZSLPasswordEdittext) findViewById(R.id.entify_pwd);
        agreementLink = (TextView) findViewById(R.id.tv_xieyi);
        agreeCheckBox = (CheckBox) findViewById(R.id.iv_xieyi);
    }

    @Override
    protected void bindEvents() {

    }

    @Override
    protected void loadData() {

        // Each of these four views has a matching case in onViewClick.
        sendCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreementLink.setOnClickListener(this);
        districtLayout.setOnClickListener(this);

    }

    /**
     * 协议 验证码 省份 注册
     */

    @Override
    protected void onViewClick(View view) {

        switch (view.getId()) {

            case R.id.rl_select:
                Bundle bundle = new Bundle();
                // Request code 4 must match the check in onActivityResult, or the chosen city is
                // never applied.
                startActivityForResultWithBundle(bundle, ZSLLocationActivity.class, 4);
                break;

            case R.id.tv_xieyi:
                Bundle b = new Bundle();
                b.putString("webtitle", "注册协议");
                startActivityWithBundle(b, ZSLAboutUSActivity.class);
                break;

            case R.id.send_code:
                String phone = phoneEdit.getText().toString();

                //手机不能为空
                if (phone != null && !phone.equals("") ) {
                    if( !CommonUtils.isMobileNumber(phone)){
                        ToastHelper.show(this, "请输入正确的手机号码");
                    } else {
                        requestPhoneCode(phone);
                    }
                } else {
                    ToastHelper.show(this, "请输入手机号码");
                }
                break;
            case R.id.register:
                submitRegister();
                break;

            default:
                break;
        }
    }

    /* 功能: 请求获取验证码
    *
    * */
    private void requestPhoneCode(String phone) {
        LogUtil.log("你好", "__getMsgCode(String phoneNumber)");
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone); //获取验证码
        map.put("type", "0");

        networkService.getPhoneCode("phoneCode", PhoneCodeResponse.class, map, new ZSLNetWorkService.NetworkServiceListener() {
            @Override
            public void success(Response response, Object result) {
                // The result arrives as Object and is cast to PhoneCodeResponse, the class given
                // to getPhoneCode.
                onPhoneCodeSuccess(response, (PhoneCodeResponse) result);
            }

            public void onPhoneCodeSuccess(Response<PhoneCodeResponse> response, PhoneCodeResponse result) {
                // Only status 1 starts the countdown and saves the code. A non-empty message from
                // the response is shown in both branches, and an empty one shows nothing.
                if (result.getStatus() == 1) {
                    sendCodeButton.startCountdown();
                    // submitRegister passes this timestamp back to phoneCodeHolder when it looks
                    // up the saved code.
                    lastCodeTime = System.currentTimeMillis();
                    phoneCodeHolder.savePhoneCode(result);

                    String message = result.getMsg();
                    if (message != null && !message.equals("")) {
                        ToastHelper.show(ZSLRegisterActivity.this, message);
                    }
                } else {
                    String message = result.getMsg();
                    if (message != null && !message.equals("")) {
                        ToastHelper.show(ZSLRegisterActivity.this, message);
                    }

                }
            }

            @Override
            public void falied(Response response, int eCode, String eMsg) {

            }
        });

    }

    /**
     * 功能: 请求注册操作
     */
    private void submitRegister() {
        // Checks run in a fixed order and stop at the first failure: name, phone, phone format,
        // password, confirmation, typed code, saved code, expiry, match, agreement and city. The
        // request is built only when all of them pass.
        String passward = passwordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        String name = nameEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        // The saved code is fetched before any validation. A null result leads to the get-a-code
        // prompt further down.
        PhoneCodeResponse storedCode = phoneCodeHolder.getPhoneCodeIfValid(lastCodeTime);

        //用户名称不能为空
        if (name == null || name.equals("")) {
            ToastHelper.show(this, "请输入用户名称");
            return;
        }

        //手机不能为空
        if (phone == null || phone.equals("")) {
            ToastHelper.show(this, "请输入手机号码");
            return;
        }

        //手机号码无效
        if (!CommonUtils.isMobileNumber(phone)) {
            ToastHelper.show(this, "请输入正确的手机号码");
            return;
        }

        //密码过短或者含有非法字符
        if (isInvalidPassword(passward)) {
            ToastHelper.show(this, "请输入6-16位字母和数字组合的密码");
            return;
        }

        //确认密码不一致
        if (isPasswordMismatch(confirmPassword, passward)) {
            ToastHelper.show(this, "两次输入密码不一致");
            return;
        }

        //验证码不能为空
        if (code == null || code.equals("")) {
            ToastHelper.show(this, "请输入验证码");
            return;
        }

        //验证码未获取
        if (storedCode == null) {
            ToastHelper.show(this, "请获取验证码");
            return;
        }

        //验证码过期
        if (storedCode.isGoOut()) {
            ToastHelper.show(this, "验证码已过期");
            return;
        }

        //验证码错误
        if (!storedCode.getCode().equals(code)) {
            ToastHelper.show(this, "验证码错误");
            return;
        }

        //未勾选注册协议
        if (!agreeCheckBox.isChecked()) {
            ToastHelper.show(this, "请阅读注册协议");
            return;
        }

        //未选择地址
        if (cityText.getText() == null || cityText.getText().equals("")) {
            ToastHelper.show(this, "请选择区域");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", passward);
        map.put("nickName", name);
        // CityCode carries the srId of the city chosen in the location screen, the same object
        // whose name fills cityText.
        map.put("CityCode", String.valueOf(selectedCity.getSrId()));
        map.put("code", code);

        networkService.register("register", LoginResponse.class, map, new ZSLNetWorkService.NetworkServiceListener() {
            @Override
            public void success(Response response, Object result) {
                onRegisterResponse(response, (LoginResponse) result);
            }

            public void onRegisterResponse(Response<LoginResponse> response, LoginResponse result) {
                // Status 1 closes this screen. Any other status shows a non-empty message and
                // keeps the form filled.
                if (result.getStatus() == 1) {
                    ToastHelper.show(ZSLRegisterActivity.this, "注册成功");
                    ZSLRegisterActivity.this.finish();
                } else {
                    String message = result.getMsg();
                    if (message != null && !message.equals("")) ToastHelper.show(ZSLRegisterActivity.this, message);
                }
            }

            @Override
            public void falied(Response response, int eCode, String eMsg) {

            }
        });
    }

    /**
     * Rejects null, empty, fewer than six characters, or anything CommonUtils.isValidPassword
     * refuses. For example, "abc12" fails on length before that check is reached.
     */
    private boolean isInvalidPassword(String pwd) {
        return pwd == null || pwd.equals("") || pwd.length() < 6 || !CommonUtils.isValidPassword(pwd);
    }

    private boolean isPasswordMismatch(String confirm, String pwd) {
        // The confirmation must be non-empty, at least six characters and exactly equal to the
        // password. For example, "abc123" against "abc124" is a mismatch.
        return confirm == null || confirm.equals("") || confirm.length() < 6 || !confirm.equals(pwd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result for request code 4 with RESULT_OK is applied, so a cancelled pick keeps
        // the earlier city.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // The location screen returns a ZSLItemEntity under "selectLocation". A missing entity
            // or city leaves both selectedCity and the text unchanged.
            ZSLItemEntity itemEntity = (ZSLItemEntity) bundle.getSerializable("selectLocation");
            if (itemEntity != null) {
                selectedCity = itemEntity.getCity();
                if (selectedCity != null) cityText.setText(selectedCity.getName());
            }
        }
    }


}
