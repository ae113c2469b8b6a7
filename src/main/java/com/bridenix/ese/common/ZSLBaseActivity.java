/*
 * Base for screens that fixes the onCreate order as initView, bindEvents, loadData and routes
 * clicks to the title bar or onViewClick. A subclass wanting the shared title bar calls
 * configTitleBarRes before setContentView, which then wraps its layout in activity_base with an
 * icon, a title and an optional right-side text. Back presses can be redirected through
 * interceptBackPress, and the shared network service is bound to the current activity on both
 * create and resume.
 */
package com.bridenix.ese.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.common.refresh.common.Refresher;
import com.bridenix.ese.library.image.ImageLoader;
import com.bridenix.ese.library.image2.ActivityStack;
import com.bridenix.ese.networkservice.ZSLNetWorkService;

/**
 * 页面基类:标题栏、初始化流程和页面跳转
 */
public abstract class ZSLBaseActivity extends FragmentActivity implements View.OnClickListener {
    protected Activity activity;
    /**
     * Shared singleton; setParams binds it to the current activity and its class name.
     */
    public ZSLNetWorkService networkService = ZSLNetWorkService.getInstance();
    protected UserInfoStore userInfoStore = UserInfoStore.getInstance();
    /**
     * One per activity instance, so a code saved on one screen is not seen by another.
     */
    protected PhoneCodeHolder phoneCodeHolder = new PhoneCodeHolder();
    protected ActivityStack activityStack = ActivityStack.getInstance();
    protected TextView rightTextView;
    protected Refresher refreshController;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView titleView;
    private ImageView iconView;
    private int titleIcon;
    private String[] titles;
    private boolean backIntercepted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Bound before initView so any request issued from initView or loadData uses this
        // activity.
        networkService.setParams(this, getClass().getName());
        initView();
        bindEvents();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds on return, since the shared service was bound to whichever screen last set it.
        networkService.setParams(this, getClass().getName());
    }

    protected abstract void initView();

    protected abstract void bindEvents();

    protected abstract void loadData();

    protected void onViewClick(View view) {
    }

    /** 列表自动刷新 */
    protected void refresh() {
        if (refreshController != null) {
            refreshController.autoRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        // The title icon acts as back, the right text goes to onRightTextClick, and any other view
        // given this listener goes to onViewClick.
        if (view == iconView) {
            onBackPressed();
        } else if (view == rightTextView) {
            onRightTextClick();
        } else {
            onViewClick(view);
        }
    }

    /**
     * 标题栏:mode 2 返回图标, 3 关闭图标;titles为标题和右侧文字
     */
    protected void configTitleBarRes(int mode, int iconRes, String... titles) {
        // Only the icon and titles are stored here; setContentView reads them, so this must be
        // called before it.
        this.titleIcon = iconRes;
        this.titles = titles;
    }

    protected void configTitleBarWithRes(int mode, String title, int iconRes) {
        configTitleBarRes(mode, iconRes, title);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Without titles the title-bar fields stay null, so setTitleText only works after a titled
        // setContentView.
        if (titles == null) {
            super.setContentView(layoutResID);
            return;
        }
        super.setContentView(R.layout.activity_base);
        ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
        // Inflated with attachToRoot true, placing the subclass layout directly inside
        // base_content.
        getLayoutInflater().inflate(layoutResID, content, true);
        iconView = (ImageView) findViewById(R.id.title_icon);
        titleView = (TextView) findViewById(R.id.title_text);
        rightTextView = (TextView) findViewById(R.id.title_right);
        iconView.setImageResource(titleIcon);
        iconView.setOnClickListener(this);
        titleView.setText(titles[0]);
        // titles[0] is the title and titles[1] the right text; with one title the right text is
        // hidden, and extra entries are ignored.
        if (titles.length > 1) {
            rightTextView.setText(titles[1]);
            rightTextView.setOnClickListener(this);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }

    protected void setTitleText(String title) {
        titleView.setText(title);
    }

    protected void onRightTextClick() {
    }

    /**
     * 返回键交给onBackIntercepted处理
     */
    protected void interceptBackPress() {
        backIntercepted = true;
    }

    protected void onBackIntercepted() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default onBackIntercepted just finishes, skipping super.onBackPressed.
        if (backIntercepted) {
            onBackIntercepted();
        } else {
            super.onBackPressed();
        }
    }

    protected void startActivityWithBundle(Bundle bundle, Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void startActivityForResultWithBundle(Bundle bundle, Class<?> clazz, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
