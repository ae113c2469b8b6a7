/*
 * Renewal payment screen for one leased equipment record, which arrives as the "detail" extra.
 * initView registers a listener for pay results on the app store and initialises the pay manager.
 * bindEvents builds the period tags, shows the record, computes the renewal end date and minimum
 * amount, and queries lease prices. A submit click validates the amount and then pays from balance
 * after a confirm dialog, or through Alipay or WeChat via the pay manager. Third-party results
 * come back through the app-store observer; balance results come back in the request callback.
 */
package com.bridenix.ese.mine.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.common.BalanceUtils;
import com.bridenix.ese.common.ZSLApplication;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.common.LoginHelper;
import com.bridenix.ese.common.UserInfoStore;
import com.bridenix.ese.common.store.IntPairListener;
import com.bridenix.ese.common.store.IntPairObservable;
import com.bridenix.ese.common.store.IntPairObserver;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.library.views.ZSLSpecification;
import com.bridenix.ese.library.views.CircleBgDialog;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.EquimentControlBean;
import com.bridenix.ese.networkservice.module.EquipmentInfoResponse;
import com.bridenix.ese.networkservice.module.PayZhiFuBaoResponse;
import com.bridenix.ese.networkservice.module.RegisterResponse;
import com.bridenix.ese.networkservice.module.WeChantResponse;
import com.bridenix.ese.networkservice.module.ZhiFuBaoData;
import com.bridenix.ese.personInfo.ZSLLoginActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 缴费界面
 */

public class ZSLPayActivity extends ZSLBaseActivity {
    private TextView equipmentNumText;
    private TextView endTimeText;
    private ZSLSpecification tagLayout;
    private List<String> periodLabels;
    /**
     * Index of the tag selected by the click before this one; -1 means none, so the next click
     * always redraws the check states.
     */
    private int previousTagIndex = -1;
    /**
     * Index into periodLabels that computeRenewEndDate maps to a duration; -1 until initPeriodTags
     * selects the first tag.
     */
    private int selectedTagIndex = -1;
    private RadioGroup payGroup;
    private RadioButton aliPayButton;
    private RadioButton weChatButton;
    /**
     * Singleton that performs the Alipay and WeChat SDK calls; it is bound to this activity in
     * initView before any pay call.
     */
    private com.bridenix.ese.mine.manager.AddressManager payManager = com.bridenix.ese.mine.manager.AddressManager.getInstance();
    private EquimentControlBean equipment;
    private EditText payTotalEdit;
    private TextView submitView;
    private TextView priceDetailText;
    private String endTime;
    private String renewEndDate;
    /**
     * Recomputed from the balance on each submit and again when the request is built, so the
     * initial value is never the one read.
     */
    private boolean useBalance = true; //是否使用余额

    /**
     * Order responses kept after a successful status so a later submit can reuse them; each is
     * reset to null when the server returns a non-1 status.
     */
    private PayZhiFuBaoResponse aliPayResponse = null;
    private WeChantResponse weChatResponse = null;
    /**
     * Smallest amount accepted on submit; stays 0 until computeRenewal has parsed a valid end
     * time.
     */
    private int minPayAmount = 0;
    private CircleBgDialog payDialog;
    /**
     * Kept so onDestroy can remove the same observer it registered.
     */
    private IntPairObserver payObserver;


    @Override
    protected void initView() {
        configTitleBarWithRes(2, "缴费", R.mipmap.back_image);
        setContentView(R.layout.activity_pay);

        equipmentNumText = (TextView) findViewById(R.id.tv_two); //设备编号
        endTimeText = (TextView) findViewById(R.id.tv_three);//到期时间
        tagLayout = (ZSLSpecification) findViewById(R.id.flowlayout);
        payGroup = (RadioGroup) findViewById(R.id.rg_pay);//支付方式组
        aliPayButton = (RadioButton) findViewById(R.id.rb_one);//支付宝
        weChatButton = (RadioButton) findViewById(R.id.rb_two);//微信
        submitView = (TextView) findViewById(R.id.tv_submit);//提交
        priceDetailText = (TextView) findViewById(R.id.textView3);//价格
        payTotalEdit = (EditText) findViewById(R.id.tv_paytotal);
        // Registers the pay-result observer before the pay manager is initialised, so any result
        // posted to the app store after a payment reaches this screen.
        registerPayCallback();
        payManager.initPay(ZSLPayActivity.this);
    }

