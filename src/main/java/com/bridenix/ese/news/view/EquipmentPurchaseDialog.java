/*
 * Drives the dialog for buying a batch of scanned equipment, either outright or by installments.
 * The constructor looks up the dialog's views. show() stores the product, price info, stage list
 * and equipment list, marks the stage at selectedIndex as selected, fills the views, attaches
 * listeners and displays the dialog. Tapping a grid item recomputes the amounts from that stage
 * and the device count. The bottom button builds a ZSLCartBean and opens the order screen only
 * after setAgreement has ticked the agreement check; until then it opens the agreement screen
 * instead.
 */
package com.bridenix.ese.news.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.library.image.ImageLoader;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.library.views.ZSLGridView;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.EquementData;
import com.bridenix.ese.networkservice.module.NewsBean;
import com.bridenix.ese.networkservice.module.StageBean;
import com.bridenix.ese.networkservice.module.StageResponse;
import com.bridenix.ese.networkservice.module.ZSLCartBean;
import com.bridenix.ese.news.activity.ZSLScanEqumentListActivity;
import com.bridenix.ese.news.activity.ZSLSubmitorderActivity;
import com.bridenix.ese.news.activity.ZSLXieYiActivity;
import com.bridenix.ese.news.adapter.StageAdapter;

import java.util.List;

/**
 * 设备购买对话框管理类
 */
