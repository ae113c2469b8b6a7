/*
 * Robolectric tests that drive the login, register and forgotten-password screens through their
 * views, using helpers inherited from AppTestCase. Each test types into fields, clicks, and then
 * polls with waitFor until the asynchronous reply shows up as a toast, a finishing activity or a
 * stored code. SMS codes are read from each activity's private phoneCodeHolder by reflection
 * instead of being guessed. Every code button that is clicked is recorded in a static list, so the
 * @After hook can stop its countdown before the next test starts.
 */
package com.bridenix.ese.personInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenix.ese.AppTestCase;
import com.bridenix.ese.R;
import com.bridenix.ese.common.PhoneCodeHolder;
import com.bridenix.ese.common.ZSLApplication;
import com.bridenix.ese.common.ZSLBaseActivity;
import com.bridenix.ese.library.base.PreferenceHelper;
import com.bridenix.ese.library.views.ZSLMsgCodeButton;
import com.bridenix.ese.main.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Login, register with a code and a region, and the forgotten password, against the server stand-in. */
public class AccountTest extends AppTestCase {
    /**
     * Static so that quietCountdowns can reach it. It holds only the buttons clicked in the
     * current test, because the hook empties it after each one.
     */
    private static final List<ZSLMsgCodeButton> counting = new ArrayList<>();

    /** The countdowns' threads tick on for a minute: their ticks are dropped, not drawn in the next test's setup. */
    @After
    public void quietCountdowns() throws Exception {
        // The private countdownHandler is swapped for a main-looper Handler whose
        // sendMessageAtTime returns true without queueing anything. Handler's sendMessage,
        // sendMessageDelayed and post all funnel into that method, so each later tick is reported
        // as sent but simply vanishes.
        Field handler = ZSLMsgCodeButton.class.getDeclaredField("countdownHandler");
        handler.setAccessible(true);
        for (ZSLMsgCodeButton button : counting) {
            handler.set(button, new Handler(Looper.getMainLooper()) {
                @Override
                public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                    return true;
                }
            });
        }
        // Emptying the list keeps the next test from patching buttons that belong to activities
        // already gone.
        counting.clear();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Asks for a code; its countdown is silenced after the test. */
    private static void sendCode(Activity a) {
        // The button is recorded even when the click starts no countdown, as with the unregistered
        // phone in resetPasswordThenLogin; patching it then is harmless.
        click(a, R.id.send_code);
        counting.add((ZSLMsgCodeButton) a.findViewById(R.id.send_code));
    }

    /** Asks for a code and returns the one the server sent. */
    private static String requestCode(Activity a) throws Exception {
        sendCode(a);
        // The holder is a private field declared on the ZSLBaseActivity superclass, so the lookup
        // names that class rather than the activity's own class.
        PhoneCodeHolder holder = (PhoneCodeHolder) field(a, ZSLBaseActivity.class, "phoneCodeHolder");
        // The holder gives non-null only once a reply has stored a code that is still valid at the
        // given time. The read on the next line relies on that code still being valid a moment
        // later.
        waitFor(() -> holder.getPhoneCodeIfValid(System.currentTimeMillis()) != null);
        return holder.getPhoneCodeIfValid(System.currentTimeMillis()).getCode();
    }

    /** Picks the second region on the location screen, as the register screen does. */
    private static void pickRegion(ZSLRegisterActivity a) {
        click(a, R.id.rl_select);
        // Robolectric records the intent the screen started for a result. Opening
        // ZSLLocationActivity with that same intent reproduces the launch the register screen
        // made.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        ZSLLocationActivity location = open(ZSLLocationActivity.class, pick);
        ListView cities = (ListView) location.findViewById(R.id.pinlistview);
        waitFor(() -> cities.getAdapter() != null);
        // Position 1 with id 1 is the second row. A null view is accepted here, and the click must
        // finish the location screen.
        cities.performItemClick(null, 1, 1);
        assertTrue(location.isFinishing());
        // Robolectric does not route results back on its own, so the location screen's result
        // intent is handed to the register screen as its activity result.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(location).getResultIntent());
    }

    /** Submits with the typed values and returns the toast that the reply shows. */
    private static String submit(Activity a, int button) {
        // String.valueOf turns a missing toast into the text "null", so the comparison also works
        // when no toast has been shown yet. The reply must show text that differs from the
        // previous toast, or the wait never ends.
        String before = lastToast();
        click(a, button);
        waitFor(() -> !String.valueOf(before).equals(lastToast()));
        return lastToast();
    }

    private static ZSLLoginActivity typeLogin(String phone, String password) {
        ZSLLoginActivity a = open(ZSLLoginActivity.class, null);
        type(a, R.id.pwd_username, phone);
        type(a, R.id.edit_pwd, password);
        return a;
    }

