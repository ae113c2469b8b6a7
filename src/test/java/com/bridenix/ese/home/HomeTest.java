/*
 * Exercises the Home tab of the main activity against the test server, and against a local
 * DeviceServer for the device link. It covers member and checker logins, the device rows,
 * switching and warnings, the link's life across resume and destroy, the update dialog, version
 * comparison, pushed messages, the weather link and the city dialog. openHome builds the activity
 * and keeps its root view in home, and the helpers read the record adapter behind the list's
 * header wrapper. Each test therefore logs in, opens Home and waits for the expected number of
 * rows before reading them.
 */
package com.bridenix.ese.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenix.ese.AppTestCase;
import com.bridenix.ese.R;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.library.views.CircleBgDialog;
import com.bridenix.ese.main.activity.MainActivity;
import com.bridenix.ese.main.adapter.RecordAdapter;
import com.bridenix.ese.main.fragment.HomePageFragment;
import com.bridenix.ese.mine.activity.ZSLAboutUSActivity;
import com.bridenix.ese.mine.activity.ZSLMessageActivity;
import com.bridenix.ese.networkservice.module.QueryRecordData;
import com.bridenix.ese.personInfo.ZSLLoginActivity;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.DeviceServer;

/** The Home tab: devices, notices, unread message, update, push, weather and city, the device link, the checker's checks. */
public class HomeTest extends AppTestCase {
    /**
     * Set only by openConnectedHome; the other tests leave it null.
     */
    private DeviceServer device;
    private ActivityController<MainActivity> controller;
    private Activity main;
    private View home;

    @After
    public void stopDevice() {
        // Stops the device server only for tests that started it, so its clients do not outlive
        // the test.
        if (device != null) device.stop();
    }

