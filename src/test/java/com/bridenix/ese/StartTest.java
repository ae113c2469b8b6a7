/*
 * Robolectric tests of the app's start. launch opens the launcher activity and waits until it
 * either finishes or a login fills ZSLApplication.userData, then follows the next started screen
 * if it finished. saveLogin stores credentials through UserInfoStore before launch, so the start
 * path finds a saved login. The login is answered by the server that AppTestCase starts for each
 * test.
 */
package com.bridenix.ese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.bridenix.ese.common.UserInfoStore;
import com.bridenix.ese.common.ZSLApplication;
import com.bridenix.ese.main.activity.MainActivity;
import com.bridenix.ese.networkservice.module.UserNameAndPassword;
import com.bridenix.ese.personInfo.ZSLLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.DeviceServer;

/**
 * The start: launches the manifest's launcher and prints the texts of the screen that opened.
 * The README's start command runs start(); -Dese.login=phone:password starts after a saved login.
 */
public class StartTest extends AppTestCase {

    /** Launches the launcher activity and follows it to the screen that stays open. */
    public static Activity launch() throws Exception {
        // Resolves the manifest's launcher for the package, so the test starts wherever the app
        // itself would.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bridenix.ese");
        Activity activity = open(intent);
        // A final copy for the lambda, because activity is reassigned below.
        final Activity main = activity;
        // Ends on either outcome: the launcher finishing after starting another screen, or a login
        // setting userData while the launcher stays open.
        waitFor(() -> main.isFinishing() || ZSLApplication.userData != null);
        // If the launcher finished, the screen it started is opened from its shadow's next started
        // intent. Otherwise the launcher itself is printed and returned.
        if (activity.isFinishing()) {
            activity = open(shadowOf(activity).getNextStartedActivity());
        }
        System.out.println("== " + activity.getClass().getSimpleName() + "\n" + texts(activity.getWindow().getDecorView()));
        return activity;
    }

    private static void saveLogin(String phone, String password) {
        UserNameAndPassword user = new UserNameAndPassword();
        user.setName(phone);
        user.setPassword(password);
        UserInfoStore.getInstance().saveUserPassword(user, RuntimeEnvironment.getApplication());
    }

    @Test
    public void start() throws Exception {
        String login = System.getProperty("ese.login");
        if (login != null) {
            // Expects "phone:password", and the parts before and after the first colon become the
            // phone and the password.
            saveLogin(login.split(":")[0], login.split(":")[1]);
        }
        // A DeviceServer runs only around this launch and is stopped before the assertion.
        DeviceServer device = DeviceServer.start();
        Activity activity = launch();
        device.stop();
        // With no saved login the start ends on the login screen, and with one it ends on
        // MainActivity.
        assertEquals(login == null ? ZSLLoginActivity.class : MainActivity.class, activity.getClass());
    }

    @Test
    public void startAfterSavedLogin() throws Exception {
        saveLogin(PHONE, PASSWORD);
        Activity activity = launch();
        assertTrue(activity instanceof MainActivity);
        assertFalse(activity.isFinishing());
        assertEquals(PHONE, ZSLApplication.userData.getPhone());
        // the Home tab has loaded; no loading dialog stays open over it
        ListView devices = activity.findViewById(R.id.listview);
        // getAdapter returns a HeaderViewListAdapter here, so the rows are counted on the wrapped
        // adapter, without headers or footers. The wait ends once there are exactly three.
        waitFor(() -> devices.getAdapter() != null && ((HeaderViewListAdapter) devices.getAdapter()).getWrappedAdapter().getCount() == 3);
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    @Test
    public void startWithWrongSavedLoginOpensLogin() throws Exception {
        // A saved password other than PASSWORD must leave the app on the login screen instead of
        // MainActivity.
        saveLogin(PHONE, "wrong1");
        assertTrue(launch() instanceof ZSLLoginActivity);
    }
}