    /**
     * 绑定数据
     */
    @Override
    protected void bindEvents() {
        // The order of these labels must match the index branches in computeRenewEndDate: 0 is six
        // months, and 1, 2 and 3 are that many years.
        periodLabels = new ArrayList<>();
        periodLabels.add("半年");
        periodLabels.add("一年");
        periodLabels.add("两年");
        periodLabels.add("三年");
        //初始化续费时长标签
        initPeriodTags();
        // initPeriodTags above must run before computeRenewal, because it sets selectedTagIndex to
        // 0; otherwise renewEndDate would be null. Without the "detail" extra, only the tags are
        // shown and no price query is made.
        equipment = (EquimentControlBean) getIntent().getSerializableExtra("detail");
        if (equipment != null) {

            //设备编号
            equipmentNumText.setText(equipment.getEquipmentNum() == null ? "---" : equipment.getEquipmentNum().replace(",", "\n"));

            //结束时间
            endTime = equipment.getEndTime();
            // computeRenewal runs only for a non-empty end time, so minPayAmount stays 0 and the
            // edit stays empty otherwise.
            if (endTime != null && !endTime.equals("")) {
                endTimeText.setText(endTime);
                //按默认选中的时长计算续费金额
                computeRenewal();
            }

            //查询租赁报价
            HashMap<String, String> params = new HashMap<>();
            // The lease price query needs the equipment type and the province code from the stored
            // login data.
            params.put("equipmentType", equipment.getEquipmentType());
            params.put("provinceCode", UserInfoStore.getInstance().getLoginResponse(ZSLPayActivity.this).getData().getProvinceCode());
            networkService.getEquipmentInfo("/equipmentLease/leaseInfo", EquipmentInfoResponse.class,
                    params, new ZSLNetWorkService.NetworkServiceListener() {
                        @Override
                        public void success(Response call, Object response) {
                            showLeaseInfo(call, (EquipmentInfoResponse) response);
                        }

                        // Shows prices only for status 1 with data. When both the province code
                        // and the name are present, it writes the province name followed by one
                        // line per lease entry. For example, two entries of 6 and 12 months give
                        // three lines, and the substring drops the final newline. With a null
                        // lease list the text is left unchanged. When the province code or name is
                        // missing, the default lease is shown instead.
                        public void showLeaseInfo(Response<EquipmentInfoResponse> call, EquipmentInfoResponse response) {
                            if (response.getStatus() == 1) {
                                EquipmentInfoResponse.DataBean infoResponseData = response.getData();
                                if (infoResponseData != null) {
                                    String provinceCode = infoResponseData.getProvinceCode();
                                    String provinceName = infoResponseData.getProvinceName();
                                    if (!TextUtils.isEmpty(provinceCode) && !TextUtils.isEmpty(provinceName)) {
                                        List<EquipmentInfoResponse.DataBean.LeaseListBean> leaseList = infoResponseData.getLeaseList();
                                        if (leaseList != null) {
                                            StringBuilder builder = new StringBuilder();
                                            builder.append(infoResponseData.getProvinceName() + "\n");
                                            for (EquipmentInfoResponse.DataBean.LeaseListBean leaseListBean : leaseList) {
                                                builder.append(leaseListBean.getMonthCycle() + "月租赁价：￥" + leaseListBean.getActualLease() + "元/台/天" + "\n");
                                            }
                                            priceDetailText.setText(builder.toString().substring(0, builder.length() - 1));
                                        }
                                    } else {
                                        // Shows the default daily lease per unit, formatted to two
                                        // decimals.
                                        String s = "￥" + CommonUtils.formatTwoDecimals(Double.parseDouble(infoResponseData.getDefaultLease())) + "元/台/天";
                                        priceDetailText.setText(s);
                                    }
                                }
                            }
                        }

                        // A failed price query is ignored, and the price text keeps whatever the
                        // layout or an earlier call set.
                        @Override
                        public void falied(Response call, int errorCode, String msg) {
                        }
                    });
        }
    }