    @Test
    public void loginOpensMainScreen() {
        ZSLLoginActivity a = typeLogin(PHONE, PASSWORD);
        // a special character typed mid-password is refused alone
        EditText password = a.findViewById(R.id.edit_pwd);
        // The cursor is placed at index 3 and "#" is inserted there. The password afterwards still
        // equals PASSWORD, so only the inserted character is refused, not the characters around
        // it.
        password.setSelection(3);
        password.getText().insert(3, "#");
        assertEquals("不支持特殊字符", lastToast());
        assertEquals(PASSWORD, password.getText().toString());
        click(a, R.id.login);
        waitFor(a::isFinishing);
        assertEquals("登录成功", lastToast());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PHONE, ZSLApplication.userData.getPhone());
        // A fresh login screen shows the phone already filled in, which shows that the last
        // successful phone was stored.
        assertEquals(PHONE, ((TextView) open(ZSLLoginActivity.class, null).findViewById(R.id.pwd_username)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        ZSLLoginActivity a = typeLogin(PHONE, "wrong1");
        click(a, R.id.login);
        waitFor(() -> lastToast() != null);
        assertEquals("手机号或密码错误", lastToast());
        // userData must still be null here, so a failed login sets no user data.
        assertTrue(!a.isFinishing() && ZSLApplication.userData == null);
    }

    @Test
    public void checkerLoginIsRemembered() {
        ZSLLoginActivity a = typeLogin(PHONE, PASSWORD);
        click(a, R.id.checkman_login);
        waitFor(a::isFinishing);
        // The flag is read from preference file "gdxk" under key "isCheckMan", with false as the
        // default, so it passes only if the checker login wrote true.
        assertTrue(new PreferenceHelper().getBoolean("gdxk", "isCheckMan", false, a));
    }

    @Test
    public void registerWithCodeAndRegionThenLogin() throws Exception {
        ZSLRegisterActivity a = open(ZSLRegisterActivity.class, null);
        // the agreement's page, found by its title
        click(a, R.id.tv_xieyi);
        WebView agreement = open(shadowOf(a).getNextStartedActivity()).findViewById(R.id.web);
        waitFor(() -> shadowOf(agreement).getLastLoadedUrl() != null);
        // Only the end of the URL is checked, so the host and scheme of the loaded agreement page
        // may vary.
        assertTrue(shadowOf(agreement).getLastLoadedUrl().endsWith("/os/page/article-4"));
        // the region, picked on the location screen
        pickRegion(a);
        assertTrue(((TextView) a.findViewById(R.id.show_country)).getText().length() > 0);

        // a name with spaces and an ampersand arrives whole
        type(a, R.id.edit_name, "Tom & Jerry");
        // The phone is typed before requestCode, because the code is sent to the phone already in
        // the field.
        type(a, R.id.edit_phone, "13900000009");
        type(a, R.id.show_code, requestCode(a));
        type(a, R.id.edit_pwd, "abc123");
        type(a, R.id.entify_pwd, "abc123");
        ((android.widget.CheckBox) a.findViewById(R.id.iv_xieyi)).setChecked(true);
        click(a, R.id.register);
        waitFor(a::isFinishing);
        assertEquals("注册成功", lastToast());

        ZSLLoginActivity login = typeLogin("13900000009", "abc123");
        click(login, R.id.login);
        waitFor(login::isFinishing);
        // The nickname is read back after a fresh login, so the spaces and the ampersand must
        // survive both the register request and the login reply.
        assertEquals("Tom & Jerry", ZSLApplication.userData.getNickName());
    }

    @Test
    public void codeCountsOnlyForThePhoneItWasSentTo() throws Exception {
        ZSLRegisterActivity r = open(ZSLRegisterActivity.class, null);
        pickRegion(r);
        type(r, R.id.edit_name, "王五");
        type(r, R.id.edit_phone, "13900000009");
        type(r, R.id.show_code, requestCode(r));
        // The phone is changed after the code arrived, so the code no longer matches the submitted
        // phone and the code-error toast is expected.
        type(r, R.id.edit_phone, "13900000008");
        type(r, R.id.edit_pwd, "abc123");
        type(r, R.id.entify_pwd, "abc123");
        ((android.widget.CheckBox) r.findViewById(R.id.iv_xieyi)).setChecked(true);
        assertEquals("验证码错误", submit(r, R.id.register));
        assertFalse(r.isFinishing());

        // the checker's code does not reset the member's password
        ZSLForgetPasswordActivity f = open(ZSLForgetPasswordActivity.class, null);
        // The code is requested for 13900000000 and then submitted with PHONE. Logging in
        // afterwards with the old PASSWORD proves that no reset took place.
        type(f, R.id.edit_phonenumber, "13900000000");
        type(f, R.id.show_code, requestCode(f));
        type(f, R.id.edit_phonenumber, PHONE);
        type(f, R.id.edit_pwd, "new123");
        type(f, R.id.entify_pwd, "new123");
        assertEquals("验证码错误", submit(f, R.id.finish));
        assertFalse(f.isFinishing());
        login(PHONE, PASSWORD);
    }

    @Test
    public void codeDialogClosesWhenTheAgreementOpensMeanwhile() throws Exception {
        ZSLRegisterActivity a = open(ZSLRegisterActivity.class, null);
        type(a, R.id.edit_phone, "13900000009");
        sendCode(a);
        click(a, R.id.tv_xieyi);
        WebView agreement = open(shadowOf(a).getNextStartedActivity()).findViewById(R.id.web);
        PhoneCodeHolder holder = (PhoneCodeHolder) field(a, ZSLBaseActivity.class, "phoneCodeHolder");
        // The check waits for both the agreement page to load and the code to arrive, so a dialog
        // that closes only on the code reply has had its chance to close.
        waitFor(() -> shadowOf(agreement).getLastLoadedUrl() != null && holder.getPhoneCodeIfValid(System.currentTimeMillis()) != null);
        // getShownDialogs lists every dialog shown so far, and each one must now be closed; if
        // none was shown, the loop passes.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    @Test
    public void registerFormChecksInOrder() throws Exception {
        ZSLRegisterActivity a = open(ZSLRegisterActivity.class, null);
        // Each row holds the toast expected from a click on register, then the id name and value
        // that get past that check. Starting from an empty form, the first click gives the name
        // prompt; typing "王五" makes the next click reach the phone prompt, and so on, because only
        // the first failing check is reported. The last row types nothing: a code has been typed
        // but none has been requested yet.
        String[][] steps = {
                {"请输入用户名称", "edit_name", "王五"},
                {"请输入手机号码", "edit_phone", "12345"},
                {"请输入正确的手机号码", "edit_phone", "13900000009"},
                {"请输入6-16位字母和数字组合的密码", "edit_pwd", "abc123"},
                {"两次输入密码不一致", "entify_pwd", "abc123"},
                {"请输入验证码", "show_code", "0000"},
                {"请获取验证码", null, null},
        };
        for (String[] step : steps) {
            click(a, R.id.register);
            assertEquals(step[0], lastToast());
            if (step[1] != null) {
                // The field name is looked up as a static constant of R.id by reflection, so each
                // name in the table must match an id exactly.
                type(a, R.id.class.getField(step[1]).getInt(null), step[2]);
            }
        }
        String code = requestCode(a);
        click(a, R.id.register);
        // The "0000" typed earlier is still in the field, so the reply is the code-error toast
        // until the real code is typed.
        assertEquals("验证码错误", lastToast());
        type(a, R.id.show_code, code);
        click(a, R.id.register);
        assertEquals("请阅读注册协议", lastToast());
        ((android.widget.CheckBox) a.findViewById(R.id.iv_xieyi)).setChecked(true);
        click(a, R.id.register);
        assertEquals("请选择区域", lastToast());
        // a code older than its validity has expired
        Field sent = ZSLRegisterActivity.class.getDeclaredField("lastCodeTime");
        sent.setAccessible(true);
        // The send time is set to one second past PhoneCodeHolder.VALID_TIME. Because the expiry
        // toast now replaces the region prompt, the expiry check runs before the region check.
        sent.setLong(a, System.currentTimeMillis() - PhoneCodeHolder.VALID_TIME - 1000);
        click(a, R.id.register);
        assertEquals("验证码已过期", lastToast());
    }

    @Test
    public void resetPasswordThenLogin() throws Exception {
        ZSLForgetPasswordActivity a = open(ZSLForgetPasswordActivity.class, null);
        // a phone that isn't registered is refused: its reply holds no code
        type(a, R.id.edit_phonenumber, "13900000009");
        sendCode(a);
        // The reply for an unregistered phone carries no code, so a typed "0000" is met with the
        // prompt to request a code rather than a code error.
        waitFor(() -> "该手机号未注册".equals(lastToast()));
        type(a, R.id.show_code, "0000");
        click(a, R.id.finish);
        assertEquals("请获取验证码", lastToast());
        type(a, R.id.edit_phonenumber, PHONE);
        type(a, R.id.show_code, requestCode(a));
        type(a, R.id.edit_pwd, "new123");
        type(a, R.id.entify_pwd, "new123");
        click(a, R.id.finish);
        waitFor(a::isFinishing);
        assertEquals("密码修改成功", lastToast());
        login(PHONE, "new123");
        assertEquals(PHONE, ZSLApplication.userData.getPhone());
    }
}
