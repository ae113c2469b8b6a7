/*
 * Web page screen whose title comes from the "webtitle" extra. The same title is sent to the
 * about-us request, and the link in its reply is loaded into the WebView. The click and event
 * hooks do nothing.
 */
package com.bridenix.ese.mine.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.XieYiData;
import com.bridenix.ese.networkservice.module.XieYiResponse;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

/**
 * 网页界面:标题取自"webtitle",页面链接由文章接口返回
 */
public class ZSLAboutUSActivity extends ZSLBaseActivity {
    private WebView webView;
    private String title;

    @Override
    protected void initView() {
        title = getIntent().getStringExtra("webtitle");
        configTitleBarWithRes(2, title, R.mipmap.back_image);
        setContentView(R.layout.activity_about_us);
        webView = (WebView) findViewById(R.id.web);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void bindEvents() {
    }

    @Override
    protected void loadData() {
        // A missing title is sent as an empty string.
        networkService.getAboutUs(title == null ? "" : title, XieYiResponse.class, new HashMap<String, String>(),
                new ZSLNetWorkService.NetworkServiceListener<XieYiResponse>() {
                    @Override
                    public void success(Response<XieYiResponse> response, XieYiResponse result) {
                        XieYiData data = result.getData();
                        // The page loads only on status 1 with a non-null link; failures leave it
                        // blank.
                        if (result.getStatus() == 1 && data != null && data.getLink() != null) {
                            webView.loadUrl(data.getLink());
                        }
                    }

                    @Override
                    public void falied(Response<XieYiResponse> response, int code, String msg) {
                    }
                });
    }

    @Override
    protected void onViewClick(View view) {
    }
}
