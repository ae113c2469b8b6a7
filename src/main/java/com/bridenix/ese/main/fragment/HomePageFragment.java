/*
 * Drives a home screen with a date header, a city label, an unread-message tip, a scrolling notice
 * bar and a pull-to-refresh list of equipment records. Rows arrive through the RefreshCallback
 * methods from a Refresher bound to the list, and the fragment keeps its own `records` list in the
 * same order as the adapter. On each resume it starts location and opens a fresh ZSLSocketService,
 * whose listener parses underscore-separated replies and posts codes to `handler`, which edits
 * rows on the handler's thread. Switch taps send commands over that socket and wait at most 60 s,
 * while check taps open a dialog that posts a review result over HTTP and drops the row on
 * success.
 */
package com.bridenix.ese.main.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLApplication;
import com.bridenix.ese.common.ZSLBaseFragment;
import com.bridenix.ese.common.notification.NotificationHelper;
import com.bridenix.ese.common.refresh.common.BaseRefresh;
import com.bridenix.ese.common.refresh.common.Refresher;
import com.bridenix.ese.common.refresh.common.ZSLRefreshFactory;
import com.bridenix.ese.home.CpuKeepRunningService;
import com.bridenix.ese.home.helper.AMapLocator;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.base.ToastHelper;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.library.image2.UpdateDialog;
import com.bridenix.ese.library.permission.PermissionDeniedDialog;
import com.bridenix.ese.library.permission.PermissionRequest;
import com.bridenix.ese.library.permission.WZPPermissionFail;
import com.bridenix.ese.library.permission.WZPPermissionSuccess;
import com.bridenix.ese.library.pulltorefresh.PullToRefreshLayout;
import com.bridenix.ese.library.pulltorefresh.PullableListView;
import com.bridenix.ese.library.views.CircleBgDialog;
import com.bridenix.ese.library.views.LoadingDialog;
import com.bridenix.ese.main.adapter.RecordAdapter;
import com.bridenix.ese.mine.activity.ZSLAboutUSActivity;
import com.bridenix.ese.mine.activity.ZSLMessageActivity;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.CheckResultResponse;
import com.bridenix.ese.networkservice.module.Data;
import com.bridenix.ese.networkservice.module.MsgEntry;
import com.bridenix.ese.networkservice.module.MsgResponse;
import com.bridenix.ese.networkservice.module.QueryRecordData;
import com.bridenix.ese.networkservice.module.UpateResponse;
import com.bridenix.ese.networkservice.module.UpdateData;
import com.bridenix.ese.networkservice.module.ZSLMsgResponse;
import com.bridenix.ese.networkservice.module.ZSLMsgSubData;
import com.bridenix.ese.networkservice.socketAndService.ZSLSocketService;
import com.bridenix.ese.personInfo.ZSLLoginActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 主界面
 */
public class HomePageFragment extends ZSLBaseFragment implements BaseRefresh.RefreshCallback<List<QueryRecordData>> {

    private Fragment[] fragments = new Fragment[4];

    private int selectedTab = 0;

    private int previousTab = 0;

    private LinearLayout tipLayout;

    private TextView messageText;

    private PullableListView listView;

    private PullToRefreshLayout refreshLayout;

    /**
     * Rebuilt on every initRefresh call and bound to refreshLayout, listView and this fragment as
     * the callback.
     */
    protected Refresher refreshHelper;

    private AMapLocator locationHelper;

    /**
     * Created lazily in startLocation and reused across resumes, then stopped and destroyed in
     * onDestroy.
     */
    private AMapLocationClient locationClient = null;

    /**
     * Working copy of the loaded rows. Adapter positions index into it, so every removal or
     * reorder must be mirrored in the adapter, and the reverse. The handler edits the same element
     * objects the adapter shows.
     */
    private List<QueryRecordData> records = new ArrayList<>();

    /**
     * Replaced on every connectSocket call; the heartbeat in handler case 0 always writes to
     * whichever instance is current.
     */
    private ZSLSocketService socketService;

    private TextView weatherButton, dateText;

    private TextView reportButton;

    private TextView cancelButton;

    /**
     * Built on the first tap on the city label. locationCheck, inputCheck, cityInput and the two
     * buttons stay null until then, and only this dialog's clicks reach the code that uses them.
     */
    private CircleBgDialog locationDialog;

    private RadioButton locationCheck;

    private RadioButton inputCheck;

    private RadioButton cityText;

    private EditText cityInput;

    private GetuiReceiver receiver;

    private RecordAdapter adapter;