    private void openHome() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The root view, reached through the weather link, lets helpers find any view on the
        // screen.
        home = main.findViewById(R.id.tv_moreweather).getRootView();
    }

    private RecordAdapter rows() {
        ListView list = (ListView) home.findViewById(R.id.listview);
        // The list wraps its adapter to hold header views, so the record adapter is unwrapped;
        // this is null until the list gets an adapter, a case waitForRows allows for.
        return list.getAdapter() == null ? null : (RecordAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private void waitForRows(int count) {
        waitFor(() -> rows() != null && rows().getCount() == count);
    }

    private QueryRecordData record(int i) {
        return rows().getItem(i);
    }

    private View row(int i) {
        // Builds a fresh row view on each call rather than reading a laid-out child, so clicks
        // reach the adapter's listeners without a layout pass.
        return rows().getView(i, null, (ListView) home.findViewById(R.id.listview));
    }

    private JsonObject serverRow(String table, int i) {
        // Reads the server's stored JSON so tests can check what a click changed on the server
        // side.
        return server.data().getAsJsonArray(table).get(i).getAsJsonObject();
    }

    /** Opens Home with the device link up: the 15 s login heartbeat marks the member's devices connected. */
    private void openConnectedHome() {
        // Started before login and Home, so the first heartbeat finds the device server listening.
        device = DeviceServer.start();
        loginAsMember();
        openHome();
        waitForRows(3);
        waitFor(() -> {
            // Each round advances the main looper 15 s so one more heartbeat fires, until rows 0
            // and 2 both report connected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            return record(0).getConnect() == 1 && record(2).getConnect() == 1;
        });
    }

    private void loginAsChecker() {
        Activity login = open(ZSLLoginActivity.class, null);
        ((EditText) login.findViewById(R.id.pwd_username)).setText("13900000000");
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(PASSWORD);
        login.findViewById(R.id.checkman_login).performClick();
        // The login screen finishing marks a completed checker login; Home then lists the
        // checker's two checks.
        waitFor(login::isFinishing);
        openHome();
        waitForRows(2);
    }

    @Test
    public void memberSeesDevicesNoticesAndTheUnreadMessage() {
        loginAsMember();
        openHome();
        waitForRows(3);
        waitFor(() -> home.findViewById(R.id.ll_notice).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.tuisong_tip).getVisibility() == View.VISIBLE);
        // Rows come from the member's records in server order, ESE1001 first.
        assertEquals("ESE1001", record(0).getEquipmentNum());
        assertTrue(texts(row(1)).contains("ESE1002"));
        assertTrue(texts(home).contains("欢迎使用ESE设备服务"));
        // The notice line shows the server's text for the device with an instalment due.
        assertEquals("设备ESE1003本期分期待还款", ((TextView) home.findViewById(R.id.tv_gt)).getText().toString());

        home.findViewById(R.id.tuisong_tip).performClick();
        // Tapping the unread tip starts the message screen.
        assertEquals(ZSLMessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchesADeviceOnAndOffOverTheDeviceLink() {
        openConnectedHome();
        // Opening a connected Home must have started the keep-running service.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .anyMatch(i -> i.getComponent().getClassName().equals(CpuKeepRunningService.class.getName())));

        // The first tap turns the device on, so statement becomes 1 both in the row and in the
        // server's record.
        row(0).findViewById(R.id.tv_switch).performClick();
        waitFor(() -> record(0).getStatement() == 1);
        assertEquals(1, serverRow("records", 0).get("statement").getAsInt());

        // A second tap turns it back off, returning both to 0.
        row(0).findViewById(R.id.tv_switch).performClick();
        waitFor(() -> record(0).getStatement() == 0);
        assertEquals(0, serverRow("records", 0).get("statement").getAsInt());
    }

    /** The heartbeats waiting in the main looper's queue. */
    private static int heartbeats(Handler handler) throws Exception {
        int n = 0;
        // Walks the main looper's pending message chain through its private mMessages and next
        // fields, counting messages sent to this handler with what 0.
        for (Message m = (Message) field(Looper.getMainLooper().getQueue(), MessageQueue.class, "mMessages"); m != null;
             m = (Message) field(m, Message.class, "next")) {
            if (m.getTarget() == handler && m.what == 0) n++;
        }
        return n;
    }

    /** Each resume opens the device link afresh with one heartbeat; the old link ends, and both end with Home. */
    @Test
    public void aResumeReplacesTheDeviceLinkAndLeavingEndsIt() throws Exception {
        openConnectedHome();
        // The device server's live client list, read by reflection; the copy in first keeps the
        // links open before any resume.
        List<?> links = (List<?>) field(device, DeviceServer.class, "clients");
        List<Object> first = new ArrayList<>(links);
        // Three pause and resume cycles, each of which opens a new link.
        for (int i = 0; i < 3; i++) controller.pause().resume();
        // Waits until none of the original links remain connected.
        waitFor(() -> Collections.disjoint(links, first));
        Handler handler = (Handler) field(controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomePageFragment).findFirst().get(), HomePageFragment.class, "handler");
        // After three resumes only one heartbeat is queued, so each resume drops the one before
        // it.
        assertEquals(1, heartbeats(handler));
        controller.pause().stop().destroy();
        waitFor(links::isEmpty);
        // Destroying the activity closes every link and leaves no heartbeat queued.
        assertEquals(0, heartbeats(handler));
    }

    /** Started on each resume, the service holds one wake lock and lets it go when it ends. */
    @Test
    public void theKeepRunningServiceReleasesItsWakeLock() {
        ServiceController<CpuKeepRunningService> service = Robolectric.buildService(CpuKeepRunningService.class).create();
        // Two start commands before destroy; the last wake lock must not be held afterwards.
        service.startCommand(0, 1).startCommand(0, 2).destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void aWarningVibratesNotifiesAndFillsTheWarningDialog() {
        openConnectedHome();
        // No warning marker before the device speaks.
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_warning).getVisibility());
        // The device server pushes a warning line for ESE1001 with the payload "Signal=3".
        device.warn("ESE1001", "Signal=3");
        waitFor(() -> record(0).getIsWarning() == 1);

        assertTrue(shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification title carries the device number.
        assertEquals("ESE1001", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));
        row(0).findViewById(R.id.tv_warning).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The test expects "3)" in the dialog's first text line after a warning whose payload was
        // "Signal=3".
        assertEquals("3)", ((TextView) dialog.findViewById(R.id.dialog_txt_1)).getText().toString());
    }

    /** Only six-field lines count; a line without fields is shown as it is; a refused switch shows why. */
    @Test
    public void deviceLinkLines() {
        openConnectedHome();
        synchronized (server) {
            // Gives row 1 another mId under the server's lock, so the server refuses a switch on
            // it.
            serverRow("records", 1).addProperty("mId", "M2");
        }
        // Split on underscores this line has five fields, so row 2 gets no warning.
        device.say("1_ESE1003_WARNING_0_SUCCESS");
        // This line has six fields; after it, row 2's statement is 0.
        device.say("1_ESE1003_OFF_0_SUCCESS_ok");
        // A line with no underscores is shown to the user as a toast.
        device.say("设备已离线");
        waitFor(() -> "设备已离线".equals(lastToast()));
        assertEquals(0, record(2).getIsWarning());
        assertEquals(0, record(2).getStatement());

        row(1).findViewById(R.id.tv_switch).performClick();
        // The refusal's message from the server is shown, and the row keeps statement 1.
        waitFor(() -> "not your device".equals(lastToast()));
        assertEquals(1, record(1).getStatement());
    }

    @Test
    public void checkerSeesTheChecksAndPassesOne() {
        loginAsChecker();
        assertEquals("ESE3001", record(0).getEquipmentNum());
        // Checkers get no switch on their rows.
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_switch).getVisibility());

        row(0).findViewById(R.id.tv_check).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This check shows no review progress section.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_ll_progress).getVisibility());
        dialog.findViewById(R.id.dialog_submit).performClick();
        // Passing a check removes it, leaving one row.
        waitForRows(1);
        // The server records the pass as checkResult 1 and lists ESE3002 next.
        assertEquals(1, serverRow("checks", 0).get("checkResult").getAsInt());
        assertEquals("ESE3002", record(0).getEquipmentNum());
    }

    /** A checker of type 3 on a leaving check sees the review progress and moves it a step on. */
    @Test
    public void checkDialogProgressForMemberType3() {
        loginAsChecker();
        row(1).findViewById(R.id.tv_check).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The second check is one with review progress, and its dialog shows that section.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_ll_progress).getVisibility());
        dialog.findViewById(R.id.dialog_submit).performClick();
        waitForRows(1);
        JsonObject check = serverRow("checks", 1);
        // Submitting moves progress to 1 and sets firstResult 1, while checkResult stays 0 until
        // the review ends.
        assertEquals(1, check.get("progress").getAsInt());
        assertEquals(1, check.get("firstResult").getAsInt());
        assertEquals(0, check.get("checkResult").getAsInt());
    }

    @Test
    public void offersTheUpdateFromTheServer() {
        // Raises the server's version to 1.1; the test relies on this being newer than the
        // installed app so Home offers the update.
        server.data().getAsJsonObject("app").addProperty("version", "1.1");
        loginAsMember();
        openHome();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CircleBgDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The update dialog cannot be dismissed with back.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.report).performClick();
        // Confirming starts an activity whose data URI ends with the download page path.
        assertTrue(shadowOf(main).getNextStartedActivity().getData().toString().endsWith("/os/page/download"));
    }

    @Test
    public void updateDecisionByVersion() {
        assertTrue(CommonUtils.isVersionOlder("1.0", "1.1"));
        assertTrue(CommonUtils.isVersionOlder("1.9", "2.0"));
        assertFalse(CommonUtils.isVersionOlder("1.0", "1.0"));
        // Parts compare as numbers, so 2 < 10 makes "1.2" older than "1.10".
        assertTrue(CommonUtils.isVersionOlder("1.2", "1.10"));
        assertFalse(CommonUtils.isVersionOlder("2.0", "1.9"));
        // A missing part counts as lower, so "1.0" is older than "1.0.1" and not the reverse.
        assertTrue(CommonUtils.isVersionOlder("1.0", "1.0.1"));
        assertFalse(CommonUtils.isVersionOlder("1.0.1", "1.0"));
    }

    @Test
    public void aPushedMessageShowsOnHome() throws Exception {
        loginAsMember();
        openHome();
        waitFor(() -> home.findViewById(R.id.tuisong_tip).getVisibility() == View.VISIBLE);
        // The pushed payload arrives as UTF-8 bytes and is expected to replace the notice text.
        PushManager.getInstance().sendMessage(RuntimeEnvironment.getApplication(), "新的推送".getBytes("UTF-8"));
        waitFor(() -> "新的推送".equals(((TextView) home.findViewById(R.id.tv_gt)).getText().toString()));
    }

    @Test
    public void weatherLinkAndTypedCity() {
        loginAsMember();
        openHome();
        // Grants location before the weather and city steps, which may ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        home.findViewById(R.id.tv_moreweather).performClick();
        assertEquals(ZSLAboutUSActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.city).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicks input_check, then types the city and confirms; the city view must show the typed
        // name.
        dialog.findViewById(R.id.input_check).performClick();
        ((EditText) dialog.findViewById(R.id.edit_city)).setText("杭州");
        dialog.findViewById(R.id.report).performClick();
        assertEquals("杭州", ((TextView) home.findViewById(R.id.city)).getText().toString());
    }
}
