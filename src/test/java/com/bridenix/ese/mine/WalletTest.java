/*
 * Drives the wallet screens under Robolectric against the test server's data. Each test logs in as
 * a member, opens the wallet or a screen it leads to, and acts on its views. It then checks both
 * what the screens show and what the server's rows now hold. The helpers wallet, enter, apply and
 * list wrap the common steps and wait for loads before any view is read. Where a test needs a
 * different balance or bill, it changes the server data inside a block synchronized on server
 * before opening the screen, so the screen loads the changed value.
 */
package com.bridenix.ese.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.library.views.CircleBgDialog;
import com.bridenix.ese.mine.activity.ZSLApplyActivity;
import com.bridenix.ese.mine.activity.ZSLCashRegisterActivity;
import com.bridenix.ese.mine.activity.ZSLWalletActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet: balance and its page, withdraw and the withdrawals, the statement by tab, recharge. */
public class WalletTest extends MineTestCase {
    /**
     * Card number used wherever the form must accept the card; withdrawalChecks pairs it with a
     * number differing only in the last digit, which the form refuses.
     */
    private static final String CARD = "6222020200112233446";

    /**
     * Reads one field of the first row of a server list as a string, so balance checks look at
     * what the server stored rather than at the screen.
     */
    private String held(String list, String key) {
        return rows(list).get(0).getAsJsonObject().get(key).getAsString();
    }

    private static ZSLWalletActivity wallet() {
        loginAsMember();
        ZSLWalletActivity w = open(ZSLWalletActivity.class, null);
        // A balance text other than 0.00 is taken as the sign that the balance reply has arrived;
        // a member whose balance really is 0.00 would never meet this wait.
        waitFor(() -> !"0.00".equals(((TextView) w.findViewById(R.id.money)).getText().toString()));
        return w;
    }

    /** Clicks a wallet entry and opens the screen it started. */
    private static <T extends Activity> T enter(Activity from, int id) throws Exception {
        click(from, id);
        return next(from);
    }

    /**
     * Fills the four form fields (bank, card, amount and a fixed account name), then submits; the
     * caller reads the toast or waits for the screen to finish.
     */
    private static void apply(Activity a, String bank, String card, String money) {
        ((TextView) a.findViewById(R.id.et_one)).setText(bank);
        ((TextView) a.findViewById(R.id.et_two)).setText(card);
        ((TextView) a.findViewById(R.id.et_three)).setText(money);
        ((TextView) a.findViewById(R.id.et_four)).setText("张三");
        click(a, R.id.tv_submitapply);
    }

    /** The list once it holds the rows (and its footer); the texts of row i. */
    private static ListView list(Activity a, int id, int rows) {
        ListView list = a.findViewById(id);
        // The adapter count includes one footer, so a list meant to hold 3 rows is ready when
        // getCount reaches 4.
        waitFor(() -> list.getCount() == rows + 1);
        return list;
    }

    private static String row(ListView list, int i) {
        // Builds row i afresh from the adapter, with no recycled view, and joins its texts so
        // assertions can search them.
        return texts(list.getAdapter().getView(i, null, list));
    }

    @Test
    public void showsBalanceAndItsPage() {
        ZSLWalletActivity w = wallet();
        assertEquals("10000.00", ((TextView) w.findViewById(R.id.money)).getText().toString());
        WebView web = w.findViewById(R.id.web);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Only the end of the URL is checked, so the test does not depend on the server's host or
        // port.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/os/page/article-2"));
    }

    @Test
    public void withdrawsAndSeesItInTheList() throws Exception {
        ZSLWalletActivity w = wallet();
        Activity a = enter(w, R.id.withdraw);
        apply(a, "建设银行", CARD, "100");
        // A successful submit shows as the apply screen finishing.
        waitFor(a::isFinishing);
        assertEquals("后台已受理您的请求", lastToast());
        // The 10000.00 balance less the 100 withdrawn gives 9900.00 in the server's member row.
        assertEquals("9900.00", held("members", "balance"));
        // The record list now holds 3 rows, and the new withdrawal comes first with its amount and
        // unsettled state.
        String row = row(list(enter(w, R.id.recod), R.id.lv_application, 3), 0);
        assertTrue(row, row.contains("100.00") && row.contains("未结算"));
    }

