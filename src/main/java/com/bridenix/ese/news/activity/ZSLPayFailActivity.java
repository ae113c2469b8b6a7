/*
 * Shows a payment-failure screen. Its confirm text view gets this activity as its click listener
 * in loadData and simply closes the screen.
 */
package com.bridenix.ese.news.activity;

import android.view.View;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseActivity;

public class ZSLPayFailActivity extends ZSLBaseActivity {

    private TextView confirmView;

    @Override
    protected void initView() {
        configTitleBarWithRes(2,"",R.mipmap.back_image);

        setContentView(R.layout.activity_pay_fail);

        confirmView = (TextView) findViewById(R.id.textView);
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

        // The confirm view is the only view given this listener, so a click on it finishes back to
        // the previous screen.
        switch (v.getId()){
            case R.id.textView:
                finish();
                break;
        }

    }

}
