/*
 * Reads, lowers and rewrites the balance string kept inside the stored login response, so every
 * change is a load, edit and save of that whole record through UserInfoStore. When no login is
 * stored, getBalance returns null and both writers do nothing.
 */
package com.bridenix.ese.common;

import android.content.Context;

import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.networkservice.module.LoginResponse;

/**
 * 本地保存的余额(登录信息里的 balance)
 */
public class BalanceUtils {

    public static String getBalance(Context context) {
        LoginResponse login = UserInfoStore.getInstance().getLoginResponse(context);
        return login == null ? null : login.getData().getBalance();
    }

    /** 余额减去 amount */
    public static void deductBalance(Context context, String amount) {
        String balance = getBalance(context);
        if (balance != null) {
            // Both strings are parsed as doubles and the difference goes through
            // CommonUtils.formatTwoDecimals, e.g. "100.00" minus "12.5" gives 87.5 before
            // formatting; a non-numeric amount throws NumberFormatException.
            overwriteBalance(context, CommonUtils.formatTwoDecimals(Double.parseDouble(balance) - Double.parseDouble(amount)));
        }
    }

    public static void overwriteBalance(Context context, String balance) {
        UserInfoStore store = UserInfoStore.getInstance();
        LoginResponse login = store.getLoginResponse(context);
        if (login != null) {
            login.getData().setBalance(balance);
            store.saveLoginResponse(login, context);
        }
    }
}
