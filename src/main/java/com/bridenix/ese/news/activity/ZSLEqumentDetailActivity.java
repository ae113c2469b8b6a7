/*
 * Shows the detail of one NewsBean passed in the extra "equmentDetail": a one-page banner for its
 * picture and its link loaded in a WebView behind a loading dialog. ZSLBaseActivity's lifecycle
 * drives it: initView finds the views and pushes the activity onto the shared activityStack,
 * bindEvents reads the bean and starts both loads, and loadData wires the bottom button. The
 * button forwards the same bean as "newsBean" to ZSLScanEqumentListActivity. finish removes the
 * activity from the stack, pairing with the push in initView. A result with request code 100 hands
 * its "path" extra to the product dialog.
 */
package com.bridenix.ese.news.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.views.LoadingDialog;
import com.bridenix.ese.library.views.WZPMutifunctionalViewPager;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.NewsBean;
import com.bridenix.ese.news.view.ZSLProductDialog;

public class ZSLEqumentDetailActivity extends ZSLBaseActivity {

    private WZPMutifunctionalViewPager viewPager;
    private TextView rightText;
    private TextView leftText;
    private int[] bannerPics = new int[]{R.mipmap.banner, R.mipmap.banner_default};
    private WebView webView;
    private Dialog loadingDialog;
    /**
     * Set in bindEvents and read again by the bottom button's click; it stays null when the extras
     * or the bean are missing.
     */
    private NewsBean news;
    private Button bottomButton;
    private ZSLProductDialog productDialog;

    @Override
    protected void initView() {
        configTitleBarWithRes(2, "", R.mipmap.back_image);
        setContentView(R.layout.activity_equment_detail);
        viewPager = (WZPMutifunctionalViewPager) findViewById(R.id.viewpager_detail);
        rightText = (TextView) findViewById(R.id.right);
        leftText = (TextView) findViewById(R.id.left);
        webView = (WebView) findViewById(R.id.desc);
        bottomButton = (Button) findViewById(R.id.detail_bottom_button);
        // Pushed here and removed in finish(), so each instance that passes initView stays on the
        // shared stack until it closes.
        activityStack.push(this);
    }

    @Override
    protected void bindEvents() {
        // Each level is null-checked: with no extras or no bean, neither banner nor page is set
        // up, and a bean without a link gets only the banner.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            news = (NewsBean) bundle.get("equmentDetail");
            if (news != null) {
                setupBanner(news.getPicUrl());
                String link = news.getLink();
                if (link != null) {
                    loadWebPage(link);
                }
            }
        }
    }

    @Override
    protected void loadData() {
        bottomButton.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.detail_bottom_button:
                Bundle bundle = new Bundle();
                bundle.putSerializable("newsBean", news);
                startActivityWithBundle(bundle, ZSLScanEqumentListActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK and non-null data is handled; every other result
        // stops after the superclass call.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("path");
            LogUtil.log("", path + "");
            productDialog.signatureSuccess(path);
        }
    }

    /**
     * Builds a single-page source: getPageCount returns 1, and every description is mCommonUrl
     * followed by the bean's relative picture path, so base plus "img/a.jpg" gives one full image
     * address whatever the position.
     */
    private void setupBanner(final String url) {

        viewPager.setPlaceholderRes(R.mipmap.pic_default);
        viewPager.setUnlimitPages(new WZPMutifunctionalViewPager.BannerSource() {
            @Override
            public int getPageCount() {
                return 1;
            }

            @Override
            public String getPageDescription(int position) {
                return ZSLNetWorkService.mCommonUrl + url;
            }

            @Override
            public int getPageResource(int position) {
                return 0;
            }

            @Override
            public void onPageClick(int position) {
            }
        }, false, false);
        viewPager.setPageChangeListener(new WZPMutifunctionalViewPager.PageChangeListener() {
            @Override
            public void onPageChanged(int oldPosition, boolean byHand) {
                // Shows a 1-based page number, so index 0 is shown as "1".
                leftText.setText((oldPosition + 1) + "");
            }
        });
    }

    /**
     * The loading dialog is created on first use and then reused; it is shown before loading and
     * dismissed in onPageFinished.
     */
    private void loadWebPage(final String url) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        WebSettings settings = webView.getSettings();
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every navigation is loaded back into this same WebView and true is returned, so
                // tapped links stay inside the page view instead of going to another app.
                webView.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                /**
                 * 2)希望webview的高度就是其内容的高度
                 * */
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Once the page finishes, the height is reset to WRAP_CONTENT so the view grows to
                // its content height.
                webView.setLayoutParams(layoutParams);
                LogUtil.log("", "");
                // Closes the dialog shown in loadWebPage; of the callbacks here, only this one
                // dismisses it.
                loadingDialog.dismiss();
            }

            @RequiresApi(api = 23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() stops the load on any SSL certificate error rather than proceeding.
                handler.cancel();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Removing after super.finish keeps activityStack in step with the push done in initView.
        activityStack.remove(this);
    }
}
