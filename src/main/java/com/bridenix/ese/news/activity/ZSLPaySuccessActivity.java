/*
 * Shows the payment-success screen and, when confirmed, opens the equipment control screen. It
 * pushes itself onto the shared activityStack at creation and removes itself in finish. Its back
 * handling finishes every stacked activity rather than only this one.
 */
package com.bridenix.ese.news.activity;

import android.view.View;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.mine.activity.ZSLEquipmentControlActivity;

/**
 * 支付结果通知
 * 启动机器
 */
public class ZSLPaySuccessActivity extends ZSLBaseActivity {

    private TextView titleText;
    private TextView confirmView;

    @Override
    protected void initView() {

        configTitleBarWithRes(2,"",R.mipmap.back_image);
        setContentView(R.layout.activity_paysuccess);
        // Back presses are intercepted so that onBackIntercepted can close the whole stack.
        interceptBackPress();

        titleText = (TextView) findViewById(R.id.activity_title);
        confirmView = (TextView) findViewById(R.id.textView);
        activityStack.push(this);

    }

    @Override
    protected void bindEvents() {

    }

    @Override
    protected void loadData() {

        confirmView.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()){
            case R.id.textView:
                startActivityWithBundle(null,ZSLEquipmentControlActivity.class);
                finish();
                break;
        }
    }

    /**
     * The instance is removed from activityStack before finishing, so the stack does not keep a
     * reference to a closed screen.
     */
    @Override
    public void finish() {
        activityStack.remove(this);
        super.finish();
    }

    @Override
    protected void onBackIntercepted() {
        super.onBackIntercepted();
        activityStack.finishAll();
    }

    /**
     * After the default back handling, onBackIntercepted also runs, which calls finishAll on
     * activityStack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBackIntercepted();
    }
}
