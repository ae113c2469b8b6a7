/*
 * Runs checkout for a single cart item: it shows the item and total, loads or lets the user pick a
 * delivery address, then drives a chain of network calls. Submitting first confirms the order on
 * the server, then composes a contract image from the cart's agreement picture and uploads it,
 * then queries the member balance, and finally pays by balance, Alipay or WeChat. The confirmed
 * order is kept in confirmOrderData, so a later submit resumes after confirmation instead of
 * confirming again. Third-party payment results arrive through an observer on the application
 * store, which opens the success or failure screen or cancels the order.
 */
package com.bridenix.ese.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLApplication;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.common.LoginHelper;
import com.bridenix.ese.common.BalanceUtils;
import com.bridenix.ese.common.store.IntPairListener;
import com.bridenix.ese.common.store.IntPairObservable;
import com.bridenix.ese.common.store.IntPairObserver;
import com.bridenix.ese.library.handWriting.ResultCallback;
import com.bridenix.ese.library.handWriting.PosterComposer;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.library.views.ZSLListView;
import com.bridenix.ese.library.views.CircleBgDialog;
import com.bridenix.ese.library.views.LoadingDialog;
import com.bridenix.ese.mine.manager.AddressManager;
import com.bridenix.ese.mine.activity.ZSLManageAddressActivity;
import com.bridenix.ese.news.adapter.CartAdapter;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.BalanceResponse;
import com.bridenix.ese.networkservice.module.ConfirmOrderData;
import com.bridenix.ese.networkservice.module.ConfirmOrderDataResponse;
import com.bridenix.ese.networkservice.module.DefaultAddressResponse;
import com.bridenix.ese.networkservice.module.PayZhiFuBaoResponse;
import com.bridenix.ese.networkservice.module.RegisterResponse;
import com.bridenix.ese.networkservice.module.WeChantResponse;
import com.bridenix.ese.networkservice.module.ZSLCartBean;
import com.bridenix.ese.networkservice.module.ZSLManageAddressBean;
import com.bridenix.ese.networkservice.module.ZhiFuBaoData;
import com.bridenix.ese.personInfo.ZSLLoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


/**
 * Lifecycle hooks from the base class build the views, read the cart and register listeners; each
 * payment step is started from the callback of the previous network request.
 */
public class ZSLSubmitorderActivity extends ZSLBaseActivity {
    private RadioButton wechatRadio, alipayRadio;
    private Button submitButton;
    private TextView totalMoneyText;
    private TextView totalPriceLabel;
    private RelativeLayout selectAddressLayout;
    private RelativeLayout addressDetailLayout;
    private EditText remarkEdit;
    private TextView nameText, phoneText, addressText;
    /**
     * Non-null once the server has confirmed the order; cleared again only when a cancel request
     * succeeds, so it decides whether a submit confirms afresh or resumes.
     */
    private ConfirmOrderData confirmOrderData;
    private ZSLManageAddressBean selectedAddress;
    /**
     * Created lazily and shared by every step of the submit chain; each path that ends the chain
     * dismisses it.
     */
    private LoadingDialog loadingDialog;
    private ZSLListView listView;
    private ZSLCartBean cartBean;
    private List<ZSLCartBean> cartList;
    /**
     * Request code that onActivityResult matches to pick up the address chosen in the address
     * manager.
     */
    public static final int REQUEST_ADDRESS = 201;
    private static final int DEFAULT_FLAG = 1;
    private String pendingOrderId = "-1";
    private CircleBgDialog balanceDialog;
    /**
     * Built on first use and reused for every later agreement upload.
     */
    private PosterComposer agreementMaker;
    private AddressManager addressManager = AddressManager.getInstance();
    private IntPairObserver payObserver;
    @Override
    protected void initView() {
        // The title bar is configured and the pay helper initialised with this activity before the
        // layout is set.
        configTitleBarWithRes(2, "", R.mipmap.back_image);
        addressManager.initPay(this);
        setContentView(R.layout.activity_submit_order);
        selectAddressLayout = (RelativeLayout) findViewById(R.id.select_address);
        addressDetailLayout = (RelativeLayout) findViewById(R.id.address_detail);
        listView = (ZSLListView) findViewById(R.id.listview);
        wechatRadio = (RadioButton) findViewById(R.id.radio_weixin);
        // WeChat is the default payment choice; startPayment and payOrder read these radios at
        // submit time.
        wechatRadio.setChecked(true);
        alipayRadio = (RadioButton) findViewById(R.id.radio_zhifubao);
        submitButton = (Button) findViewById(R.id.submit_order);
        nameText = (TextView) findViewById(R.id.name);
        phoneText = (TextView) findViewById(R.id.phone_number);
        addressText = (TextView) findViewById(R.id.order_address);
        totalMoneyText = (TextView) findViewById(R.id.totalMoney);
        remarkEdit = (EditText) findViewById(R.id.remark);
        // Pushed here and removed in finish, so the shared stack holds this screen only while it
        // is open.
        activityStack.push(this);
        totalPriceLabel = (TextView) findViewById(R.id.tv_total_price_label);
    }

