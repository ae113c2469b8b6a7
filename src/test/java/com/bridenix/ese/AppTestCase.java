package com.bridenix.ese;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridenix.ese.common.LoginHelper;
import com.bridenix.ese.common.ZSLApplication;
import com.bridenix.ese.personInfo.ZSLLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.ShopServer;

/** Starts the shop's server stand-in for each test; helpers to wait for replies and read screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";
    protected ShopServer server;

    @Before
    public void startServer() {
        // Cleared first, so a login left by an earlier test cannot satisfy a waitFor on userData.
        ZSLApplication.userData = null;
        server = ShopServer.start();
    }

    @After
    public void stopServer() {
        // draws the frames still due, while this test's application is up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        server.stop();
    }

    /** Idles the main looper until the condition holds, as replies arrive from the server. */
    public static void waitFor(Callable<Boolean> condition) {
        // A thirty-second limit per wait, counted in wall-clock time.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                // Idling runs the callbacks queued on the main looper, which is where replies
                // arrive.
                shadowOf(Looper.getMainLooper()).idle();
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                // The short sleep lets other threads progress between checks.
                Thread.sleep(5);
            }
        } catch (Exception e) {
            // fail throws an AssertionError, which is an Error rather than an Exception, so a
            // timeout passes through unwrapped. Only exceptions from the condition itself are
            // wrapped here.
            throw new AssertionError(e);
        }
        // One last idle runs whatever the satisfied condition left queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a screen as the app does. */
    public static <T extends Activity> T open(Class<T> clazz, Intent intent) {
        // setup() drives create, start, postCreate, resume and visible, as a real launch does.
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    /** Opens the screen that an intent names. */
    public static Activity open(Intent intent) throws Exception {
        // The intent must name a component explicitly. Without one, getComponent() is null and
        // this throws.
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** A finger pressed at (x, y), moved by (dx, dy) and lifted there. */
    public static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // All three events share down time t and are spaced 10 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** A field's value, however private. */
    public static Object field(Object o, Class<?> c, String name) throws Exception {
        // getDeclaredField sees only fields declared on c, not inherited ones, so pass the
        // declaring class.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Logs in through the app's own LoginHelper, as the login screen does. */
    public static void login(String phone, String password) {
        Activity activity = open(ZSLLoginActivity.class, null);
        LoginHelper.login(phone, password, activity, false, null);
        // Login counts as done once userData is set, which startServer cleared.
        waitFor(() -> ZSLApplication.userData != null);
    }

    public static void loginAsMember() {
        login(PHONE, PASSWORD);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** All the texts of a view tree, one string, to check what the screen shows. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Hidden and gone views add nothing, and neither do their children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Each text ends with a newline. Buttons are included, since they are TextViews.
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