    /**
     * Row last tapped for a switch or a check. Socket operation replies are accepted only for its
     * equipment number, and the check dialog reads and submits its fields.
     */
    private QueryRecordData selectedRecord;

    /**
     * One loading dialog reused for switch commands. Any socket response, the listener's failure
     * path or timeout message 1 dismisses it.
     */
    private LoadingDialog progressDialog;

    private CircleBgDialog warningDialog;

    private Vibrator vibrator;

    private TextView footerText;

    private LinearLayout noticeLayout;

    private SimpleMarqueeView<String> marqueeView;

    private List<String> noticeList;

    private RelativeLayout closeNoticeLayout;

    private View rootView;

    private View emptyView;

    /**
     * Review outcome picked in the check dialog, either 1 or 2, and reset to 1 each time the
     * dialog opens.
     */
    private int checkResult = 0;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment. Socket callbacks post here instead of touching the list directly. Codes: 0
     * heartbeat, 1 switch timeout, 2 state toggle, 3 warning, 7 connected, 8 socket failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0://启动心跳
                    // Sends a login line carrying the token, then reschedules itself 15000 ms
                    // later. The chain keeps running until connectSocket removes code 0 or
                    // onDestroy clears all messages.
                    if (socketService != null) {
                        socketService.sendMsg("1_LOGIN_" + userInfoStore.getToken(activity));
                    }
                    handler.sendEmptyMessageDelayed(0, 15000);
                    break;
                case 1:
                    // Posted 60000 ms after a switch command. Any socket response removes it
                    // first, so it fires only when nothing came back within a minute.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastHelper.show(activity, "");
                    break;
                case 2://处理界面上的操作
                    // Every row whose equipment number equals msg.obj is changed, not just the
                    // first. A statement of 0 becomes 1 and any other value becomes 0; the warning
                    // flag is cleared in the same step.
                    for (int i = 0; i < records.size(); i++) {
                        QueryRecordData record = records.get(i);
                        if (record.getEquipmentNum() != null && record.getEquipmentNum().equals(msg.obj)) {
                            record.setStatement(record.getStatement() == 0 ? 1 : 0);
                            record.setIsWarning(0);
                            records.set(i, record);
                        }
                    }
                    if (adapter != null) {
                        // From here the adapter shows the fragment's own records list instead of
                        // the list it was given in onSuccess.
                        adapter.setData(records);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 3://报警信息
                    // The Vibrator is fetched once. Pattern {0, 1000} with repeat index -1 starts
                    // at once, buzzes for one second and does not loop.
                    if (vibrator == null) {
                        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    }
                    vibrator.vibrate(new long[]{0, 1000}, -1);
                    Bundle dataBundle = msg.getData();
                    // The key "equmentType" holds the equipment number as the socket listener
                    // wrote it; case 7 reads the same key.
                    String equipmentNum = dataBundle.getString("equmentType");
                    String warning = dataBundle.getString("warning");

                    // The warning shows as a system notification and is also stored on the
                    // matching rows, so onWarningClick can show the message later.
                    NotificationHelper.showNotification(activity, equipmentNum, warning);

                    for (int i = 0; i < records.size(); i++) {
                        QueryRecordData record = records.get(i);
                        if (record.getEquipmentNum() != null && record.getEquipmentNum().equals(equipmentNum)) {
                            record.setIsWarning(1);
                            record.setWarningMsg(warning);
                            records.set(i, record);
                        }
                    }
                    if (adapter != null) {
                        adapter.setData(records);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 7://登陆的返回信息
                    Bundle loginData = msg.getData();
                    // Each matching row is marked connected. The "login" content the listener also
                    // put in the bundle is not read here.
                    String connectedNum = loginData.getString("equmentType");

                    for (int i = 0; i < records.size(); i++) {
                        QueryRecordData record = records.get(i);
                        if (record.getEquipmentNum() != null && record.getEquipmentNum().equals(connectedNum)) {
                            record.setConnect(1);
                            records.set(i, record);
                        }
                    }
                    if (adapter != null) {
                        adapter.setData(records);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 8://socket连接失败的提示
                    // Posted from the socket listener's getFail.
                    ToastHelper.show(activity, "");
                    break;
            }
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and all views the fragment touches later are
        // looked up once here.
        rootView = inflater.inflate(R.layout.fragment_homepage, null);

        weatherButton = (TextView) rootView.findViewById(R.id.tv_moreweather);
        dateText = (TextView) rootView.findViewById(R.id.tv_date);
        // The date text is computed once at inflation, so it does not change while the view lives.
        dateText.setText(getCurrentDateText());
        cityText = (RadioButton) rootView.findViewById(R.id.city);
        tipLayout = (LinearLayout) rootView.findViewById(R.id.tuisong_tip);
        listView = (PullableListView) rootView.findViewById(R.id.listview);
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_validation_view);
        messageText = (TextView) rootView.findViewById(R.id.tv_gt);
        View footerView = View.inflate(activity, R.layout.refresh_layout, null);
        // The footer starts hidden; onEmpty type 2 shows it when loading more returns nothing.
        footerText = (TextView) footerView.findViewById(R.id.show);
        footerText.setVisibility(View.GONE);
        // The footer is added here, long before onSuccess calls setAdapter. Older ListView
        // versions accept footers only before an adapter is set.
        listView.addFooterView(footerView);

        noticeLayout = (LinearLayout) rootView.findViewById(R.id.ll_notice);
        marqueeView = (SimpleMarqueeView) rootView.findViewById(R.id.marqueeView);
        closeNoticeLayout = (RelativeLayout) rootView.findViewById(R.id.iv_close_notice);

        return rootView;
    }

