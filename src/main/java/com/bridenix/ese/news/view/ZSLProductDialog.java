/*
 * Shows a product order dialog for a list of scanned devices and turns the user's choice of buying
 * or renting into a ZSLCartBean for the order screen. The constructor asks the server for its time
 * and stores the reply in mStartDate when it arrives. It then looks up the dialog's views and
 * wires the listeners. setData fills in the product, the price and the count, then shows the
 * dialog. The buy and rent buttons, the count field and the tags all recompute the total through
 * refreshBuyTotal or refreshRentTotal. submitOrder only builds and sends the cart once an
 * agreement path has been stored for the current mode through signatureSuccess.
 */
package com.bridenix.ese.news.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLApplication;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.library.image.ImageLoader;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.library.views.ZSLXCFlowLayout;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.EquementData;
import com.bridenix.ese.networkservice.module.EquipmentInfoResponse;
import com.bridenix.ese.networkservice.module.NewsBean;
import com.bridenix.ese.networkservice.module.ZSLCartBean;
import com.bridenix.ese.news.activity.ZSLScanEqumentListActivity;
import com.bridenix.ese.news.activity.ZSLSubmitorderActivity;
import com.bridenix.ese.news.activity.ZSLXieYiActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Expects a Dialog whose content already contains every view id that findViews looks up, and an
 * Activity that opens the agreement and order screens.
 */
public class ZSLProductDialog implements View.OnClickListener, Serializable {

    private EditText mCountEdittext;
    private Activity mActivity;
    private Dialog mDialog;
    private ImageView mClose;
    private RadioButton mTypeBuy;
    private RadioButton mTypeZuLin;
    private String mEndDate;
    private EditText mAdvanceCharge;
    private View mAdvace;
    private RelativeLayout mTip;

