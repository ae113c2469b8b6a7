/*
 * Lists the stages of an installment order and drives repayment for a stage. convert fills each
 * row with due date, stage number and amount, then styles it by repayment state; tapping the state
 * badge opens a bottom sheet for choosing Alipay or WeChat. Confirming queries the member's
 * balance: if it exceeds the stage amount the user is offered payment from balance, otherwise the
 * chosen external method is used. requestInstallment sends the pay request and, by the type of the
 * parsed reply, hands off to the pay helper or, for a balance payment, broadcasts a refresh of the
 * staging list.
 */
package com.bridenix.ese.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.wzp.recyclerview.adapter.BaseRecyclerAdapter;
import com.wzp.recyclerview.adapter.BaseViewHolder;
import com.wzp.recyclerview.headerAndFoot.WZPWrapRecyclerView;
import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLApplication;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.library.utils.NumberUtils;
import com.bridenix.ese.library.views.BottomDialog;
import com.bridenix.ese.library.views.CircleBgDialog;
import com.bridenix.ese.mine.activity.ZSLMyStagingActivity;
import com.bridenix.ese.mine.manager.AddressManager;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.BalanceResponse;
import com.bridenix.ese.networkservice.module.PayZhiFuBaoResponse;
import com.bridenix.ese.networkservice.module.PaymentMethodEntity;
import com.bridenix.ese.networkservice.module.RegisterResponse;
import com.bridenix.ese.networkservice.module.StageOrderDetailsEntity;
import com.bridenix.ese.networkservice.module.WeChantResponse;
import com.bridenix.ese.networkservice.module.ZhiFuBaoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RepaymentStageAdapter extends BaseRecyclerAdapter<StageOrderDetailsEntity>{

    /**
     * Must be an Activity: the constructor casts it for the network service and the pay helper.
     */
    private Context context;
    /**
     * These view fields hold the views of the row bound most recently; convert reassigns them
     * before setTextColors reads them, so they are valid only during that binding.
     */
    private TextView timeView;
    private TextView stageNumberView;
    private TextView amountView;
    private TextView stateView;
    private LinearLayout stateLayout;
    private TextView stateView2;
    private TextView daysView;
    /**
     * Shared between the method list's selection listener and the confirm handler; reset to 0 each
     * time the dialog opens.
     */
    private int selectedPayType = 0; //0支付宝 1微信
    private ZSLNetWorkService networkService;
    private AddressManager payHelper;

    public RepaymentStageAdapter(Context context, List<StageOrderDetailsEntity> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
        this.context = context;

        // The singleton network service and pay helper are tied to this Activity when the adapter
        // is created; a non-Activity context makes these casts throw ClassCastException.
        networkService = ZSLNetWorkService.getInstance();
        networkService.setParams((Activity) this.context,getClass().getName());

        payHelper=AddressManager.getInstance();
        payHelper.initPay((Activity)this.context);
    }

    @Override
    protected void convert(BaseViewHolder holder, final StageOrderDetailsEntity data, int position) {

        holder.setText(R.id.tv_repayment_time,data.getFinalRepaymentDate());
        holder.setText(R.id.tv_repayment_stage_number,""+data.getPaymentNum());
        holder.setText(R.id.tv_repayment_stage_amount,""+data.getPaymentMoney());

        timeView = (TextView) holder.getView(R.id.tv_repayment_time);
        stageNumberView = (TextView) holder.getView(R.id.tv_repayment_stage_number);
        amountView = (TextView) holder.getView(R.id.tv_repayment_stage_amount);
        stateView = (TextView) holder.getView(R.id.tv_repayment_state);
        stateLayout = (LinearLayout) holder.getView(R.id.layout_repayment_state);
        stateView2 = (TextView) holder.getView(R.id.tv_repayment_state2);
        daysView = (TextView) holder.getView(R.id.tv_repayment_days);

        timeView.setText(data.getFinalRepaymentDate());
        stageNumberView.setText(""+data.getPaymentNum());
        amountView.setText(""+data.getPaymentMoney());

        //0:未还款 1:已还款 2:逾期未还款 3:还款中
        int state = data.getState();
        // States 0 and 1 show plain status text with dark or grey row text, while 2 and 3 show the
        // coloured badge with an optional day count. Any other state leaves the views as an
        // earlier binding set them.
        if (state==0){
            // 未还款
            stateView.setVisibility(View.VISIBLE);
            stateLayout.setVisibility(View.GONE);
            stateView.setText("");
            setTextColors(R.color.color_333333);
        } else if (state==1){
            // 已还款
            stateView.setVisibility(View.VISIBLE);
            stateLayout.setVisibility(View.GONE);
            stateView.setText("");
            setTextColors(R.color.color_999999);
        }else if (state==2){
            // 逾期未还款
            stateView.setVisibility(View.GONE);
            stateLayout.setVisibility(View.VISIBLE);
            setTextColors(R.color.color_333333);
            stateLayout.setBackgroundResource(R.drawable.layout_bg_red);
            stateView2.setText("");
            // For overdue stages the day count shows only when rangeTime is non-empty.
            if (!TextUtils.isEmpty(data.getRangeTime())) {
                daysView.setVisibility(View.VISIBLE);
                daysView.setText("("+data.getRangeTime()+"");
            } else {
                daysView.setVisibility(View.GONE);
            }
        }else if (state==3){
            // 还款中
            stateView.setVisibility(View.GONE);
            stateLayout.setVisibility(View.VISIBLE);
            setTextColors(R.color.color_333333);
            stateView2.setText("");

            // While repaying, rangeTime "0" gives a yellow badge without days, any other non-empty
            // value gives a green badge with the count, and an empty value gives green without
            // days.
            if (!TextUtils.isEmpty(data.getRangeTime())) {
                if (data.getRangeTime().equals("0")) {
                    stateLayout.setBackgroundResource(R.drawable.layout_bg_yellow);
                    daysView.setVisibility(View.GONE);
                } else {
                    stateLayout.setBackgroundResource(R.drawable.layout_bg_green);
                    daysView.setVisibility(View.VISIBLE);
                    daysView.setText(""+data.getRangeTime()+"");
                }
            } else {
                stateLayout.setBackgroundResource(R.drawable.layout_bg_green);
                daysView.setVisibility(View.GONE);
            }
        }
        //还款中，逾期的 能操作
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached for every state, but stateLayout is visible only for
                // states 2 and 3, so only those rows can open the payment dialog.
                showPaymentDialog(data);
            }
        });

    }

    /**
     * Colours the four plain-text views of the current row; stateView2 and daysView keep their own
     * colours. Relies on convert having just assigned the view fields.
     */
    private void setTextColors(int resColor) {
        timeView.setTextColor(context.getResources().getColor(resColor));
        stageNumberView.setTextColor(context.getResources().getColor(resColor));
        amountView.setTextColor(context.getResources().getColor(resColor));
        stateView.setTextColor(context.getResources().getColor(resColor));
    }


    // 显示支付方式
    public void showPaymentDialog(final StageOrderDetailsEntity data) {
        // Two entries, the first marked selected; position 0 maps to Alipay and position 1 to
        // WeChat in the confirm handler.
        List<PaymentMethodEntity> types = new ArrayList<PaymentMethodEntity>();
        types.add(new PaymentMethodEntity("android.resource://" + context.getPackageName() + "", "", true));
        types.add(new PaymentMethodEntity("android.resource://" + context.getPackageName() + "", "", false));

        selectedPayType = 0; // the dialog opens with Alipay selected
        final BottomDialog bottomDialog = new BottomDialog(R.layout.dialog_repayment, context, R.style.BottomDialogSyle);
        bottomDialog.show();
        WZPWrapRecyclerView rlv = (WZPWrapRecyclerView) bottomDialog.findViewById(R.id.dialog_recyclerview_payment);
        rlv.setLayoutManager(new LinearLayoutManager(context));
        PaymentMethodAdapter adapter = new PaymentMethodAdapter(context, types);
        rlv.setAdapter(adapter);
        // Each selection stores the tapped position, which the confirm handler reads later.
        adapter.setOnItemSelectListener(new PaymentMethodAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(View v, int pos) {
                selectedPayType = pos;
            }
        });
        // 关闭图标
        bottomDialog.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        // 确认支付
        bottomDialog.findViewById(R.id.btn_dialog_confirm_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the balance query; a failed query does nothing, so no
                // payment starts.
                bottomDialog.dismiss();
                HashMap<String, String> balanceParams =new HashMap<>();
                balanceParams.put("",ZSLApplication.userData.getmId());
                networkService.queryBalance("memberBalance",BalanceResponse.class,balanceParams,new ZSLNetWorkService.NetworkServiceListener() {
                    @Override
                    public void success(Response response, Object data) {
                        handleBalance(response, (BalanceResponse) data);
                    }
                    @Override
                    public void falied(Response response, int errorCode, String msg) {

                    }

                    public void handleBalance(Response<BalanceResponse> response, BalanceResponse responseContent) {
                        // Only a status of 1 with a data body continues; anything else ends
                        // silently.
                        if (responseContent.getStatus() == 1) {
                            BalanceResponse.DataBean balanceData = responseContent.getData();
                            // The comparison is strict: a balance of 150.00 against a stage amount
                            // of 100.00 asks to pay from balance, but 100.00 against 100.00 uses
                            // the external method. Both values go through Double.parseDouble, so a
                            // non-numeric string throws NumberFormatException.
                            if (null != balanceData) {
                                //先确定用户余额是否足够
                                if (Double.parseDouble(balanceData.getBalance()) > Double.parseDouble(data.getPaymentMoney())) {
                                    //拿余额所有的金额去付款
                                    final CircleBgDialog circleBgDialog = new CircleBgDialog(R.layout.quit_dialog, context);
                                    circleBgDialog.show();
                                    TextView queding = (TextView) circleBgDialog.findViewById(R.id.dialog_txt_1);
                                    TextView btnnot = (TextView) circleBgDialog.findViewById(R.id.cancle);
                                    TextView btnyes = (TextView) circleBgDialog.findViewById(R.id.report);
                                    // The prompt shows the balance formatted to two decimals.
                                    queding.setText("" + NumberUtils.formatTwoDecimals(Double.parseDouble(balanceData.getBalance())) + "，是否使用余额支付？");
                                    btnnot.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            circleBgDialog.dismiss();
                                        }
                                    });
                                    btnyes.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            circleBgDialog.dismiss();
                                            // payType 2 marks a balance payment, whose reply is
                                            // parsed as RegisterResponse.
                                            requestInstallment(data, 2, RegisterResponse.class);
                                        }
                                    });
                                } else {
                                    // Otherwise selectedPayType picks both the method and the
                                    // reply class: 0 sends payType 0 parsed as
                                    // PayZhiFuBaoResponse, and 1 sends payType 1 parsed as
                                    // WeChantResponse.
                                    if (0==selectedPayType){//支付宝
                                        requestInstallment(data, 0, PayZhiFuBaoResponse.class);
                                    }else if (1==selectedPayType){//微信
                                        requestInstallment(data, 1, WeChantResponse.class);
                                    }else {
                                        requestInstallment(data, 0, null);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the installmentsPay request with payType, member id and order number; responseClass
     * tells the network service which type to parse the reply into, and success branches on that
     * runtime type.
     */
    private void requestInstallment(StageOrderDetailsEntity data, int payType, final Class responseClass) {
        HashMap<String,String> params=new HashMap<>();
        params.put("payType",""+payType);
        params.put("",ZSLApplication.userData.getmId());
        params.put("orderNO",data.getOrderNO());

        networkService.getInstallment("installmentsPay", responseClass,params, new ZSLNetWorkService.NetworkServiceListener() {

            @Override
            public void success(Response response, Object data) {
                // Here data is the parsed reply, shadowing the stage entity. An Alipay reply with
                // status 1 passes its order info and signature to the pay helper.
                if (data instanceof PayZhiFuBaoResponse){//支付宝
                    PayZhiFuBaoResponse payZhiFuBaoResponse = (PayZhiFuBaoResponse) data;
                    if (payZhiFuBaoResponse.getStatus() == 1) {
                        if (null != payZhiFuBaoResponse) {
                            ZhiFuBaoData zhiFuBaoData = payZhiFuBaoResponse.getData();
                            if (null != zhiFuBaoData) {
                                String orderInfo = zhiFuBaoData.getOrderInfo();
                                String sign = zhiFuBaoData.getSign();
                                payHelper.payByAliPay(orderInfo,sign);
                            }
                        }
                    } else {
                        String msg1 = payZhiFuBaoResponse.getMsg();
                        if (null != msg1 && !msg1.equals("")) {
                            ToastHelper.show(context,"");
                        }
                    }
                }else if (data instanceof WeChantResponse){//微信
                    WeChantResponse weChantResponse = (WeChantResponse) data;
                    if (weChantResponse.getStatus() == 1) {
                        if (null != weChantResponse) {
                            payHelper.payByWeChat(weChantResponse);
                        }
                    } else {
                        ToastHelper.show(context,"");
                    }
                }else {
                    //余额
                    RegisterResponse registerResponse= (RegisterResponse) data;
                    // Any reply that is neither Alipay nor WeChat is cast to RegisterResponse, the
                    // balance-payment reply; on status 1 a broadcast tells the staging screen to
                    // reload its list.
                    if (registerResponse.getStatus()==1){
                        ToastHelper.show(context,"");
                        // 通知列表刷新
                        context.sendBroadcast(new Intent().setAction(ZSLMyStagingActivity.ACTION_STAGING_REFRESH));
                    }else {
                        ToastHelper.show(context,"");
                    }
                }
            }

            @Override
            public void falied(Response response, int errorCode, String msg) {
                // Failures show the service's message when one is given.
                if (null != msg) {
                    ToastHelper.show(context,msg);
                }
            }
        });
    }


}
