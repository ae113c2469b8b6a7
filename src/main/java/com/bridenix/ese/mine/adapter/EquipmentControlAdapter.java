/*
 * Binds one equipment-control order to each list row and wires three actions per row. The order
 * state code (1–4) sets the equipment-number text and the receive button's look, and the type code
 * decides whether the end time, pay button and balance row appear. Receive sends a "receipt"
 * request through the shared network service and, on success, asks the hosting
 * ZSLEquipmentControlActivity to reload, so the context must be that activity. Pay opens
 * ZSLPayActivity with the bean as an extra. Contract loads the agreement image by URL and shows it
 * full screen, with a loading dialog held open until the load ends.
 */
package com.bridenix.ese.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.library.base.BaseListAdapter;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.library.base.ViewHolder;
import com.bridenix.ese.library.image.ImageLoader;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.library.picture.view.FullscreenPictureDialog;
import com.bridenix.ese.library.views.LoadingDialog;
import com.bridenix.ese.mine.activity.ZSLEquipmentControlActivity;
import com.bridenix.ese.mine.activity.ZSLPayActivity;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.EquimentControlBean;
import com.bridenix.ese.networkservice.module.RegisterResponse;

import java.util.HashMap;
import java.util.List;

public class EquipmentControlAdapter extends BaseListAdapter<EquimentControlBean> {

    /**
     * One full-screen dialog is created per adapter and reused for every row's contract image.
     */
    private FullscreenPictureDialog pictureDialog;
    /**
     * Shared by all rows; shown when a contract image load starts and dismissed in both load
     * callbacks.
     */
    private LoadingDialog loadingDialog;
    private Context context;
    /**
     * Holds the list reference passed to the constructor; convert reads only its size, to find the
     * last row.
     */
    private List items2;
    /**
     * Both dialogs are built once here from the given context rather than per bind, so rebinding
     * rows never creates new dialogs.
     */
    public EquipmentControlAdapter(Context context, List items, int resLayoutId) {
        super(context, items, resLayoutId);
        this.context = context;
        this.items2 = items;

        pictureDialog = new FullscreenPictureDialog(context, R.style.Dialog_Fullscreen);
        loadingDialog  = new LoadingDialog(context);
    }

