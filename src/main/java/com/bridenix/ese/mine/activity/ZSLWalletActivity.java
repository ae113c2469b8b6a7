/*
 * Shows the wallet screen: a balance figure, entries for the record list, withdrawal and recharge,
 * and an embedded web page whose address is fetched from the server. initView binds the views,
 * loadData attaches click handlers, bindEvents starts the link request, and every onResume queries
 * the balance again so the figure is refreshed whenever the screen comes back into view. The
 * fetched balance is both shown and written through BalanceUtils, while the withdrawal check reads
 * the balance kept in the stored login response instead. Taps on the bound views are handled in
 * onViewClick, and the title bar's right-hand text opens ZSLPaymentActivity.
 */
package com.bridenix.ese.mine.activity;

import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.common.BalanceUtils;
import com.bridenix.ese.common.ZSLApplication;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.BalanceResponse;
import com.bridenix.ese.networkservice.module.Data;
import com.bridenix.ese.networkservice.module.LoginResponse;
import com.bridenix.ese.networkservice.module.XieYiData;
import com.bridenix.ese.networkservice.module.XieYiResponse;

import java.util.HashMap;

public class ZSLWalletActivity extends ZSLBaseActivity {

    /**
     * These views are assigned only in initView, so they stay null until it has run; the click
     * setup, the network callbacks and loadWebPage all rely on that.
     */
    private LinearLayout recordLayout;
    private TextView withdrawView;
    private TextView moneyView;
    private TextView rechargeView;
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void initView() {
        // setContentView must come before the findViewById calls, which return null otherwise; the
        // progress bar's max of 100 matches the 0 to 100 range that onProgressChanged reports.
        configTitleBarRes(2, R.mipmap.back_image, "我的钱包", "收支明细");
        setContentView(R.layout.activity_wallet);
        this.recordLayout = this.findViewById(R.id.recod);
        withdrawView = this.findViewById(R.id.withdraw);
        moneyView = this.findViewById(R.id.money);
        rechargeView = this.findViewById(R.id.recharge);
        this.webView = findViewById(R.id.web);
        this.progressBar = this.findViewById(R.id.pb);
        this.progressBar.setMax(100);
    }

    @Override
    protected void onResume() {
        // The query runs on each resume rather than once at creation, and sends only the member id
        // taken from ZSLApplication.userData.
        super.onResume();
        LogUtil.log("你好"," protected void onResume");
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("mId", ZSLApplication.userData.getmId());
        networkService.queryBalance("memberBalance",BalanceResponse.class,paramsMap, new ZSLNetWorkService.NetworkServiceListener<BalanceResponse>() {
            @Override
            public void success(Response response, BalanceResponse result) {
                // Only status 1 with non-null data updates anything; other statuses and the falied
                // callback leave the old figure on screen. A null balance is both shown and stored
                // as "0.00".
                if (result.getStatus() == 1) {
                    BalanceResponse.DataBean data = result.getData();
                    if (data != null) {
                        moneyView.setText(data.getBalance() == null ? "0.00" : data.getBalance());
                        BalanceUtils.overwriteBalance(ZSLWalletActivity.this,data.getBalance() == null ? "0.00" : data.getBalance());
                    }
                }
            }

            @Override
            public void falied(Response response, int status, String msg) {

            }
        });
    }

    @Override
    protected void bindEvents() {
        loadWebLink();
    }

    /*
       获取网页链接并加载
       */
    private void loadWebLink() {
        // The request sends the key "2" with an empty parameter map. The page loads only when
        // status is 1, data is present and the link is non-empty; in every other case, failures
        // included, the web view stays blank.
        networkService.getAboutUs("2", XieYiResponse.class, new HashMap<String, String>(), new ZSLNetWorkService.NetworkServiceListener<XieYiResponse>() {
            @Override
            public void success(Response response, XieYiResponse result) {
                if (result.getStatus() == 1) {
                    XieYiData data = result.getData();
                    if (data != null) {
                        String link = data.getLink();
                        if (link != null && !link.equals("")) {
                            loadWebPage(link);
                        }
                    }
                }
            }

            @Override
            public void falied(Response response, int status, String msg) {

            }
        });
    }

    @Override
    protected void loadData() {
        // Each view registers the activity itself as its click listener, which routes the taps to
        // onViewClick.
        recordLayout.setOnClickListener(this);
        withdrawView.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        // Views are told apart by id; any id not listed falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.recod:
                startActivityWithBundle(null, ZSLCashRegisterActivity.class);
                break;

            case R.id.withdraw:
                // The gate uses the balance cached in the stored login response, not the one
                // fetched in onResume. A missing response, missing data or empty balance returns
                // without feedback. Example: "4.99" parses to 4.99, which is below 5.0, so only
                // the toast appears; "5" or "12.30" open ZSLApplyActivity.
                LoginResponse loginResponse = userInfoStore.getLoginResponse(this);
                if (loginResponse == null) {
                    return;
                }
                Data data = loginResponse.getData();
                if (data == null) {
                    return;
                }
                String balance = data.getBalance();
                if (balance == null || balance.equals("")) {
                    return;
                }
                if (Double.parseDouble(balance) >= 5.0) {
                    startActivityWithBundle(null, ZSLApplyActivity.class);
                } else {
                    ToastHelper.show(this, "提现金额不足5元");
                }
                break;

            case R.id.recharge:
                startActivityWithBundle(null, ZSLRechargeActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onRightTextClick() {
        startActivityWithBundle(null, ZSLPaymentActivity.class);
    }

    private void loadWebPage(final String url) {
        // JavaScript and DOM storage are turned on for the page, and network images are explicitly
        // left unblocked.
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Keeps http resources out of an https page; on API levels below LOLLIPOP this
            // setting is not applied.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        webView.loadUrl(url);
        // The client is attached after loadUrl has been called, and it captures url, so every
        // navigation the page starts is answered by loading that same first address; the requested
        // address is discarded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                //拦截所有跳转，在当前WebView重新加载该页面
                webView.loadUrl(url);
                return true;//返回true,则自己处理url;返回false，webView加载url；
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //SSL证书有误的情况
                handler.cancel();//证书无效时取消加载
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Once the bar is hidden at 100, nothing in this class makes it visible again, so
                // later loads in this view show no bar.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);// 加载完网页进度条消失
                }
                progressBar.setProgress(newProgress);// 设置进度值
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 这里可以获取页面title信息
                super.onReceivedTitle(view, title);
            }
        });
    }
}
