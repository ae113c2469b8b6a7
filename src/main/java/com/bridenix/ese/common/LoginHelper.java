/*
 * Logs a user in with a phone number and password, and on success it puts the returned data in
 * ZSLApplication.userData, saves it through UserInfoStore and starts the push services. login is
 * the only path to the server. autoLogin and autoLoginSilently read the saved credentials and pass
 * them back into login with fromAutoLogin set, so credentials are written only on a manual login.
 * Results reach the caller through LoginCallback, which may be null, and then the outcome is only
 * stored or dropped.
 */
package com.bridenix.ese.common;

import android.app.Activity;

import com.igexin.sdk.PushManager;
import com.lzy.okgo.model.Response;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.PreferenceHelper;
import com.bridenix.ese.main.getui.ZSLMsgIntentService;
import com.bridenix.ese.main.getui.ZSLMsgPushService;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.LoginResponse;
import com.bridenix.ese.networkservice.module.UserNameAndPassword;

import java.util.HashMap;

public class LoginHelper {
    /**
     * Both singletons are fetched once when the class loads and are shared by every static call.
     */
    private static ZSLNetWorkService networkService = ZSLNetWorkService.getInstance();
    private static UserInfoStore loginStore = UserInfoStore.getInstance();

    public static void login(final String phone, final String password, final Activity activity,
                             final boolean fromAutoLogin, final LoginCallback callback) {
        LogUtil.d("", "");
        networkService.setParams(activity, "auto");
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        // isTester is sent as "1" when the stored boolean flag is set and "0" otherwise, with
        // false as the default for the read.
        if (new PreferenceHelper().getBoolean("", "", false, activity)) {
            params.put("isTester", "1");
        } else {
            params.put("isTester", "0");
        }

        networkService.login("login", LoginResponse.class,
                params, new ZSLNetWorkService.NetworkServiceListener<LoginResponse>() {
                    @Override
                    public void success(Response<LoginResponse> response, LoginResponse responseObject) {
                        onLoginResponse(response, responseObject);
                    }

                    @Override
                    public void falied(Response<LoginResponse> response,int code, String msg) {
                        LogUtil.d("", "");
                        if (callback != null) {
                            callback.onFailed(code,msg);
                        }
                    }

                    private void onLoginResponse(Response<LoginResponse> response, LoginResponse responseObject) {
                        int status = responseObject.getStatus();
                        // Status 1 is the only success value. Any other status goes to onFailed as
                        // the code with the server message, so onFailed's first argument is either
                        // a network code or a server status.
                        if (status == 1) {
                            ZSLApplication.userData = responseObject.getData();
                            // Saved credentials are rewritten only on a manual login, because an
                            // automatic login took them from the store in the first place.
                            if (!fromAutoLogin) {
                                UserNameAndPassword userNameAndPassword = new UserNameAndPassword();
                                userNameAndPassword.setName(phone);
                                userNameAndPassword.setPassword(password);
                                loginStore.saveUserPassword(userNameAndPassword, activity);
                            }
                            loginStore.saveLoginResponse(responseObject, activity);
                            // Push starts only after success and only once the login response has
                            // been saved.
                            initPush(activity);

                            if (callback != null) {
                                callback.onSuccess(responseObject);
                            }
                        } else {
                            LogUtil.d("", "");
                            if (callback!= null ) {
                                String msg=responseObject.getMsg();
                                callback.onFailed(status, msg);
                            }
                        }
                    }
                });
    }

    /**
     * 使用保存用户信息登陆
     */
    public static void autoLogin(Activity activity,LoginCallback callback) {
        //检测是否存在用户名密码
        UserNameAndPassword userNameAndPassword = loginStore.getUserPassword(activity);
        // Nothing happens, and the callback is never called, when no credentials are stored or
        // either field is null or empty. Callers must not wait for a result in that case.
        if (userNameAndPassword!=null) {
            String phone = userNameAndPassword.getName();
            String password = userNameAndPassword.getPassword();
            if (phone!=null && !phone.equals("") && password!=null && !password.equals("")) {
                login(phone,password,activity,true,callback);
            }
        }
    }
    /**
     * 静默登录,用户不知道
     */
    public static void autoLoginSilently(Activity activity) {
        //检测是否存在用户名密码
        UserNameAndPassword userNameAndPassword = loginStore.getUserPassword(activity);
        if (userNameAndPassword!=null) {
            String phone = userNameAndPassword.getName();
            String password = userNameAndPassword.getPassword();
            if (phone!=null && !phone.equals("") && password!=null && !password.equals("")) {
                // With a null callback, success only updates stored state and push, and failures
                // go unreported.
                login(phone,password,activity,true,null);
            }
        }
    }


    /**
     * 初始化推送
     */
    private static void initPush(Activity activity) {
        // Push is bound to the application context rather than the activity, with the push service
        // class set up first and the intent service registered second.
        PushManager.getInstance().initialize(activity.getApplicationContext(),
                ZSLMsgPushService.class);
        PushManager.getInstance().registerPushIntentService(activity.getApplicationContext(),
                ZSLMsgIntentService.class);
    }
    /**
     * Receives login results. onSuccess gets the full response whose status was 1.
     */
    public interface LoginCallback {
        void onSuccess(LoginResponse responseObject) ;
        void onFailed(int status ,String msg);
    }
}
