/*
 * Opens the main screen on its Mine tab for a signed-in member. It checks the member header, the
 * screen each menu entry starts, and logout. openMine idles the main looper after switching tabs
 * so the tab's views exist before any lookup. Started screens are read from Robolectric's record
 * of started intents rather than actually opened.
 */
package com.bridenix.ese.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bridenix.ese.R;
import com.bridenix.ese.common.UserInfoStore;
import com.bridenix.ese.common.ZSLApplication;
import com.bridenix.ese.main.activity.MainActivity;
import com.bridenix.ese.mine.activity.*;
import com.bridenix.ese.personInfo.ZSLLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The Mine tab: the member, every menu entry, and logout. */
public class MineTest extends MineTestCase {

    private MainActivity openMine() {
        loginAsMember();
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.tab_mine);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void showsTheMemberAndOpensEachEntry() {
        MainActivity main = openMine();
        // Taken from the root view so the text includes the whole tab, not just one entry.
        String shown = texts(main.findViewById(R.id.mine_message).getRootView());
        assertTrue(shown, shown.contains("张三\n13800000000"));
        // Each pair holds a view id and the activity it should start. Entries 7 and 8 start the
        // same class.
        Object[][] entries = {{R.id.mine_message, ZSLMendListActivity.class}, {R.id.mine_message_1, ZSLWalletActivity.class},
                {R.id.mine_message_10, ZSLMyStagingActivity.class}, {R.id.mine_message_2, ZSLMessageActivity.class},
                {R.id.mine_message_3, ZSLEquipmentControlActivity.class}, {R.id.mine_message_5, ZSLReceiveAndSendActivity.class},
                {R.id.mine_message_6, ZSLManageAddressActivity.class}, {R.id.mine_message_7, ZSLAboutUSActivity.class},
                {R.id.mine_message_8, ZSLAboutUSActivity.class}};
        for (Object[] entry : entries) {
            click(main, (Integer) entry[0]);
            // Each click records one intent, and getNextStartedActivity removes it. The next loop
            // pass therefore sees only its own click's intent.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
        }
        click(main, R.id.mine_message_7);
        // Entry 7 again, this time to check the page title it passes as an extra.
        assertEquals("使用帮助", shadowOf(main).getNextStartedActivity().getStringExtra("webtitle"));
    }

    @Test
    public void logoutClearsTheLoginOpensLoginAndEndsMain() {
        MainActivity main = openMine();
        click(main, R.id.mine_message_9);
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        // Confirming logout clears the in-memory user, the stored login response and the stored
        // password.
        assertNull(ZSLApplication.userData);
        assertNull(UserInfoStore.getInstance().getLoginResponse(RuntimeEnvironment.getApplication()));
        assertNull(UserInfoStore.getInstance().getUserPassword(RuntimeEnvironment.getApplication()).getPassword());
        assertEquals(ZSLLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The login screen has already started, but main is not yet finishing.
        assertTrue(!main.isFinishing());
        // Main finishes only after 1500 ms on the looper's clock, so finishing is delayed rather
        // than immediate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(main.isFinishing());
    }
}