    @Override
    protected void bindEvents() {
        Intent intent = getIntent();
        if (intent != null) {
            cartBean = (ZSLCartBean) intent.getSerializableExtra("cartcheck");
            // The total is shown only when an intent exists, and the cart bean read here is the
            // one every later step prices and submits.
            totalMoneyText.setText("" + cartBean.getTotalPrice());
        }
        cartList = new ArrayList<>();
        // The list holds just this one bean, so the adapter shows a single order line.
        cartList.add(cartBean);
        listView.setAdapter(new CartAdapter(this, this, cartList, R.layout.item_submit));
        // The payment observer is registered before any submit can happen, so SDK results always
        // find a listener.
        registerPayCallback();
        loadDefaultAddress();
    }

    /**
     * Without a token the user is sent to login and no address is requested.
     */
    private void loadDefaultAddress() {
        String token = userInfoStore.getToken(this);
        if (token == null) {
            startActivityWithBundle(null, ZSLLoginActivity.class);
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("", token);
            networkService.getDefaultAddress("default", DefaultAddressResponse.class, param, new ZSLNetWorkService.NetworkServiceListener<DefaultAddressResponse>() {
                @Override
                public void success(Response<DefaultAddressResponse> response, DefaultAddressResponse defaultaddressResponse) {
                    // A null response leaves both address layouts as they are; a response without
                    // data shows the pick-address layout instead.
                    if (defaultaddressResponse != null) {
                        selectedAddress = defaultaddressResponse.getData();
                        if (selectedAddress != null) {
                            selectAddressLayout.setVisibility(View.GONE);
                            addressDetailLayout.setVisibility(View.VISIBLE);
                            String name = selectedAddress.getConsignee();
                            String address = selectedAddress.getAddress();
                            String mobile = selectedAddress.getPhone();
                            // Each field is set only when present, so a missing value keeps
                            // whatever text the view already had.
                            if (name != null) {
                                nameText.setText(name);
                            }
                            if (address != null) {
                                addressText.setText(address);
                            }
                            if (mobile != null) {
                                phoneText.setText(mobile);
                            }
                        } else {
                            selectAddressLayout.setVisibility(View.VISIBLE);
                            addressDetailLayout.setVisibility(View.GONE);
                        }
                    }

                }

                @Override
                public void falied(Response response, int errorCode, String errorMsg) {
                    // On failure the user is offered the pick-address layout, and selectedAddress
                    // stays as it was.
                    selectAddressLayout.setVisibility(View.VISIBLE);
                    addressDetailLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void loadData() {
        // Click listeners are attached only after bindEvents has read the cart, so a click never
        // sees a null cartBean from a skipped setup step.
        selectAddressLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        addressDetailLayout.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.address_detail:
                // Both address views open the address manager in pick mode via the oderGetAddress
                // flag; the choice returns through onActivityResult.
                Intent intent = new Intent(this, ZSLManageAddressActivity.class);
                Bundle bundlead = new Bundle();
                bundlead.putBoolean("oderGetAddress", true);
                intent.putExtras(bundlead);
                startActivityForResult(intent, REQUEST_ADDRESS);
                break;
            case R.id.select_address:
                Intent intentAd = new Intent(this, ZSLManageAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("oderGetAddress", true);
                intentAd.putExtras(bundle);
                startActivityForResult(intentAd, REQUEST_ADDRESS);
                break;
            case R.id.submit_order:
                // No order can be submitted until an address is selected, either the default one
                // or one picked by the user.
                if (selectedAddress == null) {
                    Toast.makeText(this, "请您先选择地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (confirmOrderData == null) {
                    // Compares the stored balance with the cart total. Example: balance 30 and
                    // total 80 goes straight to startPayment; balance 100 and total 80 first asks
                    // through the dialog whether to use the balance.
                    if (Double.parseDouble(userInfoStore.getUserInfo(this).getData().getBalance()) < Double.parseDouble(cartBean.getTotalPrice())) {
                        startPayment();
                    } else {
                        // The dialog is built once and reused, so its text shows the balance read
                        // when it was first created.
                        if (balanceDialog == null) {
                            balanceDialog = new CircleBgDialog(R.layout.quit_dialog, this);
                            TextView textView = (TextView) balanceDialog.findViewById(R.id.dialog_txt_1);
                            TextView cancle = (TextView) balanceDialog.findViewById(R.id.cancle);
                            TextView report = (TextView) balanceDialog.findViewById(R.id.report);
                            textView.setText("" + CommonUtils.formatTwoDecimals(Double.parseDouble(BalanceUtils.getBalance(this))) + "，是否使用余额支付？");
                            cancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    balanceDialog.dismiss();
                                }
                            });
                            report.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    balanceDialog.dismiss();
                                    // Confirming runs the same startPayment path; cancelling only
                                    // closes the dialog.
                                    startPayment();

                                }
                            });
                        }
                        balanceDialog.show();
                    }
                } else {
                    // An order already confirmed by an earlier attempt skips confirmation and
                    // restarts at the agreement upload.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(this);
                    }
                    loadingDialog.setMessage("正在提交订单");
                    loadingDialog.show();
                    uploadAgreement();
                }
                break;
        }
    }

    /**
     * Checks login and the WeChat app, then confirms the order if that has not happened yet, or
     * goes straight to the balance query if it has.
     */
    private void startPayment() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage("正在提交订单");
        String token = userInfoStore.getToken(this);
        if (token == null) {
            startActivityWithBundle(null, ZSLLoginActivity.class);
        } else if (wechatRadio.isChecked() && !CommonUtils.isPackageInstalled(this, "com.tencent.mm")) {
            ToastHelper.show(this, "");
        } else {
            loadingDialog.show();
            if (confirmOrderData == null) {
                HashMap<String, String> params = new HashMap<>();
                // Order fields come from the cart bean and the user's phone from the stored user
                // info.
                params.put("mphone", userInfoStore.getUserInfo(this).getData().getPhone());
                params.put("articleId", cartBean.getArticleId());
                params.put("unitType", cartBean.getUnitType());
                params.put("equipmentNum", cartBean.getEquipmentNum());
                params.put("number", cartBean.getNumber());
                params.put("type", cartBean.getType());
                params.put("", cartBean.getIsByStag());
                params.put("stagNumber", cartBean.getStagNumber());
                String addressId = selectedAddress.getMaId();
                params.put("", token);
                params.put("", addressId == null ? "" : addressId);
                String remark = remarkEdit.getText().toString();
                // The remark is sent only when the user typed something.
                if (remark != null && !remark.equals("")) {
                    params.put("orderRemark", remark);
                }
                networkService.confirm("confirm", params, null, ConfirmOrderDataResponse.class, new ZSLNetWorkService.NetworkServiceListener<ConfirmOrderDataResponse>() {
                    @Override
                    public void success(Response<ConfirmOrderDataResponse> response, ConfirmOrderDataResponse confirmResponse) {
                        int status = confirmResponse.getStatus();
                        // Any status other than 1 counts as rejection: the server message is shown
                        // if present and the chain stops here.
                        if (status != 1) {
                            String msg = confirmResponse.getMsg();
                            if (msg != null && !msg.equals("")) {
                                ToastHelper.show(ZSLSubmitorderActivity.this, msg);
                            }
                            loadingDialog.dismiss();
                        } else {
                            confirmOrderData = confirmResponse.getData();
                            // The equipment number is copied onto the confirmed data because
                            // uploadAgreement and cancelOrder read it from there.
                            confirmOrderData.setEquipmentNum(cartBean.getEquipmentNum());
                            uploadAgreement();
                        }
                    }

                    @Override
                    public void falied(Response<ConfirmOrderDataResponse> response, int errorCode, String errorMsg) {
                        // Error code 10001 also opens the login screen before the toast is shown.
                        if (errorCode == 10001) {
                            startActivityWithBundle(null, ZSLLoginActivity.class);
                        }
                        ToastHelper.show(ZSLSubmitorderActivity.this, "");
                        loadingDialog.dismiss();
                    }
                });
            } else {
                // A confirmed order skips the agreement upload and goes on to the balance query.
                queryBalance();
            }
        }
    }


    /**
     * Composes the contract image for the confirmed order, uploads it, and on success moves on to
     * the balance query; a rejected or failed upload cancels the order.
     */
    private void uploadAgreement() {
        final String agreementPath;

        String orderNo = confirmOrderData.getOrderNO();
        String asdl = "ASDL";
        // When the confirmed order has no order number, nothing further runs.
        if (orderNo != null) {
            agreementPath = cartBean.getAgreement();
            // The base picture is decoded from the file path the cart bean carries.
            Bitmap bitmap = BitmapFactory.decodeFile(agreementPath);
            if (agreementMaker == null) {
                agreementMaker = new PosterComposer();
            }
            String equipmentNums = confirmOrderData.getEquipmentNum();
            LogUtil.d("", "" + equipmentNums);
            // Equipment numbers are split on commas into separate text lines; for example "A1,A2"
            // gives two lines, A1 and A2.
            String[] lines = equipmentNums.split(",");
            String imageName = cartBean.getType().equals("1") ? "" : "";
            // The composer calls back with the path of the finished image, and the upload starts
            // from that callback.
            agreementMaker.drawTextLines(bitmap, asdl + orderNo, lines, this, imageName, new ResultCallback() {
                @Override
                public void onResult(String imgPath) {
                    LogUtil.d("", "" + imgPath);
                    final HashMap<String, String> params = new HashMap<>();
                    params.put("", confirmOrderData.getRrId());
                    // The contract number is ASDL plus the order number, for example order 1001
                    // gives ASDL1001, matching the text drawn on the image.
                    params.put("contractNO", asdl + orderNo);
                    final HashMap<String, File> files = new HashMap<>();
                    LogUtil.d("", "我合成的最终的图片" + imgPath);
                    files.put("agreement", new File(imgPath));
                    networkService.renewAgreementPic("renewAgreementPic", params, files, RegisterResponse.class, new ZSLNetWorkService.NetworkServiceListener<RegisterResponse>() {
                        @Override
                        public void success(Response<RegisterResponse> response, RegisterResponse registerResponse) {
                            int status = registerResponse.getStatus();
                            if (status != 1) {
                                String msg = registerResponse.getMsg();
                                if (msg != null && !msg.equals("")) {
                                    ToastHelper.show(ZSLSubmitorderActivity.this, msg);
                                }
                                // A rejected upload cancels the order; if that cancel succeeds,
                                // the next submit confirms from the beginning.
                                cancelOrder();
                                loadingDialog.dismiss();
                            } else {
                                // Only after a successful upload does the chain move on to the
                                // balance query.
                                queryBalance();
                            }
                        }

                        @Override
                        public void falied(Response<RegisterResponse> response, int errorCode, String errorMsg) {
                            loadingDialog.dismiss();
                            cancelOrder();
                        }
                    });
                }
            });
        }
    }


    /**
     * Asks the server for the current balance so payOrder decides the route on fresh figures, not
     * the cached ones.
     */
    private <T> void queryBalance() {
        String token = userInfoStore.getToken(this);
        if (token == null) {
            startActivityWithBundle(null, ZSLLoginActivity.class);
        } else {
            HashMap<String, String> params = new HashMap<>();
            // The request is keyed by the member id held in ZSLApplication.userData; the token is
            // only checked for presence.
            params.put("", ZSLApplication.userData.getmId());
            networkService.queryBalance("memberBalance", BalanceResponse.class, params, new ZSLNetWorkService.NetworkServiceListener<BalanceResponse>() {
                @Override
                public void success(Response<BalanceResponse> response, BalanceResponse balanceResponse) {
                    int status = balanceResponse.getStatus();
                    if (status == 1) {
                        BalanceResponse.DataBean dataBean = balanceResponse.getData();
                        if (dataBean != null) {
                            // Only a status of 1 with data continues to payment; every other
                            // outcome dismisses the loading dialog and shows the server message.
                            payOrder(dataBean.getBalance());
                            return;
                        }
                    }
                    loadingDialog.dismiss();
                    ToastHelper.show(ZSLSubmitorderActivity.this, balanceResponse.getMsg());
                }

                @Override
                public void falied(Response<BalanceResponse> response, int errorCode, String errorMsg) {
                    loadingDialog.dismiss();
                    ToastHelper.show(ZSLSubmitorderActivity.this, errorMsg);
                }
            });
        }
    }

    // The response type decides the payment route: balance, Alipay or WeChat
    private <T> void payOrder(String balance) {
        // Example: balance "120" with total "80" selects RegisterResponse, a balance payment;
        // balance "30" with Alipay checked selects PayZhiFuBaoResponse; a null balance also
        // selects RegisterResponse.
        Class clazz = null;
        if (balance == null) {
            clazz = RegisterResponse.class;
        } else if (Double.parseDouble(balance) >= Double.parseDouble(cartBean.getTotalPrice())) {
            clazz = RegisterResponse.class;
        } else if (alipayRadio.isChecked()) {
            clazz = PayZhiFuBaoResponse.class;
        } else if (wechatRadio.isChecked()) {
            clazz = WeChantResponse.class;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("", confirmOrderData.getRrId());
        params.put("orderNO", confirmOrderData.getOrderNO());
        params.put("", userInfoStore.getToken(this));
        // payType follows the Alipay radio, 0 for Alipay and 1 otherwise, and is sent on every
        // route, including balance payment.
        params.put("payType", alipayRadio.isChecked() ? "0" : "1");
        networkService.ready2Order("pay", clazz, params, new ZSLNetWorkService.NetworkServiceListener<T>() {
            @Override
            public void success(Response<T> response, T result) {
                // The dialog is closed first because every branch below hands off to an SDK or
                // another screen.
                loadingDialog.dismiss();
                if (result instanceof PayZhiFuBaoResponse) {
                    PayZhiFuBaoResponse aliPayResponse = (PayZhiFuBaoResponse) result;
                    int status = aliPayResponse.getStatus();
                    if (status == 1) {
                        if (aliPayResponse != null) {
                            ZhiFuBaoData zhiFuBaoData = aliPayResponse.getData();
                            if (zhiFuBaoData != null) {
                                String orderInfo = zhiFuBaoData.getOrderInfo();
                                String sign = zhiFuBaoData.getSign();
                                // Signed order info from the server is handed to the Alipay SDK;
                                // its outcome comes back through the observer set up in
                                // registerPayCallback.
                                startAlipay(orderInfo, sign);
                            }
                        }
                    } else {
                        String msg = aliPayResponse.getMsg();
                        if (msg != null && !msg.equals("")) {
                            // On an Alipay rejection the failure screen opens only when the server
                            // sent a non-empty message.
                            startActivityWithBundle(null, ZSLPayFailActivity.class);
                        }
                    }

                } else if (result instanceof WeChantResponse) {
                    WeChantResponse weChantResponse = (WeChantResponse) result;
                    int status = weChantResponse.getStatus();
                    if (status == 1) {
                        if (weChantResponse != null) {
                            startWeChatPay(weChantResponse);
                        }
                    } else {
                        startActivityWithBundle(null, ZSLPayFailActivity.class);
                    }

                } else {
                    // Any result that is neither an Alipay nor a WeChat response is treated as a
                    // balance payment.
                    RegisterResponse registerResponse = (RegisterResponse) result;
                    int status = registerResponse.getStatus();
                    if (status == 1) {
                        // On success the total is also deducted from the locally stored balance,
                        // so the cached figure matches the server before the success screen opens.
                        BalanceUtils.deductBalance(ZSLSubmitorderActivity.this, cartBean.getTotalPrice());
                        LogUtil.d("", "余额够了不是支付类型");
                        startActivityWithBundle(null, ZSLPaySuccessActivity.class);
                    } else {
                        startActivityWithBundle(null, ZSLPayFailActivity.class);
                    }

                }
            }

            @Override
            public void falied(Response<T> response, int errorCode, String errorMsg) {
                loadingDialog.dismiss();
                // Code 10001 sends the user to login; any other failure shows the server message
                // when there is one.
                if (errorCode == 10001) {
                    startActivityWithBundle(null, ZSLLoginActivity.class);
                } else {
                    if (errorMsg != null) {
                        ToastHelper.show(ZSLSubmitorderActivity.this, errorMsg);
                    }
                }
            }
        });
    }

    private void startWeChatPay(WeChantResponse weChantResponse) {
        // Delegates to the helper initialised in initView; the payment result comes back
        // asynchronously through the app store.
        addressManager.payByWeChat(weChantResponse);
    }

    private void startAlipay(String orderInfo, String sign) {
        addressManager.payByAliPay(orderInfo, sign);
    }

    /**
     * Listens to the application store for payment results and reacts only to the second value of
     * each pair; values other than 9000, -1 and 6001 are ignored.
     */
    private void registerPayCallback() {
        IntPairObservable intPairObservable = ZSLApplication.getAppStore();
        // The observer is kept in a field so onDestroy can detach it from the store.
        payObserver = new IntPairObserver(intPairObservable, new IntPairListener() {
            @Override
            public void onPairChanged(int first, int second) {
                LogUtil.d("", "" + first + "" + second);
                if (second == 9000) {// 支付成功
                    // After payment success the user is signed in again silently before the
                    // success screen opens.
                    LoginHelper.autoLoginSilently(ZSLSubmitorderActivity.this);
                    startActivityWithBundle(null, ZSLPaySuccessActivity.class);
                } else if (second == -1) {// 支付失败
                    // Both failure and cancel release the confirmed order, so a retry starts from
                    // confirmation.
                    cancelOrder();
                    LogUtil.d("", "result == ZSLContants.FAIL");
                    ToastHelper.show(ZSLSubmitorderActivity.this, "");
                    startActivityWithBundle(null, ZSLPayFailActivity.class);
                } else if (second == 6001) {// 支付取消
                    LogUtil.d("", "if (result == ZSLContants.CANCLE)");
                    ToastHelper.show(ZSLSubmitorderActivity.this, "");
                    cancelOrder();
                }
            }
        });

    }

    /**
     * Does nothing when no order is confirmed. A failed cancel is ignored and keeps
     * confirmOrderData, so the next submit resumes after confirmation.
     */
    private void cancelOrder() {
        if (confirmOrderData != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("equipmentNum", confirmOrderData.getEquipmentNum());
            params.put("orderNO", confirmOrderData.getOrderNO());
            networkService.cancelOrder("cancelOrder", RegisterResponse.class, params, new ZSLNetWorkService.NetworkServiceListener<RegisterResponse>() {
                @Override
                public void success(Response<RegisterResponse> response, RegisterResponse registerResponse) {
                    // Clearing the field sends the next submit through the full confirm path
                    // again.
                    confirmOrderData = null;
                    LogUtil.d("", "===订单已经取消");
                }

                @Override
                public void falied(Response<RegisterResponse> response, int errorCode, String errorMsg) {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts; a cancelled pick keeps the current address.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADDRESS:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The picked address replaces the current one and is shown the same way as
                        // the default address; a missing bundle or address leaves the previous
                        // selection in place.
                        selectedAddress = (ZSLManageAddressBean) bundle.getSerializable("addressDetail");
                        if (selectedAddress != null) {
                            selectAddressLayout.setVisibility(View.GONE);
                            addressDetailLayout.setVisibility(View.VISIBLE);
                            String name = selectedAddress.getConsignee();
                            String address = selectedAddress.getAddress();
                            String mobile = selectedAddress.getPhone();
                            if (name != null) {
                                nameText.setText(name);
                            }
                            if (address != null) {
                                addressText.setText(address);
                            }
                            if (mobile != null) {
                                phoneText.setText(mobile);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // Removed from the shared stack before the normal finish runs.
        activityStack.remove(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the observer stops payment results reaching a destroyed activity.
        ZSLApplication.getAppStore().deleteObserver(payObserver);
    }
}
