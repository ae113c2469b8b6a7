package com.bridenix.ese.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.bridenix.ese.AppTestCase;
import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLApplication;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.After;

/** Opens screens as the app does and reads what the server holds. */
public abstract class MineTestCase extends AppTestCase {

    /** The screens stay open after a test: their payment observers go, as when they are destroyed. */
    @After
    public void forgetPaymentObservers() {
        // Observers of the app store outlive the screens, so without this a later test's payment
        // result would also reach screens from earlier tests.
        ZSLApplication.getAppStore().deleteObservers();
    }

    /** Opens the screen that the activity started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        return (T) open(shadowOf(from).getNextStartedActivity());
    }

    public static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public JsonArray rows(String list) {
        synchronized (server) {
            // Returns a copy taken under the lock, so the test reads a snapshot while the server
            // thread goes on changing its data.
            return server.data().getAsJsonArray(list).deepCopy();
        }
    }

    /** A row of the server's list as the app's bean. */
    public <T> T bean(String list, int index, Class<T> cls) {
        // Gson fills the bean by field name, so the server row's keys must match the bean's
        // fields.
        return new Gson().fromJson(rows(list).get(index), cls);
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    public static void rightText(Activity activity) {
        click(activity, R.id.title_right);
    }
}
