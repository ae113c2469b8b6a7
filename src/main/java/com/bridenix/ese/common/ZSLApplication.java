/*
 * Application subclass holding process-wide static state: the current user data, a server time,
 * and one IntPairObservable created when the class loads and handed out by getAppStore. userData
 * is set to null by UserInfoStore.clearLoginInfo.
 */
package com.bridenix.ese.common;

import android.app.Application;

import com.bridenix.ese.common.store.IntPairObservable;
import com.bridenix.ese.networkservice.module.Data;

import java.util.Date;

public class ZSLApplication extends Application {
    public static Data userData;
    public static Date serverTime;
    private static IntPairObservable appStore = new IntPairObservable();

    /**
     * 支付结果的通知
     */
    public static IntPairObservable getAppStore() {
        return appStore;
    }
}
