/*
 * Resets an account password through phone verification. initView binds the fields, and loadData
 * makes this activity the click listener, so taps reach onViewClick. Requesting a code validates
 * the phone, calls the server, starts the countdown, and saves the response and its time in
 * phoneCodeHolder and lastCodeSentTime. submit then checks the inputs in a fixed order against the
 * code saved for that time and sends the update. On status 1 it clears the saved code and closes
 * the screen.
 */
package com.bridenix.ese.personInfo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.library.views.ZSLMsgCodeButton;
import com.bridenix.ese.library.views.ZSLPasswordEdittext;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.PhoneCodeResponse;
import com.bridenix.ese.networkservice.module.RegisterResponse;

import java.util.HashMap;

/**
 * 忘记密码Activity
 */
public class ZSLForgetPasswordActivity extends ZSLBaseActivity {
    private EditText accountEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private ZSLPasswordEdittext passwordEdit, confirmPasswordEdit;
    private TextView finishButton;
    private ZSLMsgCodeButton sendCodeButton;
    /**
     * Time in milliseconds of the last successful code response. It stays 0 until one arrives and
     * is passed to getPhoneCodeIfValid to look up the saved code.
     */
    private long lastCodeSentTime;

    @Override
    protected void initView() {
        configTitleBarWithRes(2, "忘记密码", R.mipmap.back_image);
        setContentView(R.layout.activity_forget_password);
        // 初始化控件
        phoneEdit = (EditText) findViewById(R.id.edit_phonenumber);
        codeEdit = (EditText) findViewById(R.id.show_code);
        passwordEdit = (ZSLPasswordEdittext) findViewById(R.id.edit_pwd);
        confirmPasswordEdit = (ZSLPasswordEdittext) findViewById(R.id.entify_pwd);
        finishButton = (TextView) findViewById(R.id.finish);
        sendCodeButton = (ZSLMsgCodeButton) findViewById(R.id.send_code);
    }

    @Override
    protected void bindEvents() {
    }

    @Override
    protected void loadData() {
        // 绑定点击事件
        sendCodeButton.setOnClickListener(this);
        // Both buttons use this activity as listener, and the base class routes their clicks to
        // onViewClick.
        finishButton.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.send_code:
                // 处理发送验证码逻辑
                String phone = phoneEdit.getText().toString();
                if (phone == null || phone.equals("")) {
                    ToastHelper.show(this, "请输入手机号码");
                } else if (!CommonUtils.isMobileNumber(phone)) {
                    ToastHelper.show(this, "请输入正确的手机号码");
                } else {
                    // Only a non-empty number that passes isMobileNumber reaches the server.
                    sendCode(phone);
                }
                break;
            case R.id.finish:
                // 处理提交修改密码逻辑
                submit();
                break;
            default:
                break;
        }
    }

    // 发送验证码
    private void sendCode(String phone) {
        // 请求验证码逻辑
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", "1");
        networkService.getPhoneCode("phoneCode", PhoneCodeResponse.class, params, new ZSLNetWorkService.NetworkServiceListener() {
            @Override
            public void success(Response response, Object rawData) {
                // 处理响应
                handlePhoneCode(response, (PhoneCodeResponse) rawData);
            }

            // Runs only on a successful response. A failed request leaves the countdown idle and
            // lastCodeSentTime unchanged.
            public void handlePhoneCode(Response<PhoneCodeResponse> response, PhoneCodeResponse parsedData) {
                // 开始倒计时
                sendCodeButton.startCountdown();
                lastCodeSentTime = System.currentTimeMillis();
                // 保存验证码信息
                phoneCodeHolder.savePhoneCode(parsedData);
                String message = parsedData.getMsg();
                if (message != null && !message.equals("")) {
                    ToastHelper.show(ZSLForgetPasswordActivity.this, message);
                }
            }

            @Override
            public void falied(Response response, int code, String msg) {
            }
        });
    }

    // 提交修改密码
    private void submit() {
        String password = passwordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        // A null result is reported below as "no code requested", whether none was saved or the
        // holder rejects it for this send time.
        PhoneCodeResponse storedCode = phoneCodeHolder.getPhoneCodeIfValid(lastCodeSentTime);

        // 验证输入
        if (phone == null || phone.equals("")) {
            ToastHelper.show(this, "请输入手机号码");
        } else if (!CommonUtils.isMobileNumber(phone)) {
            ToastHelper.show(this, "请输入正确的手机号码");
        } else if (code == null || code.equals("")) {
            ToastHelper.show(this, "请输入验证码");
        } else if (storedCode == null) {
            ToastHelper.show(this, "请获取验证码");
        } else if (storedCode.isGoOut()) {
            ToastHelper.show(this, "验证码已过期");
        } else if (!storedCode.getCode().equals(code)) {
            ToastHelper.show(this, "验证码错误");
        } else if (isPasswordInvalid(password)) {
            ToastHelper.show(this, "请输入6-16位字母和数字组合的密码");
        } else if (isPasswordMismatch(confirmPassword, password)) {
            ToastHelper.show(this, "两次输入密码不一致");
        } else {
            // 提交密码修改请求
            HashMap<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("password", password);
            params.put("code", code);
            // The request carries the phone, the new password and the typed code.
            networkService.updatePassword("updatePassword", RegisterResponse.class, params, new ZSLNetWorkService.NetworkServiceListener() {
                @Override
                public void success(Response response, Object rawData) {
                    // 处理成功响应
                    handleUpdateResult(response, (RegisterResponse) rawData);
                }

                public void handleUpdateResult(Response<RegisterResponse> response, RegisterResponse result) {
                    if (result.getStatus() == 1) {
                        // Clearing the saved code means a second submit needs a fresh code.
                        phoneCodeHolder.savePhoneCode(null);
                        ToastHelper.show(ZSLForgetPasswordActivity.this, "密码修改成功");
                        finish();
                    } else {
                        String message = result.getMsg();
                        if (message != null && !message.equals("")) {
                            ToastHelper.show(ZSLForgetPasswordActivity.this, message);
                        }
                    }
                }

                @Override
                public void falied(Response response, int code, String msg) {
                }
            });
        }
    }

    // 验证密码是否一致
    private boolean isPasswordMismatch(String confirm, String password) {
        // The confirmation must be at least 6 characters and equal to the password. Since the
        // password has already passed isPasswordInvalid, equality settles it.
        return confirm == null || confirm.equals("") || confirm.length() < 6 || !confirm.equals(password);
    }

    // 验证密码格式是否合法
    private boolean isPasswordInvalid(String password) {
        return password == null || password.equals("") || password.length() < 6 || !CommonUtils.isValidPassword(password);
    }
}