    /**
     * 按选中的时长计算续费结束日期和最小缴费金额
     */
    private void computeRenewal() {
        // A null result means endTime did not match the expected dash-separated format; the method
        // then only warns and leaves renewEndDate and minPayAmount unchanged.
        Date expireDate = CommonUtils.parseDashDateTime(endTime);//字符串转日期
        LogUtil.log("你好", "解析的结束日期是" + expireDate);
        if (expireDate == null) {
            ToastHelper.show(ZSLPayActivity.this, "日期格式错误");
        } else {

            long expMS = expireDate.getTime();//时间戳
            long localMs;
            // The server time is preferred when the app has one, so the expiry check does not
            // depend on the device clock.
            if (ZSLApplication.serverTime == null) {
                localMs = new Date().getTime();
            } else {
                localMs = ZSLApplication.serverTime.getTime();
            }
            long nowMs = localMs;
            int lastDays;

            // The renewal runs from the later of now and the expiry. With a one-year tag, an
            // expiry already past renews to one year from now, while an expiry still ahead renews
            // to one year after that expiry.
            if (nowMs > expMS) {//已经过期
                LogUtil.log("你好", "已经过期");
                Date nowDate = new Date(nowMs);
                renewEndDate = computeRenewEndDate(nowDate);//续费结束时间
                lastDays = CommonUtils.daysBetween(nowDate, renewEndDate);
            } else {
                LogUtil.log("你好", "还没有过期" + expireDate);
                renewEndDate = computeRenewEndDate(expireDate);//续费结束时间
                lastDays = CommonUtils.daysBetween(expireDate, renewEndDate);
            }

            // The day-based amount, lastDays × unit price × units, is only written to the log and
            // does not feed the values below.
            LogUtil.log("你好", "需要支付的钱是" + (lastDays * Double.parseDouble(equipment.getUnitPrice()) * equipment.getNumber()));

            // The minimum is 100 per unit whatever period is selected; for example, 3 units give
            // 300. It is also prefilled as the amount to pay.
            minPayAmount = (equipment.getNumber() * 100);
            payTotalEdit.setText(minPayAmount + "");
        }
    }

    //按选中的时长推算结束日期：半年、一年、两年、三年
    private String computeRenewEndDate(Date baseDate) {
        // Returns the renewal end date formatted by CommonUtils, or null when no tag is selected.
        if (selectedTagIndex == 0) {
            return CommonUtils.addDateOffset(Calendar.MONTH, baseDate, 6);
        } else if (selectedTagIndex == 1) {
            return CommonUtils.addDateOffset(Calendar.YEAR, baseDate, 1);
        } else if (selectedTagIndex == 2) {
            return CommonUtils.addDateOffset(Calendar.YEAR, baseDate, 2);
        } else if (selectedTagIndex == 3) {
            return CommonUtils.addDateOffset(Calendar.YEAR, baseDate, 3);
        } else {
            return null;
        }
    }

