/*
 * Shows a buy or rent agreement and returns a signature image path to the caller. The launch
 * extras pick the mode and equipment type, loadAgreement fetches the agreement detail, and
 * loadWebPage shows its link in the WebView. Tapping the agree text asks for storage permission;
 * when it is granted, openSignaturePad starts ZSLLandScapeActivity. onActivityResult then passes
 * the returned path back. loadingDialog must exist before loadAgreement runs, so initView has to
 * run before bindEvents.
 */
package com.bridenix.ese.news.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.common.UserInfoStore;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.library.handWriting.PosterComposer;
import com.bridenix.ese.library.permission.WZPPermissionFail;
import com.bridenix.ese.library.permission.WZPPermissionSuccess;
import com.bridenix.ese.library.permission.PermissionRequest;
import com.bridenix.ese.library.permission.PermissionDeniedDialog;
import com.bridenix.ese.library.views.LoadingDialog;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.BuyRentDetailData;
import com.bridenix.ese.networkservice.module.BuyRentDetailResponse;

import java.util.HashMap;

/**
 * 已登录用户的协议书（购买/租赁规则）
 */

public class ZSLXieYiActivity extends ZSLBaseActivity {
    private TextView agreeText;
    private ImageView handLogo, logoImage;
    private WebView webView;
    private ProgressBar progressBar;
    private Bitmap pageBitmap;
    private PosterComposer handWritingView;
    /**
     * The launching intent; onActivityResult later reuses it as the result intent.
     */
    private Intent intent;
    /**
     * Stays null until a detail response arrives with status 1; openSignaturePad only adds extras
     * when it is set.
     */
    private BuyRentDetailData rentDetail;
    /**
     * Read from the "isRent" extra, false if absent; it picks the endpoint suffix and is passed on
     * to the signature screen.
     */
    private boolean rentMode;
    /**
     * getStringExtra returns null when the extra is missing, which replaces this default.
     */
    private String equipmentType = "";
    private LoadingDialog loadingDialog;
    @Override
    protected void initView() {
        configTitleBarWithRes(2, "", R.mipmap.back_image);
        setContentView(R.layout.activity_xy);
        agreeText = (TextView) findViewById(R.id.tv_agree);
        handLogo = (ImageView) findViewById(R.id.hand_logo);
        webView = (WebView) findViewById(R.id.web);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        // Creating the dialog only once keeps a second initView call from orphaning a dialog that
        // is already showing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(ZSLXieYiActivity.this);

        }
    }

    @Override
    protected void bindEvents() {
        intent = getIntent();
        // Without a launching intent no agreement is requested and the page stays empty.
        if (intent != null) {
            rentMode = intent.getBooleanExtra("isRent",false);
            equipmentType = intent.getStringExtra("equipmentType");
            if (rentMode) {
                setTitleText("");
            }else {
                setTitleText("");
            }
            loadAgreement(rentMode);
        }
        progressBar.setMax(100);
    }

    @Override
    protected void loadData() {
        agreeText.setOnClickListener(this);
    }

    private void requestStoragePermission() {
        // Request code 1002 ties this request to the two annotated handlers below.
        PermissionRequest.with(ZSLXieYiActivity.this).setRequestCode(1002).setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).execute();

    }

    @WZPPermissionFail(requestCode = 1002)
    private void onStoragePermissionDenied() {
        // Runs through the PermissionRequest dispatch when storage access is refused.
        new PermissionDeniedDialog(this).showDialog("",getPackageName());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the outcome under code 1002 so the library can call the matching success or
        // fail method.
        PermissionRequest.dispatchResult(this, 1002, permissions);
    }

    @WZPPermissionSuccess(requestCode = 1002)
    private void openSignaturePad() {
        // The bundle is left null when no detail has loaded, so the signature screen then starts
        // with no extras.
        Bundle bundle = null;
        if (rentDetail != null) {
            bundle = new Bundle();
            bundle.putString("imageUrl", rentDetail.getPicUrl());
            bundle.putBoolean("isRent", rentMode);
        }

        Intent intent = new Intent(ZSLXieYiActivity.this, ZSLLandScapeActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Code 6 is the one onActivityResult checks for.
        startActivityForResult(intent, 6);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_agree:
                requestStoragePermission();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("", "ZSLXieYiActivity===>" + "resultCode" + resultCode);

        // Only a successful result from the signature screen is handled; other results leave this
        // screen open.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("path");
            // Reusing the launching intent returns its original extras (isRent, equipmentType) to
            // the caller together with the path.
            intent.putExtra("path", path);
            LogUtil.log("", path + "");
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    private void loadWebPage(final String url) {
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, an https page cannot pull in http resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Keeps link navigation inside this WebView; this overload is only called on API
                // 24 and above.
                webView.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling leaves the page unloaded, and the progress bar may never reach 100.
                handler.cancel();  //证书校验失败时不加载
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 but still receives the final value, so it reads full if
                // it is shown again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });


    }

    private void loadAgreement(boolean isRent) {
        loadingDialog.show();
        // For example, rent mode true gives "buyRentDetail/1" and buy mode gives
        // "buyRentDetail/0".
        String lastUrl = (isRent ? "buyRentDetail/1" : "buyRentDetail/0");
        HashMap<String,String> request = new HashMap<>();
        request.put("equipmentType", equipmentType);
        // The province code comes from the stored login response, so a logged-in user is assumed.
        request.put("provinceCode",UserInfoStore.getInstance().getLoginResponse(ZSLXieYiActivity.this).getData().getProvinceCode());
        networkService.buyRentDetail(lastUrl,BuyRentDetailResponse.class,request,
                new ZSLNetWorkService.NetworkServiceListener() {
                    @Override
                    public void success(Response response, Object obj) {
                        // The network layer has already parsed the body as BuyRentDetailResponse,
                        // the class passed above, so the cast matches.
                        handleDetailResponse(response,(BuyRentDetailResponse) obj);
                    }

                    @Override
                    public void falied(Response response, int status, String message) {
                        // The dialog is closed before the toast; a null message shows an empty
                        // toast.
                        loadingDialog.dismiss();
                        if ( message != null ){
                            ToastHelper.show(ZSLXieYiActivity.this,message);
                        }else {
                            ToastHelper.show(ZSLXieYiActivity.this,"");
                        }
                    }

                    private void handleDetailResponse(Response<BuyRentDetailResponse> response, BuyRentDetailResponse obj) {
                        loadingDialog.dismiss();
                        int status = obj.getStatus();
                        // Status 1 counts as success; only then is rentDetail replaced and its
                        // link loaded, and only when data is present.
                        if ( status == 1) {
                            rentDetail = obj.getData();
                            if ( rentDetail != null ){
                                String htmlPath = rentDetail.getLink();
                                loadWebPage(htmlPath);
                            }
                        }else {
                            // A failed status with an empty or missing message dismisses the
                            // dialog silently, with no toast.
                            if( obj.getMsg() != null && !obj.getMsg().equals("") ) {
                                ToastHelper.show(ZSLXieYiActivity.this, obj.getMsg());
                            }
                        }
                    }
                });

    }

}
