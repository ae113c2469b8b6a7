/*
 * Home screen with three tabs that decides at creation whether the user may see them. If the
 * application already holds user data, it shows the tabs. If no name or password is stored, it
 * opens the login screen and closes. Otherwise it tries an automatic login and shows the tabs or
 * opens login depending on the result. Tabs switch by hiding the current fragment and showing or
 * adding the chosen one, and a "quit" broadcast closes the screen.
 */
package com.bridenix.ese.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.common.LoginHelper;
import com.bridenix.ese.common.UserInfoStore;
import com.bridenix.ese.common.ZSLApplication;
import com.bridenix.ese.main.fragment.HomePageFragment;
import com.bridenix.ese.main.fragment.MineFragment;
import com.bridenix.ese.main.fragment.ShareFragment;
import com.bridenix.ese.networkservice.module.LoginResponse;
import com.bridenix.ese.networkservice.module.UserNameAndPassword;
import com.bridenix.ese.personInfo.ZSLLoginActivity;

/**
 * 主界面:首页、产品、我的三个标签
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Index 0 is home, 1 share and 2 mine, matching tabViews; entries stay null until showTabs
     * runs.
     */
    private Fragment[] fragments = new Fragment[3];
    private TextView[] tabViews = new TextView[3];
    /**
     * A value of -1 means no tab is shown yet, so the first select hides nothing.
     */
    private int current = -1;

    private BroadcastReceiver quitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabViews[0] = (TextView) findViewById(R.id.tab_home);
        tabViews[1] = (TextView) findViewById(R.id.tab_share);
        tabViews[2] = (TextView) findViewById(R.id.tab_mine);
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
        // This registration is paired with unregisterReceiver in onDestroy.
        registerReceiver(quitReceiver, new IntentFilter("quit"));
        UserNameAndPassword saved = UserInfoStore.getInstance().getUserPassword(this);
        if (ZSLApplication.userData != null) {
            showTabs();
        } else if (saved == null || TextUtils.isEmpty(saved.getName()) || TextUtils.isEmpty(saved.getPassword())) {
            openLogin();
        } else {
            LoginHelper.autoLogin(this, new LoginHelper.LoginCallback() {
                @Override
                public void onSuccess(LoginResponse responseObject) {
                    showTabs();
                }

                @Override
                public void onFailed(int status, String msg) {
                    openLogin();
                }
            });
        }
    }

    private void openLogin() {
        startActivity(new Intent(this, ZSLLoginActivity.class));
        // Finishing here keeps back navigation from returning to this screen without a login.
        finish();
    }

    private void showTabs() {
        fragments[2] = new MineFragment();
        fragments[1] = new ShareFragment();
        fragments[0] = new HomePageFragment();
        // a tab's fragment is added when that tab is first chosen
        select(0);
    }

    private void select(int index) {
        // Taps that arrive before login completes find null fragments and are ignored.
        if (fragments[index] == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
            tabViews[current].setTextColor(Color.GRAY);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_content, fragments[index]);
        }
        // Allowing state loss lets a commit issued after the activity's state was saved, such as
        // one from the login callback, go through instead of throwing.
        transaction.commitAllowingStateLoss();
        tabViews[index].setTextColor(Color.RED);
        current = index;
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view back to its tab index by identity.
        for (int i = 0; i < tabViews.length; i++) {
            if (v == tabViews[i]) {
                select(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(quitReceiver);
        super.onDestroy();
    }
}
