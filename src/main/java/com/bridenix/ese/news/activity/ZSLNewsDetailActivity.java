/*
 * Shows a news item. The image path from the launching intent's "img" extra is loaded under the
 * common server URL, and the page at its "link" extra opens in an embedded WebView. loadWebPage
 * configures that WebView, loads the URL and installs clients that keep navigation inside the view
 * and resize it to fit the finished page.
 */
package com.bridenix.ese.news.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.networkservice.ZSLNetWorkService;

public class ZSLNewsDetailActivity extends ZSLBaseActivity {

    private ImageView newsImage;

    private WebView webView;


    @Override
    protected void initView() {

        configTitleBarWithRes(2, "", R.mipmap.back_image);

        setContentView(R.layout.activity_newsdetail);
        newsImage = (ImageView) findViewById(R.id.img_newsdetail);

        webView = (WebView) findViewById(R.id.web_news);
        // Expects the intent to carry extras. Either key may be absent, and getString then returns
        // null.
        Bundle bundle = getIntent().getExtras();

        String imgUrl = bundle.getString("img");

        String webUrl = bundle.getString("link");

        // The image path is appended to mCommonUrl, so a path "a.jpg" becomes mCommonUrl +
        // "a.jpg", and pic_default is passed along with it. No image load happens when "img" is
        // missing.
        if(imgUrl != null)
        imageLoader.loadPicImage(this,ZSLNetWorkService.mCommonUrl + imgUrl,newsImage, R.mipmap.pic_default);

        loadWebPage(webUrl);


    }

    @Override
    protected void bindEvents() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    private void loadWebPage(final String url) {
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are turned on and network images are not blocked, so pages
        // that rely on scripts or local storage render fully.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true); // 设置适应Html5 重点是这个设置

        webSettings.setBlockNetworkImage(false);

        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            // Loading the requested URL into this same WebView and returning true keeps followed
            // links inside this screen.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                //在当前WebView中重新加载传入的url
                webView.loadUrl(request.getUrl().toString());
                return true;
            }

            // The new layout params keep the width at MATCH_PARENT and set the height to
            // WRAP_CONTENT, so the view grows to the finished page. They are LinearLayout params,
            // so the WebView's parent is expected to be a LinearLayout.
            @Override
            public void onPageFinished(WebView view, String url) {
                //页面加载完成后，让WebView高度自适应内容
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                webView.setLayoutParams(param);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
            }
        });


    }




}