    @Test
    public void withdrawalChecks() {
        // Lowering the balance to 4.00 before the wallet opens makes the under-5 check fire on the
        // withdraw button itself.
        synchronized (server) {
            server.data().getAsJsonArray("members").get(0).getAsJsonObject().addProperty("balance", "4.00");
        }
        ZSLWalletActivity w = wallet();
        click(w, R.id.withdraw);
        assertEquals("提现金额不足5元", lastToast());
        assertNull(shadowOf(w).getNextStartedActivity());

        // The apply screen is opened directly because the wallet refuses to start it at this
        // balance; each form check is then tried in turn.
        Activity a = open(ZSLApplyActivity.class, null);
        apply(a, "", CARD, "100");
        assertEquals("开户行不能为空!", lastToast());
        // A lone dot is treated like an amount below 5.
        apply(a, "建设银行", CARD, ".");
        assertEquals("提现金额不足5元", lastToast());
        apply(a, "建设银行", "6222020200112233445", "100"); // fails the Luhn check
        assertEquals("请输入正确的银行卡号!", lastToast());
        // A well-formed amount of 4.5 is still below the minimum of 5.
        apply(a, "建设银行", CARD, "4.5");
        assertEquals("提现金额不足5元", lastToast());
        apply(a, "建设银行", CARD, "100"); // more than the balance: the server refuses
        // The refusal comes back from the server in a later toast that includes the balance, so
        // the test waits on its prefix alone.
        waitFor(() -> lastToast().startsWith("可提现余额为"));
        // The cash list still holds its 2 seeded rows and the balance is unchanged, so none of the
        // refused attempts was stored.
        assertEquals(2, rows("cash").size());
        assertEquals("4.00", held("members", "balance"));
    }

    @Test
    public void rejectedWithdrawalShowsItsReason() {
        loginAsMember();
        // Two seeded withdrawals plus the footer.
        ListView list = list(open(ZSLCashRegisterActivity.class, null), R.id.lv_application, 2);
        list.getChildAt(0).findViewById(R.id.lay_aview).performClick(); // W2, rejected
        // Other dialogs may have been shown, so the first CircleBgDialog is picked out by its
        // type.
        CircleBgDialog dialog = (CircleBgDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CircleBgDialog).findFirst().get();
        assertTrue(texts(dialog.findViewById(R.id.tv_content)).contains("户名与卡号不符"));
    }

    /** A bill's time may hold the date alone; the tab chosen stays chosen when the screen comes back. */
    @Test
    public void statementByTab() throws Exception {
        synchronized (server) {
            // Bill 1 gets a time with no clock part, to check that its row shows the date and an
            // empty time line.
            server.data().getAsJsonArray("bills").get(1).getAsJsonObject().addProperty("time", "2024-01-01");
        }
        ZSLWalletActivity w = wallet();
        rightText(w);
        Activity p = next(w);
        // Row 2 splits a full timestamp into a date line and a time line; row 1, the bill changed
        // above, shows the date and then an empty line.
        assertTrue(row(list(p, R.id.payment_listview, 3), 2).contains("12333.33\n2024-01-01\n09:00:00\n"));
        assertTrue(row(list(p, R.id.payment_listview, 3), 1).contains("1000.00\n2024-01-01\n\n"));
        // The income tab narrows the list to one row; the outgoing tab, below, narrows it to two.
        click(p, R.id.tv_in);
        assertTrue(row(list(p, R.id.payment_listview, 1), 0).contains("12333.33"));
        click(p, R.id.tv_out);
        ListView out = list(p, R.id.payment_listview, 2);
        assertTrue(row(out, 0).contains("1333.33") && row(out, 1).contains("1000.00"));
        // Keeps the adapter on screen, so the reload after pause and resume shows up as a
        // different adapter.
        Object shown = out.getAdapter();
        getInstrumentation().callActivityOnPause(p);
        getInstrumentation().callActivityOnResume(p);
        waitFor(() -> out.getAdapter() != shown);
        // After resuming, the list holds 2 rows plus the footer, so the outgoing tab is still the
        // one chosen.
        assertEquals(3, out.getCount());
    }

    @Test
    public void rechargeGetsTheUnpaidAnswer() throws Exception {
        Activity r = enter(wallet(), R.id.recharge);
        ((TextView) r.findViewById(R.id.et_money)).setText("50");
        click(r, R.id.tv_submit);
        // No payment completes under the test, so the screen reports the recharge as cancelled.
        waitFor(() -> ShadowToast.showedToast("充值取消"));
        // The server keeps an unpaid recharge of 50.00, and the balance stays at 10000.00.
        assertEquals("50.00 false", held("recharges", "money") + " " + held("recharges", "paid"));
        assertEquals("10000.00", held("members", "balance"));
    }
}