    @Override
    protected void initView() {
        // The fragment itself is the listener for these views; the ids it handles are in the
        // switch in onViewClick.
        weatherButton.setOnClickListener(this);
        cityText.setOnClickListener(this);
        tipLayout.setOnClickListener(this);
        closeNoticeLayout.setOnClickListener(this);
        marqueeView.setOnItemClickListener(new com.gongwen.marqueen.util.OnItemClickListener<TextView, String>() {
            @Override
            public void onItemClickListener(TextView view, String data, int position) {
            }
        });
    }

    /**
     * Only code 1004 is handled. It asks for coarse and fine location through PermissionRequest;
     * the answer comes back through onRequestPermissionsResult.
     */
    private void requestPermission(int requestCode) {
        switch (requestCode) {
            case 1004:
                PermissionRequest.with(this)
                        .setRequestCode(1004)
                        .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .execute();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.log("", "");
        switch (requestCode) {
            case 1004:
                // The result is handed back to PermissionRequest for this fragment and code 1004.
                // The two methods annotated with requestCode 1004 below are the denied and granted
                // branches for it.
                PermissionRequest.dispatchResult(
                        this,
                        1004,
                        permissions);
                break;
        }
    }

    @WZPPermissionFail(requestCode = 1004)
    private void onLocationPermissionDenied() {
        // On denial, PermissionDeniedDialog gets the app's package name.
        new PermissionDeniedDialog(activity).showDialog("", activity.getPackageName());
    }

    @WZPPermissionSuccess(requestCode = 1004)
    private void onLocationPermissionGranted() {
        // The weather button reaches ZSLAboutUSActivity only after location permission is granted,
        // passing a "webtitle" extra in the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("webtitle", "");
        startActivityWithBundle(bundle, ZSLAboutUSActivity.class);
    }


    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            // The two choice buttons are kept mutually exclusive by hand: each branch unchecks the
            // other. Choosing location also clears any typed city and drops input focus.
            case R.id.location_check:
                inputCheck.setChecked(false);
                cityInput.setText("");
                cityInput.clearFocus();
                locationCheck.setChecked(true);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state, so whether it opens or
                // closes depends on whether it was already showing.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.input_check:
                locationCheck.setChecked(false);
                inputCheck.setChecked(true);
                cityInput.setFocusable(true);
                cityInput.setFocusableInTouchMode(true);
                cityInput.requestFocus();

                InputMethodManager imm1 = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.cancle:
                //取消 取消城市的输入
                locationDialog.dismiss();
                break;
            case R.id.report:
                //确定
                submitCityChoice();
                break;
            case R.id.iv_close_notice:
                noticeLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_moreweather:
                requestPermission(1004);
                break;
            case R.id.tuisong_tip:
                startActivityWithBundle(null, ZSLMessageActivity.class);
                break;
            case R.id.city:
                // The dialog and its views are built once. Its buttons also use this fragment as
                // listener, so their clicks come back into this same switch.
                if (locationDialog == null) {
                    locationDialog = new CircleBgDialog(R.layout.dialog_change_location, activity);
                    cancelButton = (TextView) locationDialog.findViewById(R.id.cancle);
                    reportButton = (TextView) locationDialog.findViewById(R.id.report);
                    locationCheck = (RadioButton) locationDialog.findViewById(R.id.location_check);
                    inputCheck = (RadioButton) locationDialog.findViewById(R.id.input_check);
                    cityInput = (EditText) locationDialog.findViewById(R.id.edit_city);

                    locationCheck.setOnClickListener(this);
                    inputCheck.setOnClickListener(this);
                    cancelButton.setOnClickListener(this);
                    reportButton.setOnClickListener(this);
                }
                locationDialog.show();
                break;
        }
    }

    /**
     * 城市选择
     */
    private void submitCityChoice() {
        // With location checked, startLocation runs again and the resolved city will replace the
        // label. Otherwise the typed text is used. Empty text only shows a toast and leaves the
        // dialog open, so the user can correct it.
        if (locationCheck.isChecked()) {
            //选择定位，开启定位服务
            startLocation();
            locationDialog.dismiss();
        } else {
            String s = cityInput.getText().toString();
            if (s == null || s.equals("")) {
                ToastHelper.show(activity, "");
            } else {
                cityText.setText(s);
                locationDialog.dismiss();
            }
        }
    }

    /**
     * 首页的时间显示
     */
    public static String getCurrentDateText() {
        // 当前日期
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; March gives 2, shown as 3. Month and day are
        // not zero-padded, so the 5th stays "5".
        String year = String.valueOf(c.get(Calendar.YEAR));
        String month = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
        String date = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; each value is swapped for its
        // label below.
        String weakDay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(weakDay)) {
            weakDay = "";
        } else if ("2".equals(weakDay)) {
            weakDay = "";
        } else if ("3".equals(weakDay)) {
            weakDay = "";
        } else if ("4".equals(weakDay)) {
            weakDay = "";
        } else if ("5".equals(weakDay)) {
            weakDay = "";
        } else if ("6".equals(weakDay)) {
            weakDay = "";
        } else if ("7".equals(weakDay)) {
            weakDay = "";
        }
        return "" + weakDay + "  " + month + "" + date + "";
    }

    @Override
    protected void onShown() {
        // Each time the fragment is shown, a new Refresher is built and an automatic refresh runs.
        super.onShown();
        initRefresh();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Flipping is tied to onStart and onStop, so the notice bar animates only while the
        // fragment is started.
        marqueeView.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        marqueeView.stopFlipping();
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // The receiver is registered once per inflated view and unregistered in onDestroy. The
        // refresh, tip, update check and notices requests follow it.
        registerGetuiReceiver();
        initRefresh();
        loadUnreadMessages();
        checkAppUpdate();
        loadNotices();
    }

    /**
     * 加载滚动的提示
     */
    private void loadNotices() {
        // noticeList is recreated before each request. The user id comes from
        // ZSLApplication.userData, which must already be set when the view inflates.
        noticeList = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("", ZSLApplication.userData.getmId());
        networkService.getMsgNotice("/message/msgEntry", MsgResponse.class, map, new ZSLNetWorkService.NetworkServiceListener<MsgResponse>() {
            @Override
            public void success(Response<MsgResponse> response, MsgResponse body) {
                // Only status 1 changes the bar: entries show it with a new marquee factory, and
                // an empty or null list hides it. Other statuses and failures leave it as it was.
                if (body.getStatus() == 1) {
                    List<MsgEntry> list = body.getData();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            noticeList.add(list.get(i).getContent());
                        }
                        noticeLayout.setVisibility(View.VISIBLE);
                        com.gongwen.marqueen.SimpleMF marqueeFactory = new com.gongwen.marqueen.SimpleMF<>(activity);
                        marqueeFactory.setData(noticeList);
                        marqueeView.setMarqueeFactory(marqueeFactory);
                        marqueeView.startFlipping();
                    } else {
                        noticeLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void falied(Response<MsgResponse> response, int errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume requests a new location fix and replaces the socket connection.
        startLocation();

        connectSocket();
    }

    /**
     * 启动定位
     */
    private void startLocation() {
        // Client and helper are created once and reused. AMapLocator runs the client and reports
        // the resolved city; a null city leaves the label unchanged.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(activity);
        }
        if (locationHelper == null) {
            locationHelper = new AMapLocator();
        }
        locationHelper.startLocation(locationClient, activity, new AMapLocator.LocationCallback() {
            @Override
            public void onCityResolved(String city) {
                if (city != null) {
                    cityText.setText(city);
                }
            }
        });
    }

    /**
     * 启动socket
     */
    private void connectSocket() {
        // The old connection is closed and any pending heartbeat removed, so only one heartbeat
        // chain runs. The first heartbeat is then sent at once on the new socket.
        if (socketService != null) {
            socketService.disconnect();
        }
        handler.removeMessages(0);
        socketService = new ZSLSocketService();
        socketService.connect();
        handler.sendEmptyMessage(0);
        socketService.setSocketServiceListener(new ZSLSocketService.SocketServiceListener() {
            @Override
            public void getServiceResponse(String str) {
                // Any response cancels the switch timeout and closes the loading dialog, replies
                // to heartbeats included.
                handler.removeMessages(1);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (str != null) {
                    LogUtil.log("", "界面上接收长连接的消息" + str);
                    // A full reply has exactly six "_"-separated fields: 1 equipment number, 2
                    // content type, 4 result, 5 content. Fields 0 and 3 are not read. For example
                    // "x_EQ1_WARNING_y_SUCCESS_PowerLoss" posts code 3 for EQ1 with warning
                    // "PowerLoss".
                    String[] split = str.split("_");
                    if (split.length > 0) {
                        if (split.length == 6) {
                            String equipmentNum = split[1];
                            String contentType = split[2];//处理的是什么类型
                            String resultType = split[4];//处理的结果
                            String content = split[5];//返回的具体内容

                            // Row changes are posted to the handler instead of being made here, so
                            // the list and adapter change only on the handler's thread.
                            if (contentType.equals("LOGIN")) {
                                if (resultType.equals("SUCCESS")) {
                                    //心跳
                                    Message message = handler.obtainMessage();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("equmentType", equipmentNum);
                                    bundle.putString("login", content);
                                    message.setData(bundle);
                                    message.what = 7;
                                    handler.sendMessage(message);
                                }
                            } else if (contentType.equals("WARNING")) {
                                if (resultType.equals("SUCCESS")) {
                                    Message message = handler.obtainMessage();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("equmentType", equipmentNum);
                                    bundle.putString("warning", content);
                                    message.setData(bundle);
                                    message.what = 3;
                                    handler.sendMessage(message);
                                }
                            }


                            //操作相关数据
                            if (selectedRecord != null && equipmentNum.equals(selectedRecord.getEquipmentNum())) {
                                if (contentType.equals("") || contentType.equals("OFF")) {
                                    if (resultType.equals("SUCCESS")) {
                                        Message message = handler.obtainMessage();
                                        message.obj = equipmentNum;
                                        message.what = 2;
                                        handler.sendMessage(message);
                                    } else {
                                        ToastHelper.show(activity, content);
                                    }
                                }
                            }
                        } else {
                            // Replies without six fields are shown as a toast only when they
                            // contain no underscore at all. Other malformed replies are dropped.
                            if (!str.contains("_")) {
                                ToastHelper.show(activity, str);
                            }
                        }
                    }
                }
            }

            @Override
            public void getFail(String error) {
                if (error.equals("")) {
                    handler.sendEmptyMessage(8);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
        //启动保持运行的服务
        Intent intent = new Intent(activity, CpuKeepRunningService.class);
        activity.startService(intent);
    }

    /**
     * 查询消息
     */
    private void loadUnreadMessages() {
        HashMap<String, String> params = new HashMap<>();
        // Asks only for messages with statement 0. The first item's content fills the tip; a null
        // or empty list, or a failure, hides it.
        params.put("", userInfoStore.getToken(activity));
        params.put("statement", 0 + "");
        networkService.getMineMsg("myMsg", ZSLMsgResponse.class, params, new ZSLNetWorkService.NetworkServiceListener<ZSLMsgResponse>() {
            @Override
            public void success(Response<ZSLMsgResponse> response, ZSLMsgResponse body) {
                if (body.getStatus() == 1) {
                    if (body.getData() != null) {
                        List<ZSLMsgSubData> list = body.getData().getData();
                        if (list != null && list.size() > 0) {
                            ZSLMsgSubData msgSubData = list.get(0);
                            tipLayout.setVisibility(View.VISIBLE);
                            messageText.setText(msgSubData.getContent());
                        } else {
                            tipLayout.setVisibility(View.GONE);
                        }
                    } else {
                        tipLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void falied(Response<ZSLMsgResponse> response, int errorCode, String errorMsg) {
                tipLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The location client is stopped before it is destroyed.
        if (locationClient != null) {
            locationClient.stopLocation();//停止定位
            locationClient.onDestroy();//销毁定位客户端。
        }
        if (socketService != null) {
            socketService.disconnect();
        }
        // Clearing every message stops the 15 s heartbeat and any pending timeout, so nothing in
        // handler runs after destroy.
        handler.removeCallbacksAndMessages(null);

        // Pairs with registerGetuiReceiver in onViewInflated.
        activity.unregisterReceiver(receiver);
    }

    /**
     * 接收个推用的广播
     */
    class GetuiReceiver extends BroadcastReceiver {

        /**
         * Registered only for the "getui" action. It replaces the tip text with the broadcast's
         * "getui" extra but does not change the tip's visibility.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "getui":
                    String getui = intent.getStringExtra("getui");
                    messageText.setText(getui);
                    break;
            }
        }
    }

    private void registerGetuiReceiver() {
        // Registered on the activity, not the fragment, so it lives until onDestroy unregisters
        // it.
        receiver = new GetuiReceiver();
        //注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("getui");
        activity.registerReceiver(receiver, filter);
    }

    private void initRefresh() {
        // A new Refresher of type re_os is built on every call. Its time listener saves the
        // refresh time and shows it as relative time. autoRefresh starts a load whose result
        // arrives in onSuccess, onEmpty or onError.
        refreshHelper = null;
        refreshHelper = ZSLRefreshFactory.create(ZSLRefreshFactory.RefreshEnum.re_os, activity);
        refreshLayout.setListener(new PullToRefreshLayout.RefreshTimeListener() {

            @Override
            public void onSaveRefreshTime() {
                //保存本次刷新的时间
                userInfoStore.saveDate(new Date(), activity, "");
            }

            @Override
            public void onShowRefreshTime() {
                updateRefreshTime();
            }
        });
        refreshHelper.bindListView(refreshLayout, listView, this);

        refreshHelper.autoRefresh();
    }

    @Override
    public void onSuccess(List<QueryRecordData> list, boolean hasMore, boolean reset, Date lastRefreshTime) {
        // Only a non-empty list replaces the rows. At first load the adapter is given `list`
        // itself, while records holds a copy of its contents, and both share the element objects
        // that later handler edits change.
        if (list != null && list.size() > 0) {
            records.clear();
            records.addAll(list);
            if (adapter == null) {
                adapter = new RecordAdapter(activity, list, R.layout.item_home);
                listView.setAdapter(adapter);
            } else {
                adapter.setData(list);
                adapter.notifyDataSetChanged();
            }
            // The click listener is bound again after every load; it reads rows from records by
            // adapter position.
            bindAdapterListener(adapter);
        }
    }

    private void bindAdapterListener(RecordAdapter adapter) {
        adapter.setRecordClickListener(new RecordAdapter.RecordClickListener() {
            @Override
            public void onSwitchClick(int position, int state) {
                LogUtil.log("service", position + "*****" + state);
                String token = userInfoStore.getToken(activity);
                // Without a token, the tap opens login and sends nothing.
                if (token == null) {
                    startActivityWithBundle(null, ZSLLoginActivity.class);
                } else {
                    selectedRecord = records.get(position);
                    String eqNumStr = selectedRecord.getEquipmentNum();
                    if (eqNumStr != null && !eqNumStr.equals("")) {
                        // The same loading dialog is reused, and outside taps cannot close it, so
                        // it waits for a reply or the 60 s timeout.
                        if (progressDialog == null) {
                            progressDialog = new LoadingDialog(activity);
                        }
                        progressDialog.setCanceledOnTouchOutside(false);
                        String text = selectedRecord.getStatement() == 0 ? "" : "";
                        progressDialog.setMessage(text);
                        progressDialog.show();
                        // The command depends on the current state: any non-zero statement sends
                        // "OFF".
                        String command = selectedRecord.getStatement() == 0 ? "" : "OFF";
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("1_");
                        // Underscores in the equipment number become hyphens because "_" separates
                        // the fields. Number "A_1 " with statement 1 and token t gives
                        // "1_A-1_OFF_t".
                        stringBuffer.append(eqNumStr.replace("_", "-").trim());
                        stringBuffer.append("_" + command);
                        stringBuffer.append("_" + token);
                        String str = stringBuffer.toString();
                        LogUtil.log("service", "要=要给长连接发的是" + str);
                        if (socketService != null) {
                            socketService.sendMsg(str);
                            // The 60 s timeout is queued only when a socket exists to send on.
                            handler.sendEmptyMessageDelayed(1, 60000);
                        }
                    } else {
                        ToastHelper.show(activity, "");
                    }
                }
            }

            @Override
            public void onCheckClick(int position) {
                // Set before opening the dialog, because the dialog reads and submits this row.
                selectedRecord = records.get(position);
                showCheckResultDialog(position);
            }

            @Override
            public void onWarningClick(int position, QueryRecordData record) {
                LogUtil.log("", "" + record.getIsWarning());
                // Only rows flagged by handler case 3 open the dialog. It is built once, but its
                // views are looked up and the cancel listener set again on each tap.
                if (record.getIsWarning() == 1) {
                    if (warningDialog == null) {
                        warningDialog = new CircleBgDialog(R.layout.equment_quit_dialog, activity);
                    }
                    TextView title = (TextView) warningDialog.findViewById(R.id.dialog_txt_1);

                    TextView cancel = (TextView) warningDialog.findViewById(R.id.cancle_equment);

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            warningDialog.dismiss();
                        }
                    });
                    String warningMsg = record.getWarningMsg();
                    LogUtil.log("", "" + record.getIsWarning() + "||||" + record.getWarningMsg());
                    if (warningMsg != null && !warningMsg.equals("")) {
                        // Warning text is compared ignoring case and turned into a title.
                        if ("".equalsIgnoreCase(warningMsg) ||
                                "".equalsIgnoreCase(warningMsg) ||
                                "".equalsIgnoreCase(warningMsg) ||
                                "PowerLoss".equalsIgnoreCase(warningMsg)) {
                            title.setText("");
                        } else if ("".equalsIgnoreCase(warningMsg) ||
                                "waiting...".equalsIgnoreCase(warningMsg)) {
                            title.setText("");
                        } else if ("".equalsIgnoreCase(warningMsg) || "Signal".equalsIgnoreCase(warningMsg) ||
                                warningMsg.contains("") || warningMsg.contains("Signal=")) {
                            // For the "Signal=" form, the part after the first "=" goes in the
                            // title; "Signal=23" gives "23". With "a=b=c" only "b" is used.
                            if (warningMsg.contains("=")) {
                                String[] split = warningMsg.split("=");
                                title.setText("" + split[1] + ")");
                            } else {
                                title.setText("");
                            }
                        }
                        // The dialog shows for any non-empty message. When no branch matched, the
                        // title keeps whatever text it already had.
                        warningDialog.show();
                    }
                }
            }
        });
    }

    private void showCheckResultDialog(final int position) {
        // The dialog is shown before its window gets the custom view, so the content is set on the
        // window that show() created.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.MyDialog).create();
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_check_result, null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Clearing these flags lets the remark EditText take focus and raise the keyboard in a
        // dialog whose window was not focusable.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The width is 80% of the screen; on a 1080 px wide display that is 864 px.
        dialog.getWindow().setContentView(dialogView, new ViewGroup.MarginLayoutParams((int) (dm.widthPixels * 0.8), ViewGroup.MarginLayoutParams.MATCH_PARENT));

        final EditText remarkInput = (EditText) dialogView.findViewById(R.id.dialog_remark);
        RadioGroup rg = (RadioGroup) dialogView.findViewById(R.id.dialog_rg);
        // The first option is checked before the listener below is attached, so the listener does
        // not fire for it. That is why checkResult is set to 1 by hand.
        rg.check(R.id.dialog_rb1);
        checkResult = 1;

        View exitView = dialogView.findViewById(R.id.dialog_exit);
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        View linearLayout = dialogView.findViewById(R.id.dialog_ll_progress);
        TextView progress = (TextView) dialogView.findViewById(R.id.dialog_tv_progress);

        final Data userData = ZSLApplication.userData;

        // The progress line appears only for member type 3 on a record whose leaveResult is 1. Its
        // label depends on progress 0 to 3 and on the first or second result.
        if (userData.getMemberType() == 3 && selectedRecord.getLeaveResult() == 1) {
            linearLayout.setVisibility(View.VISIBLE);
            int progress1 = selectedRecord.getProgress();
            if (progress1 == 0) {
                progress.setText("");
            } else if (progress1 == 1) {
                if (selectedRecord.getFirstResult() == 1) {
                    progress.setText("");
                } else {
                    progress.setText("");
                }
            } else if (progress1 == 2) {
                if (selectedRecord.getSecondResult() == 1) {
                    progress.setText("");
                } else {
                    progress.setText("");
                }
            } else if (progress1 == 3) {
                progress.setText("");
            }
        } else {
            linearLayout.setVisibility(View.GONE);
        }

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Picking option 2 shows the remark field, which submit then requires; option 1
                // hides it.
                switch (checkedId) {
                    case R.id.dialog_rb1:
                        checkResult = 1;
                        remarkInput.setVisibility(View.GONE);

                        break;
                    case R.id.dialog_rb2:
                        checkResult = 2;
                        remarkInput.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        View submitView = dialogView.findViewById(R.id.dialog_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = remarkInput.getText().toString();
                // Result 2 needs a non-empty remark; without one only a toast is shown and nothing
                // is sent.
                if (checkResult == 2 && TextUtils.isEmpty(remark)) {
                    ToastHelper.show(activity, "");
                } else {
                    HashMap params = new HashMap<>();
                    params.put("", userData.getmId());
                    params.put("", selectedRecord.getEqId());
                    params.put("checkResult", "" + checkResult);
                    params.put("checkRemark", remark);
                    //根据当前的审核进度确定提交的进度
                    if (userData.getMemberType() == 3 && selectedRecord.getLeaveResult() == 1) {
                        int progress = selectedRecord.getProgress();
                        if (progress == 0) {
                            params.put("progress", "" + (++progress));
                        } else if (progress == 1) {
                            int firstResult = selectedRecord.getFirstResult();//一审结果
                            if (firstResult == 1) {
                                params.put("progress", "" + (++progress));
                            } else {
                                params.put("progress", "" + progress);
                            }
                        } else if (progress == 2) {
                            int secondResult = selectedRecord.getSecondResult();
                            if (secondResult == 1) {
                                params.put("progress", "" + (++progress));
                            } else {
                                params.put("progress", "" + progress);
                            }

                        } else if (progress == 3) {
                            params.put("progress", "" + progress);
                        }
                    }

                    networkService.submitCheckResult("check", CheckResultResponse.class, params, new ZSLNetWorkService.NetworkServiceListener<CheckResultResponse>() {
                        @Override
                        public void success(Response<CheckResultResponse> response, CheckResultResponse body) {
                            // The dialog closes on every server answer, success or failure.
                            dialog.dismiss();
                            if (body.getStatus() == 1) {
                                // The row is removed from both the adapter by position and records
                                // by object, so the two lists stay aligned for later position
                                // lookups.
                                adapter.removeItem(position);
                                records.remove(selectedRecord);
                                ToastHelper.show(activity, "");
                            } else {
                                ToastHelper.show(activity, body.getMsg());
                            }
                        }

                        @Override
                        public void falied(Response<CheckResultResponse> response, int errorCode, String errorMsg) {
                            dialog.dismiss();
                            ToastHelper.show(activity, errorMsg);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onEmpty(int type) {
        // Type 1 empties the adapter. Type 2 means loading more found nothing, so the footer is
        // shown and the load-more state is finished.
        if (type == 1) {
            if (adapter != null) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        } else if (type == 2) {
            LogUtil.log("", "界面上的加载更多是空的");
            footerText.setVisibility(View.VISIBLE);
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onError(String error) {
        ToastHelper.show(activity, error);
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
    }

    /**
     * 更新下啦刷新的刷新时间
     */
    private void updateRefreshTime() {
        // The saved time is read back under the key onSaveRefreshTime uses and formatted relative
        // to now by CommonUtils.
        Date currentRefreshTime = userInfoStore.getDate(activity, "");
        String refreshTime = CommonUtils.formatRelativeTime(new Date(), currentRefreshTime);
        if (refreshTime.equals("")) {
            refreshLayout.setRefreshTime("");
        } else {
            refreshLayout.setRefreshTime(refreshTime + "");
        }
    }

    private void checkAppUpdate() {
        // The installed versionName is compared with the server version. When it is older and a
        // download URL exists, a dialog that cannot be cancelled hands that URL to UpdateDialog,
        // and keyListener blocks the back key.
        networkService.updateApp(UpateResponse.class, new ZSLNetWorkService.NetworkServiceListener<UpateResponse>() {
            @Override
            public void success(Response<UpateResponse> response, UpateResponse body) {
                if (body.getStatus() == 1) {
                    UpdateData updateData = body.getData();
                    if (updateData != null) {
                        String version = updateData.getVersion();
                        if (CommonUtils.isVersionOlder(String.valueOf(CommonUtils.getAppVersionName(activity)), version)) {
                            String downloadUrl = updateData.getAndroidDownload();
                            if (downloadUrl != null && !downloadUrl.equals("")) {
                                CircleBgDialog updateDialog = new CircleBgDialog(R.layout.quit_dialog, activity);
                                updateDialog.setCancelable(false);
                                updateDialog.setCanceledOnTouchOutside(false);
                                updateDialog.setOnKeyListener(keyListener);
                                new UpdateDialog(updateDialog, activity, downloadUrl);
                                updateDialog.show();
                            }
                        }
                    }
                }
            }

            @Override
            public void falied(Response<UpateResponse> response, int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Consumes back-key events whose repeat count is 0 and passes every other key on. With
     * setCancelable(false) this keeps the update dialog on screen.
     */
    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };
}
