/*
 * Login screen that checks the phone number and password fields, hands them to LoginHelper, and
 * opens MainActivity on success. Two buttons start a login: the normal one and a check-man one.
 * They differ only in the isCheckMan flag they store in preferences before the request, and in
 * whether empty fields produce a toast. The status bar is made translucent, and a placeholder view
 * is sized to its height. The username field is pre-filled from the stored credentials, and the
 * back key must be pressed twice within three seconds to leave.
 */
package com.bridenix.ese.personInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.common.LoginHelper;
import com.bridenix.ese.common.UserInfoStore;
import com.bridenix.ese.library.base.PreferenceHelper;
import com.bridenix.ese.library.base.StatusBarHelper;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.library.views.ZSLPasswordEdittext;
import com.bridenix.ese.library.views.LoadingDialog;
import com.bridenix.ese.main.activity.MainActivity;
import com.bridenix.ese.networkservice.module.LoginResponse;
import com.bridenix.ese.networkservice.module.UserNameAndPassword;

public class ZSLLoginActivity extends Activity implements View.OnClickListener {

    private TextView           registerView;
    private TextView           forgetPwdView;
    private EditText           usernameEdit;
    private ZSLPasswordEdittext passwordEdit;
    private TextView           loginButton;
    private View               statusView;
    private ImageView          checkManView;
    private LoadingDialog      loadingDialog;

    private boolean checkManFlag = false;

    //缓存登录信息
    private UserInfoStore     userCache   = UserInfoStore.getInstance();
    /**
     * Used to write the isCheckMan flag under the "gdxk" group before each login request.
     */
    private PreferenceHelper preferences = new PreferenceHelper();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // initViews must run before fillSavedUsername, which writes into the usernameEdit field
        // that initViews looks up.
        initStatusBar();
        initViews();
        fillSavedUsername();
    }

    private void fillSavedUsername() {
        UserNameAndPassword userPassword = userCache.getUserPassword(this);
        //输入框填充上次登录的用户名
        if (userPassword != null && userPassword.getName() != null && !userPassword.getName().equals("")) {
            usernameEdit.setText(userPassword.getName());
        }
    }

    protected void initViews() {
        setContentView(R.layout.activity_login);
        registerView = (TextView) findViewById(R.id.register);
        loginButton = (TextView) findViewById(R.id.login);
        forgetPwdView = (TextView) findViewById(R.id.forget_pwd);
        usernameEdit = (EditText) findViewById(R.id.pwd_username);
        passwordEdit = (ZSLPasswordEdittext) findViewById(R.id.edit_pwd);
        statusView = findViewById(R.id.status);
        checkManView = (ImageView) findViewById(R.id.checkman_login);
        // The status placeholder takes the full width and the status bar's height, so the content
        // below it starts under the translucent bar set in initStatusBar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.getStatusBarHeight(this));
        statusView.setLayoutParams(params);

        registerView.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        checkManView.setOnClickListener(this);
    }

    private void initStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older devices keep the default
        // status bar and get no text-colour change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            StatusBarHelper statusBarHelper = new StatusBarHelper(this);
            statusBarHelper.setDarkText(false);
        }
    }

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent bit with OR and AND-NOT, leaving the other
            // window flags as they are. The change takes effect only when the attributes are
            // passed back through setAttributes.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 登录
     */
    private void login() {
        // The checks run in order and stop at the first failure, so only one toast appears. The
        // request is sent only when the phone is non-empty and valid and the password is
        // non-empty.
        String username = usernameEdit.getText().toString();
        String passward = passwordEdit.getText().toString();

        //手机不能为空
        if (username == null || username.equals("")) {
            ToastHelper.show(this, "请输入手机号码");
            return;
        }

        //手机号码无效
        if (!CommonUtils.isMobileNumber(username)) {
            ToastHelper.show(this, "请输入正确的手机号码");
            return;
        }

        //密码不能为空
        if (passward == null || passward.equals("")) {
            ToastHelper.show(this, "请输入密码");
            return;
        }

        // The dialog is created once and reused by both login paths, and every callback dismisses
        // it.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        // The flag is written before the request, so it stays false even if the login then fails.
        preferences.putBoolean("gdxk", "isCheckMan", false, this);

        // Both callbacks close the dialog. On success, MainActivity is started and this activity
        // finishes, so back does not return to the login screen. On failure, the message is shown
        // and the fields keep their input for another try.
        LoginHelper.login(username, passward, this, false, new LoginHelper.LoginCallback() {
            @Override
            public void onSuccess(LoginResponse response) {
                loadingDialog.dismiss();
                ToastHelper.show(ZSLLoginActivity.this, "登录成功");
                ZSLLoginActivity.this.startActivity(new Intent(ZSLLoginActivity.this, MainActivity.class));
                ZSLLoginActivity.this.finish();
            }

            @Override
            public void onFailed(int code, String message) {
                loadingDialog.dismiss();
                ToastHelper.show(ZSLLoginActivity.this, message);
            }
        });

    }

    private long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.log("你好", "****---===" + checkManFlag);
            // lastBackPressTime starts at 0, so the first press always shows the hint. For
            // example, a press at 10000 ms stores that time. A second press at 11500 ms is 1500 ms
            // later, within the 3000 limit, and finishes the activity. A press at 14000 ms would
            // only restart the window.
            if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                lastBackPressTime = System.currentTimeMillis();
                ToastHelper.show(this, "再按一次退出");
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register:
                startActivity(new Intent(this, ZSLRegisterActivity.class));
                break;

            case R.id.forget_pwd:
                startActivity(new Intent(this, ZSLForgetPasswordActivity.class));
                break;

            case R.id.login:
                login();
                break;
            case R.id.checkman_login:
                loginAsCheckMan();
                break;
        }
    }

    private void loginAsCheckMan() {
        String username = usernameEdit.getText().toString();
        String passward = passwordEdit.getText().toString();

        //手机不能为空
        if (username == null || username.equals("")) {
            return;
        }

        //手机号码无效
        if (!CommonUtils.isMobileNumber(username)) {
            ToastHelper.show(this, "请输入正确的手机号码");
            return;
        }

        //密码不能为空
        if (passward == null || passward.equals("")) {
            return;
        }

        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // login() stores false under the same key, so the button used last decides the saved
        // value.
        preferences.putBoolean("gdxk", "isCheckMan", true, this);

        LoginHelper.login(username, passward, this, false, new LoginHelper.LoginCallback() {
            @Override
            public void onSuccess(LoginResponse response) {
                loadingDialog.dismiss();
                ToastHelper.show(ZSLLoginActivity.this, "登录成功");
                ZSLLoginActivity.this.startActivity(new Intent(ZSLLoginActivity.this, MainActivity.class));
                ZSLLoginActivity.this.finish();
            }

            @Override
            public void onFailed(int code, String message) {
                loadingDialog.dismiss();
                ToastHelper.show(ZSLLoginActivity.this, message);
            }
        });
    }
}