    /**
     * The time request is asynchronous, so until it answers, mStartDate keeps the device time from
     * its field initializer, and any total computed before then uses that date.
     */
    public ZSLProductDialog(Dialog dialog, Activity activity) {
        this.mActivity = activity;
        this.mDialog = dialog;
        // 获取系统 时间
        OkGo.get(ZSLNetWorkService.mSystemTime)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The response body is read as epoch milliseconds; a non-numeric body
                        // throws here rather than reaching onError.
                        mStartDate = new Date(Long.parseLong(response.body()));
                        LogUtil.d("dialog", "mSystemTime=========" + String.valueOf(mStartDate));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a failed request the start date falls back to the current device
                        // time.
                        mStartDate = new Date();// 默认系统时间
                    }
                });
        // findViews must run before bindListeners, because the listeners are attached to the views
        // it looks up.
        findViews();
        bindListeners();
    }

    /**
     * Set from the count field by the TextWatcher and by readCount; an empty field counts as 1.
     */
    private int mCount = 1;// 数量
    /**
     * Index of the last tag that checked the tags, or -1 when there is none; TagClickListener uses
     * it to detect a repeat tap.
     */
    private int mPreIndex = -1;
    private List<String> mDetailSize;
    /**
     * Index of the selected lease-term tag, or -1 before initTagLayout runs.
     */
    private int mSelectIndex = -1;
    private ImageButton mXieYiCheckBox;
    private TextView mXieYi;
    private EquipmentInfoResponse.DataBean mDataBean;
    private NewsBean mData;
    private ImageView mProductImage;//商品图标
    private TextView mName;
    private TextView mPrice;
    private TextView mTotal;// 总金额
    private ImageLoader mImageLoadUtil = ImageLoader.getInstance(); // 图片加载
    private Button mBuy;


    /**
     * Its size drives the default count, the minimum advance payment and the comma-joined
     * equipment numbers.
     */
    private List<EquementData> mEquementDataList;// 当前仪器列表
    private double mSalePrice;
    private double mRentPrice;
    private ZSLXCFlowLayout mXCFLayout;
    private TextView mTipYear;
    private TextView mTotalPriceLabel;

    /**
     * Replaced by the server time when the constructor's request completes, and used as the lease
     * start and as the base for mEndDate.
     */
    private Date mStartDate = new Date();//默认系统时间
    /**
     * Holds signed agreement paths under the keys "rent" and "purcharse", so each mode remembers
     * its own signature when the user switches.
     */
    private HashMap<String, String> mAgreementPaths = new HashMap<>();//协议保存

    /**
     * mEquementDataList must not be null, because bindData reads its size.
     */
    public void setData(NewsBean data, EquipmentInfoResponse.DataBean dataBean, List<EquementData> mEquementDataList) {
        this.mData = data;
        this.mDataBean = dataBean;
        this.mEquementDataList = mEquementDataList;
        bindData();
        show();
    }

    private void bindData() {
        if (mData != null) {
            String productimageurl = mData.getPicUrl();
            mImageLoadUtil.loadImageSized(mActivity, ZSLNetWorkService.mCommonUrl + productimageurl, mProductImage, R.mipmap.pic_default);
            // 名称
            String name = mData.getUnitType();
            mName.setText(name == null ? "" : name);
            // 销售价格
            mSalePrice = mData.getSalePrice();
            // 租赁价格
            if (mDataBean != null) {
                // The rent price shown and multiplied is the down payment per device, parsed from
                // text; a non-numeric value throws here.
                mRentPrice = Double.parseDouble(mDataBean.getDownPayment());// 取首付
                mTipYear.setText(CommonUtils.toChineseNumber(mDataBean.getLeaseAgeLimit()) + "年");
            }
            // The checkbox is only ever set to selected here, never cleared, so a selection made
            // earlier in the session stays.
            if (mTypeBuy.isChecked()) {
                if (mAgreementPaths.size() > 0 && mAgreementPaths.get("purcharse") != null && !mAgreementPaths.get("purcharse").equals("")) {
                    mXieYiCheckBox.setSelected(true);
                }
            } else {
                if (mAgreementPaths.size() > 0 && mAgreementPaths.get("rent") != null && !mAgreementPaths.get("rent").equals("")) {
                    mXieYiCheckBox.setSelected(true);
                }
            }

            // 数量
            mCountEdittext.setText(mEquementDataList.size() + "");

            // 预付款默认值
            mAdvanceCharge.setText(mEquementDataList.size() * 100 + "");
            // The count set just above already fires the TextWatcher, which refreshes the total;
            // this branch also sets the price line and its label for the mode that is checked.
            if (mTypeBuy.isChecked()) {
                // 价格
                String priceStr = CommonUtils.formatTwoDecimals(mSalePrice);
                mPrice.setText("￥" + priceStr);
                mTotalPriceLabel.setText("总金额");
                refreshBuyTotal();
            } else {
                String priceStr = CommonUtils.formatTwoDecimals(mRentPrice);
                mPrice.setText("租赁首付：￥" + priceStr + " 元/台");
                mTotalPriceLabel.setText("首付款金额");
                refreshRentTotal();
            }
        }
    }

    // 更新购买总价
    private void refreshBuyTotal() {
        String number = mCountEdittext.getText().toString();
        // For example, a count of 3 at a sale price of 1200.0 gives 3600.0.
        double total = mSalePrice * Integer.parseInt(number);
        mTotal.setText("￥" + CommonUtils.formatTwoDecimals(total));
    }

    // 更新租赁总价
    private void refreshRentTotal() {
        LogUtil.d("你好", "在dilog" + ZSLApplication.serverTime);
        String number = mCountEdittext.getText().toString();//设备租赁台数
        // mEndDate is recomputed from mStartDate on every refresh, and submitOrder later parses it
        // back with parseSlashDateTime.
        mEndDate = CommonUtils.addDateOffset(1, mStartDate, 2);

        // For example, a down payment of 500 with a count of 4 gives a total of 2000.0, shown
        // after the ￥ sign.
        mTotal.setText("￥" + CommonUtils.formatTwoDecimals(mRentPrice * Integer.parseInt(number)));
    }

    private void bindListeners() {
        mClose.setOnClickListener(this);
        mBuy.setOnClickListener(this);
        mXieYi.setOnClickListener(this);
        mTypeBuy.setOnClickListener(this);
        mTypeZuLin.setOnClickListener(this);
        mXieYiCheckBox.setOnClickListener(this);
        // Every edit to the count recomputes the total in the mode that is checked.
        mCountEdittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (TextUtils.isEmpty(s.toString())) {
                        // Setting the text to "1" fires this callback again with "1", which sets
                        // mCount and refreshes the total a second time.
                        mCountEdittext.setText("1");
                        mCount = 1;
                    } else {
                        mCount = Integer.parseInt(s.toString());
                    }
                    refreshTotal();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 初始化控件
     */
    private void findViews() {
        // All views are looked up on the dialog, not on the activity, so the dialog's content has
        // to be set before this constructor runs.
        mCountEdittext = (EditText) mDialog.findViewById(R.id.edit_count);
        mClose = (ImageView) mDialog.findViewById(R.id.close);
        mXCFLayout = (ZSLXCFlowLayout) mDialog.findViewById(R.id.flowlayout);// 自定义流式布局

        mProductImage = (ImageView) mDialog.findViewById(R.id.product_image);// 商品图片
        mName = (TextView) mDialog.findViewById(R.id.name);// 商品名称
        mPrice = (TextView) mDialog.findViewById(R.id.price);// 商品价格

        mXieYi = (TextView) mDialog.findViewById(R.id.tv_xieyi);// 租赁协议或购买协议

        mTotal = (TextView) mDialog.findViewById(R.id.bottom_price);// 总价
        mTip = (RelativeLayout) mDialog.findViewById(R.id.tip);// 租赁期限
        mBuy = (Button) mDialog.findViewById(R.id.detail_bottom_button);// 立即购买

        mTypeBuy = (RadioButton) mDialog.findViewById(R.id.buy);
        mTypeZuLin = (RadioButton) mDialog.findViewById(R.id.rent);
        mXieYiCheckBox = (ImageButton) mDialog.findViewById(R.id.iv_xieyi);
        mTipYear = (TextView) mDialog.findViewById(R.id.tv_tip_year);
        mTotalPriceLabel = (TextView) mDialog.findViewById(R.id.tv_total_price_label);

        mAdvace = mDialog.findViewById(R.id.ll_advance);
        mAdvanceCharge = (EditText) mDialog.findViewById(R.id.et_advance_charge);
        // Called last, so the dialog always opens in rent mode.
        initRentDefaults();
    }

    // 租赁默认选项
    private void initRentDefaults() {
        // Checking rent here means bindData takes the rent branch unless the user picks buy first.
        mTypeZuLin.setChecked(true);
        mXieYi.setText("租赁协议");
        mBuy.setText("立即租赁");
    }

    public void show() {
        mDialog.show();
    }

    @Override
    public void onClick(View arg0) {
        // Views are told apart by id, because the dialog itself is the click listener for every
        // one of them.
        switch (arg0.getId()) {
            case R.id.detail_bottom_button:// 立即购买，或立即租赁
                submitOrder();
                break;

            // The agreement image and the agreement text both open the same agreement screen, with
            // request code 100 and the current mode.
            case R.id.iv_xieyi:
                Intent intent2 = new Intent(mActivity,
                        ZSLXieYiActivity.class);
                intent2.putExtra("isRent", mTypeZuLin.isChecked());
                intent2.putExtra("equipmentType", mData.getUnitType());
                mActivity.startActivityForResult(intent2, 100);
                break;
            case R.id.tv_xieyi:
                Intent intent = new Intent(mActivity,
                        ZSLXieYiActivity.class);
                intent.putExtra("isRent", mTypeZuLin.isChecked());
                intent.putExtra("equipmentType", mData.getUnitType());
                mActivity.startActivityForResult(intent, 100);
                break;
            case R.id.close:// 关闭
                mDialog.dismiss();
                break;
            case R.id.buy:// 购买
                // The buy price is read fresh from mData, and the lease-term tip and the advance
                // row are hidden.
                mPrice.setText("￥" + CommonUtils.formatTwoDecimals(mData.getSalePrice()));

                mTip.setVisibility(View.GONE);
                mXieYi.setText("购买协议");
                mBuy.setText("立即购买");

                mAdvace.setVisibility(View.GONE);
                // The checkbox shows whether a purchase agreement path has been stored, so
                // switching modes does not carry the other mode's signature over.
                if (mAgreementPaths.size() > 0 && mAgreementPaths.get("purcharse") != null && !mAgreementPaths.get("purcharse").equals("")) {
                    mXieYiCheckBox.setSelected(true);
                } else {
                    mXieYiCheckBox.setSelected(false);
                }

                refreshBuyTotal();
                break;
            case R.id.rent:// 租赁
                // Rent mode reparses the down payment from mDataBean and shows the lease-term tip
                // and the advance payment row again.
                mPrice.setText("租赁首付：￥" + CommonUtils.formatTwoDecimals(Double.parseDouble(mDataBean.getDownPayment())) + " 元/台");

                mTip.setVisibility(View.VISIBLE);
                mXieYi.setText("租赁协议");
                mBuy.setText("立即租赁");

                mAdvace.setVisibility(View.VISIBLE);
                refreshRentTotal();
                if (mAgreementPaths.size() > 0 && mAgreementPaths.get("rent") != null && !mAgreementPaths.get("rent").equals("")) {
                    mXieYiCheckBox.setSelected(true);
                } else {
                    mXieYiCheckBox.setSelected(false);
                }
                break;

            default:
                break;
        }
    }

    private void submitOrder() {
        // 价格
        String priceStr = mPrice.getText().toString();
        // Checks the price label's text; bindData and the mode buttons always write a prefix into
        // it.
        if (priceStr == null || priceStr.equals("")) {
            ToastHelper.show(mActivity, "该产品没单价，无法下单");
        } else {

            // 签署过租赁协议或立即购买协议
            if (mXieYiCheckBox.isSelected()) {
                // Only reached once an agreement for the current mode is marked as signed;
                // otherwise the else branch sends the user to sign first.
                ZSLCartBean cartBean = new ZSLCartBean();
                cartBean.setDeposit(mData.getDeposit());// 保证金
                cartBean.setUnitType(mData.getUnitType() == null ? "" : mData.getUnitType());// 设置设备型号
                cartBean.setNumber(mCountEdittext.getText().toString());// 数量
                // Drops anything from the first "(" on, then drops the first character, the
                // currency sign; for example, "￥3600.00" becomes "3600.00".
                String totalPrice = mTotal.getText().toString().split("\\(")[0].substring(1);
                LogUtil.d("totalPrice--", totalPrice);
                cartBean.setTotalPrice(totalPrice);
                // The cart type is "0" for buy and "1" for rent.
                cartBean.setType(mTypeBuy.isChecked() ? "0" : "1");// 0代表购买，1代表租赁

                if (mTypeBuy.isChecked()) {
                    cartBean.setPrice(CommonUtils.formatTwoDecimals(mSalePrice));// 销售单价
                } else {
                    cartBean.setDownPayment(mDataBean.getDownPayment());
                    cartBean.setLeaseAgeLimit(mDataBean.getLeaseAgeLimit());// 租赁期限单位是年
                    // 单价取各期实际租金的平均值
                    List<EquipmentInfoResponse.DataBean.LeaseListBean> leaseList = mDataBean.getLeaseList();
                    // The unit price is the mean of the actual lease amounts; for example, 100,
                    // 200 and 300 give 600 / 3 = 200.
                    double total = 0;
                    if (leaseList != null) {
                        for (EquipmentInfoResponse.DataBean.LeaseListBean bean : leaseList) {
                            total += Double.parseDouble(bean.getActualLease());
                        }
                        cartBean.setPrice(CommonUtils.formatTwoDecimals(total / leaseList.size()));
                    } else {
                        cartBean.setPrice(CommonUtils.formatTwoDecimals(0.0));
                    }

                    String advance = mAdvanceCharge.getText().toString().trim();// 预付款金额
                    if (!TextUtils.isEmpty(advance)) {
                        cartBean.setAdvance(advance);
                        // For example, 3 devices need at least 300. An entry of 250 is rejected as
                        // too small, 350 is rejected as not a multiple of 100, and 400 is
                        // accepted. Either rejection returns before the order screen opens.
                        int needSum = mEquementDataList.size() * 100;// 最低预付款金额
                        if (Integer.parseInt(advance) < needSum) {
                            ToastHelper.show(mActivity, "预付款最小金额为：" + needSum + "元");
                            return;
                        } else if (Integer.parseInt(advance) % 100 != 0) {
                            ToastHelper.show(mActivity, "格式有误，请输入100的整数倍！");
                            return;
                        }
                    } else {
                        // An empty advance field is sent as "0" and is not checked against the
                        // minimum.
                        cartBean.setAdvance("0");
                    }
                }

                if (mTypeZuLin.isChecked()) {
                    cartBean.setYear(CommonUtils.toChineseNumber(mDataBean.getLeaseAgeLimit()) + "年");
                }
                if (mTypeBuy.isChecked()) {
                    cartBean.setAgreement(mAgreementPaths.get("purcharse"));// 协议路径
                    LogUtil.d("你好", "买的协议" + mAgreementPaths.get("purcharse"));
                } else {
                    cartBean.setAgreement(mAgreementPaths.get("rent"));// 协议路径
                    LogUtil.d("你好", "租赁的协议" + mAgreementPaths.get("rent"));
                }
                cartBean.setPicUrl(mData.getPicUrl());// 设置图片路径
                cartBean.setStartTime(CommonUtils.formatDateTime(mStartDate));//起租日期
                // The end date text built by refreshRentTotal is parsed back and reformatted the
                // same way as the start date.
                cartBean.setEndTime(CommonUtils.formatDateTime(CommonUtils.parseSlashDateTime(mEndDate)));//结束日期


                // 设备编号
                String equipment = "";
                // Each number is followed by a comma, so "a1" and "b2" become "a1,b2,", and then
                // "A1,B2," after upper-casing.
                for (EquementData data : mEquementDataList) {
                    equipment += data.getEquementNumber() + ",";
                }
                cartBean.setEquipmentNum(equipment.toUpperCase());
                Intent intent = new Intent(mActivity, ZSLSubmitorderActivity.class);
                // The cart goes to the order screen as an intent extra, then this dialog closes
                // and the static scan-list activity instance is finished.
                intent.putExtra("cartcheck", cartBean);
                mActivity.startActivity(intent);
                mDialog.dismiss();
                ZSLScanEqumentListActivity.instance.finish();
            } else {
                // Without a signed agreement, pressing the order button opens the agreement screen
                // instead of ordering.
                Intent intent2 = new Intent(mActivity, ZSLXieYiActivity.class);
                intent2.putExtra("isRent", mTypeZuLin.isChecked());
                intent2.putExtra("equipmentType", mData.getUnitType());
                mActivity.startActivityForResult(intent2, 100);
            }
        }
    }

    /**
     * Reads the count field into mCount, using 1 for empty text; non-numeric text throws
     * NumberFormatException.
     */
    public void readCount() {
        String current = mCountEdittext.getText().toString();
        if (current != null && !current.equals("")) {
            mCount = Integer.parseInt(current);
        } else {
            mCount = 1;
        }
    }

    /**
     * Rebuilds the four lease-term tags from scratch, stores each tag's index as its view tag for
     * TagClickListener, and preselects the first tag.
     */
    private void initTagLayout() {
        if (mDetailSize == null) {
            mDetailSize = new ArrayList<>();
        }
        mDetailSize.clear();
        mDetailSize.add("半年");
        mDetailSize.add("一年");
        mDetailSize.add("两年");
        mDetailSize.add("三年");

        mXCFLayout.removeAllViews();

        // 设置布局参数
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 11;
        if (mDetailSize != null && mDetailSize.size() > 0) {
            for (int i = 0; i < mDetailSize.size(); i++) {
                LogUtil.d("你好", "添加流失布局" + mDetailSize.size() + "==================" + i);
                View item = LayoutInflater.from(mActivity).inflate(R.layout.item_flowlayout, null);
                CheckBox tv = (CheckBox) item.findViewById(R.id.tv_tagContent);
                tv.setText(mDetailSize.get(i));
                tv.setTag(i);
                // Only the first tag starts checked, which sets mSelectIndex to 0.
                if (i == 0) {
                    tv.setChecked(true);
                    mSelectIndex = i;
                }
                // TagClickListener finds the CheckBoxes by child index, so the order in which they
                // are added here must match mDetailSize.
                tv.setOnClickListener(new TagClickListener());
                mXCFLayout.addView(item, layoutParams);
            }

        }
    }

    /**
     * Picks the total formula from the radio button that is checked, since the count field is
     * shared by both modes.
     */
    private void refreshTotal() {
        if (mTypeBuy.isChecked()) {
            refreshBuyTotal();
        } else {
            refreshRentTotal();
        }
    }

    /**
     * Stores the signed agreement path under the key for the mode that is checked now and marks
     * the checkbox, which enables submitOrder.
     */
    public void signatureSuccess(String mPath) {
        if (mTypeZuLin.isChecked()) {
            mAgreementPaths.put("rent", mPath);
        } else {
            mAgreementPaths.put("purcharse", mPath);
        }
        mXieYiCheckBox.setSelected(true);
    }

    /**
     * Keeps a single tag checked among the flow layout's children, then refreshes the rent total.
     */
    class TagClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            int position = (Integer) arg0.getTag();
            mSelectIndex = position;
            // A repeat tap on the same tag only clears mPreIndex and does not recheck the tags, so
            // a third tap runs the exclusive loop again.
            if (mSelectIndex == mPreIndex) {
                mPreIndex = -1;
            } else {
                // Child i of the flow layout is assumed to be tag i, as initTagLayout built them.
                for (int i = 0; i < mDetailSize.size(); i++) {
                    CheckBox cb = (CheckBox) mXCFLayout.getChildAt(i).findViewById(R.id.tv_tagContent);
                    if (i == mSelectIndex) {
                        cb.setChecked(true);
                    } else {
                        cb.setChecked(false);
                    }
                }
                mPreIndex = mSelectIndex;
            }
            // The rent total is refreshed after any tag tap, even when the dialog is in buy mode.
            refreshRentTotal();
        }
    }


}
