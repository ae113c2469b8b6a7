/*
 * Runs a payment through PayService with the activity saved by initPay. The outcome is published
 * as a (pay type, result code) pair on the application store for observing screens such as
 * ZSLRechargeActivity. getInstance creates the single instance lazily under the class lock.
 */
package com.bridenix.ese.mine.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bridenix.ese.common.ZSLApplication;
import com.bridenix.ese.networkservice.module.WeChantResponse;

import pay.PayService;

/**
 * 支付：支付宝、微信，结果(支付类型, 结果码)经 ZSLApplication.getAppStore() 通知界面
 */
public class AddressManager {
    public static final int ALIPAY = 0;
    public static final int WECHAT = 1;
    private static AddressManager instance;
    private Activity activity;
    /**
     * Bound to the main looper, so setPair and the observers it triggers run on the UI thread
     * whichever thread called pay.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AddressManager getInstance() {
        if (instance == null) {
            instance = new AddressManager();
        }
        return instance;
    }

    public void initPay(Activity activity) {
        this.activity = activity;
    }

    public void payByAliPay(String orderInfo, String sign) {
        pay(ALIPAY, orderInfo);
    }

    public void payByWeChat(WeChantResponse response) {
        pay(WECHAT, response.getPrepayid());
    }

    /**
     * The order is a single string: the Alipay order info, or the WeChat prepay id. The result is
     * computed before posting, and the runnable only publishes it.
     */
    private void pay(final int payType, String order) {
        final int result = PayService.pay(activity, order);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ZSLApplication.getAppStore().setPair(payType, result);
            }
        });
    }
}
