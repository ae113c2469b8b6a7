/*
 * Builds the profile screen: createView inflates the layout and caches the ten menu rows and the
 * header views, onViewInflated fills the header with the stored nickname, phone and app version,
 * and initView routes row clicks and the photo click to onViewClick. onViewClick dispatches on the
 * clicked view's id and opens the matching screen, either with no bundle or with a titled one. The
 * logout row shows a dialog that is built once and kept in logoutDialog. Its two buttons also
 * report to onViewClick, whose confirm branch clears the stored login, opens the login screen and
 * later broadcasts a quit action.
 */
package com.bridenix.ese.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseFragment;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.library.views.CircleBgDialog;
import com.bridenix.ese.mine.activity.ZSLAboutUSActivity;
import com.bridenix.ese.mine.activity.ZSLEquipmentControlActivity;
import com.bridenix.ese.mine.activity.ZSLManageAddressActivity;
import com.bridenix.ese.mine.activity.ZSLMendListActivity;
import com.bridenix.ese.mine.activity.ZSLMessageActivity;
import com.bridenix.ese.mine.activity.ZSLMyStagingActivity;
import com.bridenix.ese.mine.activity.ZSLReceiveAndSendActivity;
import com.bridenix.ese.mine.activity.ZSLWalletActivity;
import com.bridenix.ese.networkservice.module.Data;
import com.bridenix.ese.networkservice.module.LoginResponse;
import com.bridenix.ese.personInfo.ZSLLoginActivity;

public class MineFragment extends ZSLBaseFragment {

    /**
     * Slots are filled in createView in layout order. The ids jump from mine_message_3 to
     * mine_message_5, so from slot 4 on the index no longer matches the id suffix. This does not
     * matter because clicks are matched by view id, not by index.
     */
    private RelativeLayout[] menuItems = new RelativeLayout[10];
    private TextView titleView;
    private TextView usernameView;
    private TextView userphoneView;
    private static final int REQUEST_LOGIN = 1007;
    private ImageView userPhotoView;
    /**
     * Created on the first logout click and reused afterwards, so the dialog buttons get their
     * listeners only once.
     */
    private CircleBgDialog logoutDialog;
    private TextView versionView;
    private ImageView badgeImage;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        menuItems[0] = (RelativeLayout) rootView.findViewById(R.id.mine_message);
        menuItems[1] = (RelativeLayout) rootView.findViewById(R.id.mine_message_1);
        menuItems[2] = (RelativeLayout) rootView.findViewById(R.id.mine_message_2);
        menuItems[3] = (RelativeLayout) rootView.findViewById(R.id.mine_message_3);
        menuItems[4] = (RelativeLayout) rootView.findViewById(R.id.mine_message_5);
        menuItems[5] = (RelativeLayout) rootView.findViewById(R.id.mine_message_6);
        menuItems[6] = (RelativeLayout) rootView.findViewById(R.id.mine_message_7);
        menuItems[7] = (RelativeLayout) rootView.findViewById(R.id.mine_message_8);
        menuItems[8] = (RelativeLayout) rootView.findViewById(R.id.mine_message_9);
        menuItems[9] = (RelativeLayout) rootView.findViewById(R.id.mine_message_10);
        usernameView = (TextView) rootView.findViewById(R.id.username);
        userphoneView = (TextView) rootView.findViewById(R.id.userphone);
        userPhotoView = (ImageView) rootView.findViewById(R.id.user_photo);
        versionView = (TextView) rootView.findViewById(R.id.tv_version);

        return rootView;
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        titleView.setText("我的");
        versionView.setText("V"+ CommonUtils.getAppVersionName(activity));
        // The header fields are written only when both the stored login and its data exist;
        // otherwise they keep what the layout holds. A null nickname or phone is replaced by an
        // empty string before it is shown.
        LoginResponse loginInfo = userInfoStore.getLoginInfo(activity);
        if(null!=loginInfo){
            Data data =loginInfo.getData();
            if(null!=data){
                String userName = data.getNickName();
                if(null==userName){
                    userName="";
                }
                String phone = data.getPhone();
                if(null==phone){
                    phone="";
                }
                usernameView.setText(userName);

                userphoneView.setText(phone);
            }
        }
    }

    @Override
    protected void initView() {
        // Every row shares this fragment as its listener, so all row clicks end up in onViewClick
        // and are told apart there by view id.
        for (int i = 0; i < menuItems.length; i++) {
            menuItems[i].setOnClickListener(this);
        }
        userPhotoView.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        // Stays null for rows that open a screen without extras; only the help, about and
        // logout-confirm branches create a bundle.
        Bundle bundle = null;
        switch (v.getId()){


            case R.id.mine_message://维修管理
                startActivityWithBundle(bundle, ZSLMendListActivity.class);
                break;

            case R.id.mine_message_1://我的钱包
                startActivityWithBundle(bundle, ZSLWalletActivity.class);
                break;
            case R.id.mine_message_10://我的分期
                startActivityWithBundle(bundle, ZSLMyStagingActivity.class);
                break;
            case R.id.mine_message_2://我的消息
                startActivityWithBundle(bundle, ZSLMessageActivity.class);
                break;
            case R.id.mine_message_3://我的设备管控
                startActivityWithBundle(bundle,ZSLEquipmentControlActivity.class);
                break;
            case R.id.mine_message_5://收发货地址
                startActivityWithBundle(bundle,ZSLReceiveAndSendActivity.class);
                break;
            case R.id.mine_message_6://收货地址管理
                startActivityWithBundle(bundle, ZSLManageAddressActivity.class);
                break;
            case R.id.mine_message_7://使用帮助
                // Help and about open the same activity and differ only in the "webtitle" string
                // put in the bundle.
                bundle = new Bundle();
                bundle.putString("webtitle","使用帮助");
                startActivityWithBundle(bundle,ZSLAboutUSActivity.class);
                break;
            case R.id.mine_message_8://关于我们
                bundle = new Bundle();
                bundle.putString("webtitle","关于我们");
                startActivityWithBundle(bundle,ZSLAboutUSActivity.class);
                break;
            case R.id.mine_message_9://退出登陆
                // The dialog's cancel and confirm buttons get this fragment as their listener, so
                // their clicks come back through this switch as R.id.cancle and R.id.report. Those
                // cases can only fire after this branch has built the dialog.
                if(logoutDialog == null){
                    logoutDialog = new CircleBgDialog(R.layout.quit_dialog,activity);
                    TextView tvCancle = (TextView) logoutDialog.findViewById(R.id.cancle);
                    TextView tvReport = (TextView) logoutDialog.findViewById(R.id.report);

                    tvCancle.setOnClickListener(this);
                    tvReport.setOnClickListener(this);
                }
                logoutDialog.show();
                break;
            case R.id.cancle:
                logoutDialog.cancel();
                break;
            case R.id.report://退出登陆
                logoutDialog.cancel();
                // The stored login is cleared before the login screen starts. The "quit" broadcast
                // is posted 1500 ms later on a Handler bound to the calling thread's looper, and
                // the runnable reads the activity field when it runs, not when it is posted.
                userInfoStore.clearLoginInfo(activity);//清空用户数据
                bundle = new Bundle();
                bundle.putBoolean("loginActivity",true);
                startActivityWithBundle(bundle,ZSLLoginActivity.class);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent =new Intent();
                        intent.setAction("quit");
                        activity.sendBroadcast(intent);
                    }
                },1500);

                break;
        }
    }
}