    @Override
    public void convert(final ViewHolder holder, final EquimentControlBean bean) {
        TextView number = (TextView) holder.findView(R.id.tv_econe);//提货单递增序号
        TextView equipmentCount = (TextView) holder.findView(R.id.tv_ectwo);//设备数量
        TextView endtime = (TextView) holder.findView(R.id.tv_ecthree);
        TextView ecFour = (TextView) holder.findView(R.id.tv_ecfour);
        TextView receive = (TextView) holder.findView(R.id.tv_receive);
        TextView payRepayment = (TextView) holder.findView(R.id.tv_pay);

        TextView contract = (TextView) holder.findView(R.id.tv_contract);
        // Turns the count into text so the CharSequence overload of setText is used; if the count
        // is an int, passing it bare would pick the overload that treats it as a resource id.
        equipmentCount.setText(bean.getNumber()+"");
        RelativeLayout balanceRL = (RelativeLayout) holder.findView(R.id.rl_balance);
        TextView balance = (TextView) holder.findView(R.id.tv_balance);
        // In each of states 1 to 4 the comma-separated equipment numbers are shown one per line,
        // so "A1,B2" becomes "A1" over "B2"; any other state code leaves the number and receive
        // views as they were.
        if (bean.getOrderState() == 1) {// 未领取
            /**订单状态(1未领取，2已领取(只针对小于90天的才有已领取和未领取)，3续租未支付，4已支付)*/
            number.setText(bean.getEquipmentNum().replaceAll(",", "\n"));
            receive.setBackgroundResource(R.drawable.button_bg_gray);
            receive.setTextColor(ContextCompat.getColor(context,R.color.color666));
        } else if(bean.getOrderState() == 2){ //已领取
            number.setText(bean.getEquipmentNum().replaceAll(",", "\n"));
            // State 2 is the only one that gives the receive button red with white text; states 1,
            // 3 and 4 get gray with dark text.
            receive.setBackgroundResource(R.drawable.button_bg_red);
            receive.setTextColor(ContextCompat.getColor(context,R.color.colorWhite));
        } else if(bean.getOrderState() == 3){ //未支付
            number.setText(bean.getEquipmentNum().replaceAll(",", "\n"));
            // States 3 and 4 also clear the receive label, while states 1 and 2 keep the label
            // from the layout.
            receive.setText("");
            receive.setBackgroundResource(R.drawable.button_bg_gray);
            receive.setTextColor(ContextCompat.getColor(context,R.color.color666));
        } else if(bean.getOrderState() == 4){ //已支付
            number.setText(bean.getEquipmentNum().replaceAll(",", "\n"));
            receive.setText("");
            receive.setBackgroundResource(R.drawable.button_bg_gray);
            receive.setTextColor(ContextCompat.getColor(context,R.color.color666));
        }
        /**类型 (1续租或未领取，2未续租)*/
        if (bean.getType() == 1) {
            // Type 1 shows the end time, the pay button and the balance row; every other type
            // hides all three.
            endtime.setText(bean.getEndTime());
            payRepayment.setVisibility(View.VISIBLE);
            /**订单状态(1未领取，2已领取(只针对小于90天的才有已领取和未领取)，3续租未支付，4已支付)*/
            balanceRL.setVisibility(View.VISIBLE);
            // Within type 1, only state 4 greys out and disables pay; every other state leaves it
            // green and clickable.
            if(bean.getOrderState() == 4){
               /*已经支付*/
                payRepayment.setBackgroundResource(R.drawable.button_bg_gray);
                // Disabling the view stops its click listener from firing, so a paid order cannot
                // open the payment screen again.
                payRepayment.setEnabled(false);
                payRepayment.setTextColor(ContextCompat.getColor(context,R.color.color666));
            } else{ //没有支付
                payRepayment.setBackgroundResource(R.drawable.button_bg_green);
                payRepayment.setEnabled(true);
                payRepayment.setTextColor(ContextCompat.getColor(context,R.color.colorWhite));
            }
        } else {
            endtime.setText("");
            // INVISIBLE keeps the pay button's space in the row, while the balance row below uses
            // GONE and collapses.
            payRepayment.setVisibility(View.INVISIBLE);
            balanceRL.setVisibility(View.GONE);
        }
        // A non-empty balance string is parsed as a double and then formatted by
        // CommonUtils.formatTwoDecimals; a string that does not parse makes parseDouble throw
        // NumberFormatException.
        if(!TextUtils.isEmpty(bean.getBalance())){
            balance.setText(""+ CommonUtils.formatTwoDecimals(Double.parseDouble(bean.getBalance())));
        } else{
            balance.setText("");
        }
        View viewdivider = holder.findView(R.id.viewdivider);
        // The last position is size minus one, so with 5 orders only position 4 hides its divider.
        if(holder.getPosition() == items2.size()-1){
            viewdivider.setVisibility(View.GONE);
        }
        // Built once per bind and captured by the receive listener, so the request carries the
        // bean's ids as they were at bind time.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("", bean.getRrId());//收货id
        params.put("", bean.getmId());
        /**领取控机*/
        receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States 1 and 3 leave the click without effect; only other states send the
                // receipt request.
                if (bean.getOrderState() == 3 || bean.getOrderState() == 1) { // 未领取
                } else {
                    // The reply comes back to exactly one of the two callbacks below.
                    ZSLNetWorkService.getInstance().ready2Order("receipt", RegisterResponse.class,
                            params, new ZSLNetWorkService.NetworkServiceListener<RegisterResponse>() {

                                @Override
                                public void success(Response<RegisterResponse> response, RegisterResponse result) {
                                    onReceiptSuccess(response, result);
                                }
                                
                                @Override
                                public void falied(Response<RegisterResponse> response, int code, String msg) {
                                    // On failure, only the message from the service is shown and
                                    // the list is left as it was.
                                    ToastHelper.show(context, msg);
                                }
                            });
                }
            }

            // 更新控机列表
            public void onReceiptSuccess(Response<RegisterResponse> response, RegisterResponse result) {
            	// Shows the server's message, then casts the context to
            	// ZSLEquipmentControlActivity to trigger a reload; any other host context throws
            	// ClassCastException here.
            	ToastHelper.show(context, result.getMsg());
            	((ZSLEquipmentControlActivity)context).onAddressListChanged(null);
			}
        });
        /**缴费支付*/
        payRepayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**缴费支付*/
                Intent mIntent = new Intent(context, ZSLPayActivity.class);
                // putExtra with an object needs the bean class to be Serializable or Parcelable;
                // ZSLPayActivity reads it back under the key "detail".
                mIntent.putExtra("detail", bean);
                context.startActivity(mIntent);
            }
        });

        contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog stays up until either callback dismisses it.
                loadingDialog.show();
                // The image URL is the service's common base URL followed by the bean's
                // agreement-photo path.
                ImageLoader.getInstance().loadBitmap(context,
                        ZSLNetWorkService.mCommonUrl + bean.getAgreementPhoto(),
                        new ImageLoader.BitmapCallback() {
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                loadingDialog.dismiss();
                                // The bitmap is handed to the dialog before show, so the dialog
                                // opens with the new image.
                                pictureDialog.setBitmap(bitmap, context);
                                pictureDialog.show();
                            }

                            @Override
                            public void onFailure() {
                                loadingDialog.dismiss();
                                ToastHelper.show(context, "");
                            }
                        });
            }
        });
    }
}
