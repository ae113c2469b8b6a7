/*
 * Recharges the member's balance from an amount and a payment channel picked on screen. recharge
 * asks the server for an order through networkService, and on status 1 passes it to the shared
 * AddressManager, which runs the payment. The payment outcome does not come back through a
 * callback. It arrives as a (pay type, result code) pair on ZSLApplication.getAppStore(), where
 * the observer created in bindEvents reads it. initPay in initView must run before any payment so
 * the manager holds this activity, and onDestroy removes the observer from the store.
 */
package com.bridenix.ese.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.common.BaseResponse;
import com.bridenix.ese.common.ZSLApplication;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.common.store.IntPairListener;
import com.bridenix.ese.common.store.IntPairObserver;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.mine.manager.AddressManager;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.PayZhiFuBaoResponse;
import com.bridenix.ese.networkservice.module.WeChantResponse;
import com.bridenix.ese.networkservice.module.ZhiFuBaoData;

import java.util.HashMap;

/**
 * 充值：输入金额、选择支付方式，下单后交给支付宝或微信支付
 */
public class ZSLRechargeActivity extends ZSLBaseActivity {

    private EditText moneyEdit;
    private RadioButton aliPayButton;
    private TextView submitView;
    private IntPairObserver payObserver;
    /**
     * This is a process-wide singleton, so the activity it pays from is whichever screen last
     * called initPay.
     */
    private AddressManager payManager = AddressManager.getInstance();

    @Override
    protected void initView() {
        configTitleBarWithRes(2, "充值", R.mipmap.back_image);
        setContentView(R.layout.activity_recharge);
        moneyEdit = (EditText) findViewById(R.id.et_money);
        aliPayButton = (RadioButton) findViewById(R.id.rb_one);//支付宝,否则微信
        submitView = (TextView) findViewById(R.id.tv_submit);
        // Without this call, pay would hand PayService whatever activity was stored before, or
        // null on first use.
        payManager.initPay(this);
    }

    @Override
    protected void bindEvents() {
        //支付结果
        payObserver = new IntPairObserver(ZSLApplication.getAppStore(), new IntPairListener() {
            @Override
            public void onPairChanged(int payType, int result) {
                // Only the result code decides the outcome; payType is not read. Any code other
                // than 9000, -1 or 6001 shows nothing and keeps the screen open.
                if (result == 9000) {
                    ToastHelper.show(ZSLRechargeActivity.this, "充值成功");
                    // Only a success closes the screen; after a failure or cancel the user can
                    // submit again.
                    finish();
                } else if (result == -1) {
                    ToastHelper.show(ZSLRechargeActivity.this, "充值失败");
                } else if (result == 6001) {
                    ToastHelper.show(ZSLRechargeActivity.this, "充值取消");
                }
            }
        });
    }

    @Override
    protected void loadData() {
        submitView.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            recharge();
        }
    }

    private void recharge() {
        String money = moneyEdit.getText().toString();
        // An amount must be digits with at most two decimals: "12", "12.5" and "12.50" pass, while
        // "12.345", ".5", "-3" and "" fail. "0" and "0.00" match the pattern but are rejected by
        // the second test. With short-circuit ||, parseDouble only runs on strings the pattern
        // accepted, so it cannot throw here.
        if (!money.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(money) <= 0) {
            ToastHelper.show(this, "请输入正确的充值金额");
            return;
        }
        final boolean aliPay = aliPayButton.isChecked();
        HashMap<String, String> params = new HashMap<>();
        params.put("mId", userInfoStore.getMemberId(this));
        params.put("payMoney", money);
        // "0" and "1" match the values of AddressManager.ALIPAY and WECHAT.
        params.put("payType", aliPay ? "0" : "1");
        // The chosen class decides which response subclass reaches success. The casts below rely
        // on aliPay, captured as final here, matching that choice.
        Class responseClass = aliPay ? PayZhiFuBaoResponse.class : WeChantResponse.class;
        networkService.recharge("recharge", responseClass, params,
                new ZSLNetWorkService.NetworkServiceListener() {
                    @Override
                    public void success(Response response, Object result) {
                        // Any status other than 1 shows the server's message and starts no
                        // payment.
                        if (((BaseResponse) result).getStatus() != 1) {
                            ToastHelper.show(ZSLRechargeActivity.this, ((BaseResponse) result).getMsg());
                        } else if (aliPay) {
                            ZhiFuBaoData data = ((PayZhiFuBaoResponse) result).getData();
                            payManager.payByAliPay(data.getOrderInfo(), data.getSign());
                        } else {
                            payManager.payByWeChat((WeChantResponse) result);
                        }
                    }

                    @Override
                    public void falied(Response response, int code, String msg) {
                        ToastHelper.show(ZSLRechargeActivity.this, "请求失败");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The observer is removed before super.onDestroy, so a later pair set on the store no
        // longer reaches this finished screen.
        ZSLApplication.getAppStore().deleteObserver(payObserver);
        super.onDestroy();
    }
}