    @Override
    protected void loadData() {
        // The submit click reaches onViewClick because the activity itself is the listener.
        submitView.setOnClickListener(this);
    }


    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                /**
                 * 未安装微信时不能使用微信支付
                 */
                if (weChatButton.isChecked() && !CommonUtils.isPackageInstalled(ZSLPayActivity.this, "com.tencent.mm")) {
                    ToastHelper.show(ZSLPayActivity.this, "您未安装微信，不能使用微信支付");
                } else {
                    requestRenewPay();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Empty input returns silently. With a minimum of 300, an input of 250 gets the minimum-amount
     * toast, 350 gets the multiple-of-100 toast, and 400 goes on to the payment choice.
     */
    private void requestRenewPay() {
        String editTotalPay = payTotalEdit.getText().toString();//用户输入的缴费总额
        String balanceString = BalanceUtils.getBalance(ZSLPayActivity.this);//余额
        if (TextUtils.isEmpty(editTotalPay)) {
            return;
        }
        if (Integer.parseInt(editTotalPay) < minPayAmount) {
            ToastHelper.show(ZSLPayActivity.this, "续费最小金额为：" + minPayAmount + "元");
        } else {
            if (Integer.parseInt(editTotalPay) % 100 != 0) {
                ToastHelper.show(ZSLPayActivity.this, "格式有误，请输入100的整数倍！");
            } else {
                //判断优先级 先判断余额是否够用  再判断是否选中支付宝
                if (balanceString != null && Double.parseDouble(balanceString) > Double.parseDouble(editTotalPay)) {
                    useBalance = true;
                } else {
                    useBalance = false;
                }
                if (useBalance) {//余额足够时弹框确认
                    // The dialog, its text and its listeners are built on the first balance
                    // payment and reused after that.
                    if (payDialog == null) {
                        payDialog = new CircleBgDialog(R.layout.quit_dialog, ZSLPayActivity.this);
                        TextView textView = (TextView) payDialog.findViewById(R.id.dialog_txt_1);
                        TextView cancel = (TextView) payDialog.findViewById(R.id.cancle);
                        TextView report = (TextView) payDialog.findViewById(R.id.report);
                        textView.setText("当前余额：" + CommonUtils.formatTwoDecimals(Double.parseDouble(BalanceUtils.getBalance(ZSLPayActivity.this))) + "，是否使用余额支付？");
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                payDialog.dismiss();
                            }
                        });
                        report.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                payDialog.dismiss();
                                // sendRenewPayRequest checks the balance again itself, so
                                // confirming sends a balance request only if the balance still
                                // covers the amount.
                                sendRenewPayRequest();
                            }
                        });
                    }
                    payDialog.show();
                } else {
                    if (aliPayButton.isChecked()) {//是否选中的支付宝
                        // A cached order response (kept only once an order was made) is reused
                        // when present, so a changed amount or period after the first request
                        // still pays the earlier order.
                        if (aliPayResponse == null) {//重新请求
                            sendRenewPayRequest();
                        } else {
                            startAliPay(aliPayResponse);
                        }
                    } else {//那就意味着是微信的
                        if (weChatResponse == null) {
                            sendRenewPayRequest();
                        } else {
                            startWeChatPay(weChatResponse);
                        }

                    }
                }
            }
        }
    }

    /**
     * 初始化续费时长标签
     */
    private void initPeriodTags() {
        // Clears earlier tags so that repeated calls do not stack duplicate tags in the layout.
        tagLayout.removeAllViews();
        // One params object is shared by every tag; its margin values are in pixels.
        ViewGroup.MarginLayoutParams tagLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.leftMargin = 0;
        tagLayoutParams.rightMargin = 9;
        tagLayoutParams.topMargin = 11;
        tagLayoutParams.bottomMargin = 0;

        if (periodLabels == null || periodLabels.size() <= 0) {
            return;
        }
        for (int i = 0; i < periodLabels.size(); i++) {
            // Inflated without a parent, so the layout params passed to addView below decide its
            // margins.
            View tagView = LayoutInflater.from(ZSLPayActivity.this).inflate(R.layout.item_flowlayout, null);
            CheckBox tagContent = (CheckBox) tagView.findViewById(R.id.tv_tagContent);
            tagContent.setText(periodLabels.get(i));
            // The tag stores the list position that PeriodTagClickListener reads back as the
            // selected index.
            tagContent.setTag(i);

            if (i == 0) {//默认第一个选中
                selectedTagIndex = 0;
                tagContent.setChecked(true);
            }

            tagContent.setOnClickListener(new PeriodTagClickListener());

            tagLayout.addView(tagView,tagLayoutParams);//条目、外边距布局参数
        }
    }

    /**
     * 提交续费请求：余额足够时用余额支付，否则按选中的支付方式下单
     */
    private <T> void sendRenewPayRequest() {
        // Without a user id, the login screen is opened and no request is sent. Otherwise the
        // response class is chosen by the same strict balance rule as requestRenewPay, and success
        // dispatches on the runtime type that the network service builds from that class.
        String userId = userInfoStore.getUserId(ZSLPayActivity.this);
        String payMoney = payTotalEdit.getText().toString();
        if (userId == null) {
            startActivityWithBundle(null, ZSLLoginActivity.class);
        } else {
            String balanceString = BalanceUtils.getBalance(ZSLPayActivity.this);
            Class responseClass;
            if (balanceString != null && Double.parseDouble(balanceString) > Double.parseDouble(payMoney)) {
                useBalance = true;
                responseClass = RegisterResponse.class;
            } else if (aliPayButton.isChecked()) {
                useBalance = false;
                responseClass = PayZhiFuBaoResponse.class;
            } else if (weChatButton.isChecked()) {
                useBalance = false;
                responseClass = WeChantResponse.class;
            } else {
                responseClass = null;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("payMoney", payTotalEdit.getText().toString());
            params.put("oldOrderNO", equipment.getOrderNO());
            params.put("mId", userInfoStore.getUserId(ZSLPayActivity.this));
            // payType is "0" when Alipay is checked and "1" otherwise, and it is sent even for a
            // balance payment.
            params.put("payType", aliPayButton.isChecked() ? "0" : "1");
            // renewEndDate is null until computeRenewal has parsed a valid end time, so a missing
            // or malformed end time sends a null endTime.
            params.put("endTime", renewEndDate);
            networkService.renewPay("renewPay", responseClass, params, new ZSLNetWorkService.NetworkServiceListener<T>() {
                @Override
                public void success(Response<T> call, T response) {
                    // An Alipay or WeChat order with status 1 is cached and handed to the SDK.
                    // Otherwise the server message is shown and the cache is cleared, so the next
                    // submit asks for a new order.
                    if (response instanceof PayZhiFuBaoResponse) {
                        aliPayResponse = (PayZhiFuBaoResponse) response;
                        if (aliPayResponse.getStatus() == 1) {
                            if (aliPayResponse != null) {
                                startAliPay(aliPayResponse);
                            }
                        } else {
                            String msg = aliPayResponse.getMsg();
                            aliPayResponse = null;
                            if (msg != null && !msg.equals("")) {
                                ToastHelper.show(ZSLPayActivity.this, msg);
                            }
                        }
                    } else if (response instanceof WeChantResponse) {
                        weChatResponse = (WeChantResponse) response;
                        if (weChatResponse.getStatus() == 1) {
                            if (weChatResponse != null) {
                                startWeChatPay(weChatResponse);
                            }
                        } else {
                            String msg = weChatResponse.getMsg();
                            weChatResponse = null;
                            if (msg != null && !msg.equals("")) {
                                ToastHelper.show(ZSLPayActivity.this, msg);
                            }
                        }
                    } else {
                        //余额支付
                        RegisterResponse registerResponse = (RegisterResponse) response;
                        if (registerResponse.getStatus() == 1) {
                            ToastHelper.show(ZSLPayActivity.this, "缴费成功");
                            // The local balance is reduced by the amount text read when this
                            // request was built, not by the current contents of the field.
                            BalanceUtils.deductBalance(ZSLPayActivity.this, payMoney);
                            LogUtil.log("你好", "余额够了不是支付类型");
                            ZSLPayActivity.this.finish();
                        } else {
                            String msg = registerResponse.getMsg();
                            if (msg != null && !msg.equals("")) {
                                ToastHelper.show(ZSLPayActivity.this, msg);
                            }
                        }
                    }
                }

                @Override
                public void falied(Response<T> call, int errorCode, String msg) {
                    // Error code 10001 opens the login screen; any other error shows its message
                    // when there is one.
                    if (errorCode == 10001) {
                        startActivityWithBundle(null, ZSLLoginActivity.class);
                    } else if (msg != null) {
                        ToastHelper.show(ZSLPayActivity.this, msg);
                    }
                }
            });
        }
    }

    /**
     * 微信支付
     *
     * @param response
     */
    private void startWeChatPay(WeChantResponse response) {
        // The order from the server is passed unchanged to the pay manager.
        payManager.payByWeChat(response);
    }


    /**
     * 支付宝支付：传入订单信息和签名
     *
     * @param response
     */
    private void startAliPay(PayZhiFuBaoResponse response) {
        ZhiFuBaoData zhiFuBaoData = response.getData();
        // A response without data starts no payment and shows nothing.
        if (zhiFuBaoData != null) {
            String orderInfo = zhiFuBaoData.getOrderInfo();
            String sign = zhiFuBaoData.getSign();
            payManager.payByAliPay(orderInfo, sign);
        }
    }

    /**
     * Payment outcomes arrive on the app store as an (id, value) pair; the id is only logged.
     * Value 9000 refreshes the login silently, reports success and closes the screen. Values -1
     * and 6001 show failure and cancel toasts, and any other value is ignored.
     */
    private void registerPayCallback() {
        IntPairObservable appStore = ZSLApplication.getAppStore();
        //动态绑定数据
        payObserver = new IntPairObserver(appStore, new IntPairListener() {
            @Override
            public void onPairChanged(int id, int value) {
                LogUtil.log("你好", "支=支付类型" + id + "支付情况" + value);
                //支付成功
                if (value == 9000) {
                    LoginHelper.autoLoginSilently(ZSLPayActivity.this);
                    ToastHelper.show(ZSLPayActivity.this, "缴费成功");
                    ZSLPayActivity.this.finish();
                } else if (value == -1) {
                    ToastHelper.show(ZSLPayActivity.this, "缴费失败");
                } else if (value == 6001) {
                    ToastHelper.show(ZSLPayActivity.this, "缴费取消");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the observer stops later pay results from reaching this destroyed activity.
        ZSLApplication.getAppStore().deleteObserver(payObserver);
    }

    /**
     * 【缴费】界面---半年等TAG的响应事件
     * 1、记录点击的标签并重新计算金额
     * 2、选中点击的标签
     * 3、去掉其他标签的选中
     */
    class PeriodTagClickListener implements View.OnClickListener {
        /**
         * The new index is applied and the amount recomputed on every click. Check states are
         * redrawn only when the index differs from previousTagIndex. Clicking the same tag twice
         * in a row skips the redraw and resets previousTagIndex to -1, so a third click redraws
         * again. Because previousTagIndex starts at -1, the first click on the default tag 0 also
         * redraws.
         */
        @Override
        public void onClick(View v) {
            // Tags were set to list positions in initPeriodTags, so the index maps directly to a
            // child of tagLayout.
            int index = (int) v.getTag();
            selectedTagIndex = index;
            computeRenewal();
            if (selectedTagIndex != previousTagIndex) {
                for (int i = 0; i < periodLabels.size(); i++) {
                    View itemView = tagLayout.getChildAt(i);
                    CheckBox tagContent = (CheckBox) itemView.findViewById(R.id.tv_tagContent);
                    if (i == selectedTagIndex) {
                        tagContent.setChecked(true);
                    } else {
                        tagContent.setChecked(false);
                    }
                }
                previousTagIndex = selectedTagIndex;
            } else {
                previousTagIndex = -1;
            }
        }
    }
}
