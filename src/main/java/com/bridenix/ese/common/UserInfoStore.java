/*
 * Lazily created singleton over the private SharedPreferences file "user_info". Objects are stored
 * as JSON strings through ZSLNetworkUtils under fixed keys and read back by read, which gives null
 * when a key is absent. Token and member id are taken from a fresh load of the login record on
 * each call, so they reflect the latest save. Refresh times are stored as long milliseconds under
 * "time" plus a caller key.
 */
package com.bridenix.ese.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridenix.ese.networkservice.ZSLNetworkUtils;
import com.bridenix.ese.networkservice.module.LoginResponse;
import com.bridenix.ese.networkservice.module.UserNameAndPassword;

import java.util.Date;
import java.util.HashMap;

/**
 * 保存登录信息、账号密码和刷新时间
 */
public class UserInfoStore {
    private static final String FILE = "user_info";
    private static UserInfoStore instance;

    /**
     * Not synchronized; the instance is created on the first call and reused after that.
     */
    public static UserInfoStore getInstance() {
        if (instance == null) {
            instance = new UserInfoStore();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private <T> T read(Context context, String key, Class<T> clazz) {
        String json = prefs(context).getString(key, null);
        return json == null ? null : ZSLNetworkUtils.fromJson(json, clazz);
    }

    public void saveUserPassword(UserNameAndPassword user, Context context) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        prefs(context).edit().putString("password", ZSLNetworkUtils.toJson(user)).apply();
    }

    public UserNameAndPassword getUserPassword(Context context) {
        return read(context, "password", UserNameAndPassword.class);
    }

    public void saveLoginResponse(LoginResponse response, Context context) {
        prefs(context).edit().putString("login", ZSLNetworkUtils.toJson(response)).apply();
    }

    public LoginResponse getLoginResponse(Context context) {
        return read(context, "login", LoginResponse.class);
    }

    public LoginResponse getUserInfo(Context context) {
        return getLoginResponse(context);
    }

    public LoginResponse getLoginInfo(Context context) {
        return getLoginResponse(context);
    }

    /**
     * 退出登录:清除登录信息和密码,保留手机号
     */
    public void clearLoginInfo(Context context) {
        // The password entry is kept with only its password nulled, so the saved account name
        // survives logout; then the login record is removed and the in-memory
        // ZSLApplication.userData is dropped as well.
        UserNameAndPassword user = getUserPassword(context);
        if (user != null) {
            user.setPassword(null);
            saveUserPassword(user, context);
        }
        prefs(context).edit().remove("login").apply();
        ZSLApplication.userData = null;
    }

    public String getToken(Context context) {
        LoginResponse response = getLoginResponse(context);
        return response == null ? null : response.getToken();
    }

    public String getMemberId(Context context) {
        LoginResponse response = getLoginResponse(context);
        // Null when there is no stored login or it has no data section.
        return response == null || response.getData() == null ? null : response.getData().getmId();
    }

    public String getUserId(Context context) {
        return getMemberId(context);
    }

    /**
     * 提现用过的卡号和开户行
     */
    public void saveAccounts(HashMap<String, String> accounts, Context context) {
        prefs(context).edit().putString("accounts", ZSLNetworkUtils.toJson(accounts)).apply();
    }

    public HashMap<String, String> getSavedAccounts(Context context) {
        String json = prefs(context).getString("accounts", null);
        // Uses the one-argument fromJson overload, unlike read, which passes a class.
        return json == null ? null : ZSLNetworkUtils.fromJson(json);
    }

    public void saveRefreshTime(Date date, Context context, String key) {
        // The key is appended to "time", e.g. key "order" is stored as "timeorder".
        prefs(context).edit().putLong("time" + key, date.getTime()).apply();
    }

    public Date getRefreshTime(Context context, String key) {
        long time = prefs(context).getLong("time" + key, 0);
        // 0 is the default for a missing key, so a stored value of 0 also reads as null.
        return time == 0 ? null : new Date(time);
    }

    /**
     * Shares the same "time" keys as saveRefreshTime.
     */
    public void saveDate(Date date, Context context, String key) {
        saveRefreshTime(date, context, key);
    }

    public Date getDate(Context context, String key) {
        return getRefreshTime(context, key);
    }
}