public class EquipmentPurchaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView productImage;
    private TextView unitTypeText;
    private TextView countText;
    private LinearLayout returnLayout;
    private TextView returnText;
    private ImageView closeButton;
    private ZSLGridView payMethodGrid;
    private LinearLayout stagePaymentLayout;
    private TextView firstPaymentLabel;
    private TextView firstPaymentAmount;
    private TextView paymentAmount;
    private LinearLayout agreementLayout;
    private ImageView agreementCheck;
    private Button bottomButton;

    private StageAdapter stageAdapter;
    private Dialog dialog;
    /**
     * Index into stages of the chosen payment option; 0 is the one-off purchase. show() does not
     * reset it, so a reopened dialog keeps the last choice.
     */
    private int selectedIndex = 0;
    private Activity activity;
    /**
     * Agreement text copied into the cart bean; it stays empty until setAgreement is called.
     */
    private String agreement = "";
    private ImageLoader imageLoader;
    private NewsBean news;
    private StageResponse.StageInfo stageInfo;
    private List<StageBean> stages;
    private List<EquementData> equipments;

    /**
     * The dialog must already have its content view, because bindViews looks up every child view
     * by ID right away.
     */
    public EquipmentPurchaseDialog(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
        this.imageLoader = ImageLoader.getInstance();
        bindViews(dialog);
    }

    /**
     * stages, equipments and stageInfo must be non-null. The loop sets the selected flag directly
     * on the caller's StageBean objects, so the highlight follows selectedIndex.
     */
    public void show(NewsBean newsBean, StageResponse.StageInfo info, List<StageBean> stages, List<EquementData> equementDatas) {
        this.news = newsBean;
        this.stageInfo = info;
        this.stages = stages;
        this.equipments = equementDatas;
        for (int i = 0; i < this.stages.size(); i++) {
            if (i == selectedIndex) {
                this.stages.get(i).setSelected(true);
            } else {
                this.stages.get(i).setSelected(false);
            }
        }
        // refreshViews runs first because it creates stageAdapter, which onItemClick uses once the
        // listeners are attached.
        refreshViews();
        bindListeners();
        dialog.show();
    }

    // 查找并绑定所有视图组件
    private void bindViews(Dialog dialog) {
        // 商品图片
        productImage = (ImageView) dialog.findViewById(R.id.iv_dialog_product_image);
        // 设备型号
        unitTypeText = (TextView) dialog.findViewById(R.id.tv_dialog_equment_unit_type);
        // 购买数量
        countText = (TextView) dialog.findViewById(R.id.tv_dialog_equment_count);
        // 返回信息容器
        returnLayout = (LinearLayout) dialog.findViewById(R.id.layout_return);
        // 返回金额
        returnText = (TextView) dialog.findViewById(R.id.tv_dialog_return);
        // 关闭按钮
        closeButton = (ImageView) dialog.findViewById(R.id.iv_dialog_close);
        // 支付方式网格
        payMethodGrid = (ZSLGridView) dialog.findViewById(R.id.dialog_pay_method);
        // 分期支付信息容器
        stagePaymentLayout = (LinearLayout) dialog.findViewById(R.id.layout_stage_payment);
        // 首付（押金）金额
        firstPaymentLabel = (TextView) dialog.findViewById(R.id.tv_dialog_equment_first_payment);
        // 首期分期金额
        firstPaymentAmount = (TextView) dialog.findViewById(R.id.tv_dialog_equment_first_payment_amount);
        // 总支付金额
        paymentAmount = (TextView) dialog.findViewById(R.id.tv_dialog_equment_payment_amount);
        // 协议容器
        agreementLayout = (LinearLayout) dialog.findViewById(R.id.layout_xieyi);
        // 协议勾选图标
        agreementCheck = (ImageView) dialog.findViewById(R.id.iv_xieyi);
        // 底部按钮
        bottomButton = (Button) dialog.findViewById(R.id.detail_bottom_button);
    }

    // 更新界面视图
    private void refreshViews() {
        // The image, model and count are filled only when a product was passed in.
        if (news != null) {
            imageLoader.loadImageSized(activity, ZSLNetWorkService.mCommonUrl + news.getPicUrl(), productImage, R.mipmap.pic_default);
            unitTypeText.setText(news.getUnitType() == null ? "" : news.getUnitType());
            // The count is the number of scanned devices, and submitOrder reads this text back as
            // the order quantity.
            countText.setText("" + equipments.size());
        }
        // A new adapter is built on each show(), over the same list whose flags show() just set.
        stageAdapter = new StageAdapter(activity, stages, R.layout.item_dialog_stage_selection);
        payMethodGrid.setAdapter(stageAdapter);

        //默认隐藏返回和分期
        returnLayout.setVisibility(View.GONE);
        // Both panels start hidden, which matches the one-off purchase layout.
        stagePaymentLayout.setVisibility(View.GONE);

        // 设置总支付金额
        paymentAmount.setText("" + CommonUtils.formatTwoDecimals(Double.parseDouble(stageInfo.getSalePrice()) * equipments.size()));
        //加载图片
        imageLoader.loadImageFixed(activity, ZSLNetWorkService.mCommonUrl + news.getPicUrl(), productImage, R.mipmap.pic_default);
    }

    // 绑定事件监听
    private void bindListeners() {
        closeButton.setOnClickListener(this);
        payMethodGrid.setOnItemClickListener(this);
        agreementLayout.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
    }

    /**
     * Grid taps arrive in onItemClick, not here. IDs not listed are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.detail_bottom_button:
                // 提交订单
                submitOrder();
                break;
            case R.id.iv_dialog_close:
                // 关闭对话框
                dialog.dismiss();
                break;
            case R.id.layout_xieyi:
                // 打开协议页面
                openAgreement();
                break;
        }
    }

    // 跳转到协议页面
    private void openAgreement() {
        Intent intent = new Intent(activity, ZSLXieYiActivity.class);
        intent.putExtra("isRent", false);
        intent.putExtra("equipmentType", news.getUnitType());
        // The result for request code 100 goes to the host activity's onActivityResult, not to
        // this class.
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored so submitOrder later reads the same StageBean. selectItem updates
        // the adapter's highlight.
        selectedIndex = position;
        stageAdapter.selectItem(position);
        StageBean stage = (StageBean) parent.getItemAtPosition(position);
        // Position 0 is treated as the one-off purchase. Every other position is shown as an
        // installment plan.
        if (position == 0) {
            // 一次性购买，无分期或返回
            returnLayout.setVisibility(View.GONE);
            stagePaymentLayout.setVisibility(View.GONE);
            paymentAmount.setText("" + CommonUtils.formatTwoDecimals(Double.parseDouble(stageInfo.getSalePrice()) * equipments.size()));
        } else {
            // 分期支付方式
            returnLayout.setVisibility(View.VISIBLE);
            stagePaymentLayout.setVisibility(View.VISIBLE);
            // The amount shown now is deposit plus first installment, both times the device count.
            // For example, deposit 100, installment 50 and 2 devices give 200 + 100 = 300.00.
            double firstPay = Double.parseDouble(stageInfo.getDeposit()) * equipments.size();
            firstPaymentLabel.setText(CommonUtils.formatTwoDecimals(firstPay) + "元");
            double firstStagePay = Double.parseDouble(stage.getAmount()) * equipments.size();
            firstPaymentAmount.setText(CommonUtils.formatTwoDecimals(firstStagePay) + "元");
            paymentAmount.setText("" + CommonUtils.formatTwoDecimals(firstPay + firstStagePay));
            // 计算剩余分期金额
            double amount = Double.parseDouble(stage.getAmount());
            // The remaining amount is (getStagId() − 1) installments per device. For example,
            // getStagId() 12, amount 50 and 2 devices give 11 × 50 × 2 = 1100.00.
            double returnAmount = (stage.getStagId() - 1) * amount * equipments.size();
            returnText.setText(CommonUtils.formatTwoDecimals(returnAmount));
        }
    }

    // 提交订单逻辑
    private void submitOrder() {
        // The check is only ticked through setAgreement, so submitting first sends the user to the
        // agreement screen.
        if (agreementCheck.isSelected()) {
            ZSLCartBean bean = new ZSLCartBean();
            //商品编号
            bean.setArticleId(news.getArticleId());
            //设备型号
            bean.setUnitType(stageInfo.getUnitType() == null ? "" : stageInfo.getUnitType());
            // Device numbers are joined with a trailing comma and upper-cased, so "a1" and "b2"
            // become "A1,B2,". An empty list gives an empty string.
            StringBuffer sb = new StringBuffer();
            for (EquementData equementData : equipments) {
                sb.append(equementData.getEquementNumber()).append(",");
            }
            String equipmentNum = sb.toString();
            bean.setEquipmentNum(equipmentNum.toUpperCase());
            //数量
            bean.setNumber(countText.getText().toString());
            //首付
            bean.setDeposit(stageInfo.getDeposit());
            bean.setType("0");

            //是否按分期
            StageBean stageBean = stages.get(selectedIndex);
            // The installment flag depends on the bean's getStagId() being 0, not on the selected
            // position.
            bean.setIsByStag(stageBean.getStagId() == 0 ? "0" : "1");
            bean.setStagNumber(stageBean.getStagId() + "");
            bean.setPrice(stageInfo.getSalePrice());
            //总价
            bean.setTotalPrice(paymentAmount.getText().toString().trim());
            bean.setAgreement(agreement);


            Intent intent = new Intent(activity, ZSLSubmitorderActivity.class);
            intent.putExtra("cartcheck", bean);
            activity.startActivity(intent);

            dialog.dismiss();
            // After the order screen is launched, the dialog closes and the scan list activity is
            // finished through its static instance.
            ZSLScanEqumentListActivity.instance.finish();
        } else {
            openAgreement();
        }

    }

    // 设置协议内容并勾选协议
    public void setAgreement(String text) {
        // Called by the host with the agreement text. Ticking the check lets the next
        // bottom-button tap submit the order.
        agreement = text;
        agreementCheck.setSelected(true);
    }
}
