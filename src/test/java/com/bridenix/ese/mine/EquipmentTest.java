/*
 * Drives a signed-in member from the equipment list to the renewal payment screen, then checks the
 * server's stored rows after each action. openPay is the shared entry point: it waits for the
 * list, taps the pay button of list row 1 and returns the pay screen that was started. It also
 * leaves the list field set, so row and order can be used afterwards. Each test presses buttons on
 * list rows or on the pay form, then polls until a toast, a dialog or the server's data shows the
 * outcome.
 */
package com.bridenix.ese.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bridenix.ese.R;
import com.bridenix.ese.library.picture.view.FullscreenPictureDialog;
import com.bridenix.ese.library.views.ZSLSpecification;
import com.bridenix.ese.mine.activity.ZSLEquipmentControlActivity;
import com.bridenix.ese.mine.activity.ZSLPayActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** My equipment: the list, receive, the contract picture, and a renewal paid from the balance. */
public class EquipmentTest extends MineTestCase {

    /**
     * Set only by openPay, so row fails on a null list if a test calls it first.
     */
    private ListView list;

    private View row(int position, int id) {
        // Builds a fresh view for the adapter position instead of looking up a laid-out child, so
        // its buttons can be clicked without a layout pass.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    private JsonObject order(int index) {
        // The index is in the server's stored order, which runs opposite to the list. Stored order
        // 1 is list row 0, and stored order 0 is list row 1; the tests rely on this pairing.
        return rows("orders").get(index).getAsJsonObject();
    }

    private ZSLPayActivity openPay() throws Exception {
        loginAsMember();
        ZSLEquipmentControlActivity equipment = open(ZSLEquipmentControlActivity.class, null);
        list = (ListView) equipment.findViewById(R.id.lv_equipmentcontrol);
        waitFor(() -> list.getCount() == 3); // two orders and the footer, the newest first
        // List row 1 is stored order 0, the order that every payment test renews.
        row(1, R.id.tv_pay).performClick();
        // The pay screen is built from the intent that the equipment screen started, not launched
        // directly.
        return next(equipment);
    }

    private static void pay(ZSLPayActivity pay, String amount) {
        ((EditText) pay.findViewById(R.id.tv_paytotal)).setText(amount);
        click(pay, R.id.tv_submit);
    }

    @Test
    public void receivesShowsTheContractAndRenewsFromTheBalance() throws Exception {
        ZSLPayActivity pay = openPay();
        // The newer order starts in state 0. Tapping receive on its list row makes the server
        // store state 1, which the next line polls for.
        assertEquals(0, order(1).get("state").getAsInt());
        row(0, R.id.tv_receive).performClick();
        waitFor(() -> order(1).get("state").getAsInt() == 1);

        row(0, R.id.tv_contract).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof FullscreenPictureDialog);

        // The price line fills in after loading finishes, so the test waits for it before reading
        // the device numbers, which appear one per line.
        waitFor(() -> screen(pay).contains("6月租赁价：￥3.00元/台/天"));
        assertTrue(screen(pay).contains("ESE1001\nESE1002"));
        // 200 is the default amount, the same value as the minimum reported by the second test's
        // toast.
        assertEquals("200", ((EditText) pay.findViewById(R.id.tv_paytotal)).getText().toString());
        pay(pay, "300");
        // 300 is within the 10000.00 balance, so the app asks for confirmation instead of going to
        // an outside payment.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.report).performClick();
        waitFor(pay::isFinishing);
        assertEquals("缴费成功", lastToast());
        // 10000.00 minus 300 leaves 9700.00, taken from the balance.
        assertEquals("9700.00", rows("members").get(0).getAsJsonObject().get("balance").getAsString());
        // expired: six months from today
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 6);
        // Only the date part is compared, so the time of day stored by the server does not matter.
        assertTrue(order(0).get("endTime").getAsString().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(end.getTime())));
        assertEquals(4, order(0).get("orderState").getAsInt());
    }

    @Test
    public void amountMustReachTheMinimumInHundreds() throws Exception {
        ZSLPayActivity pay = openPay();
        // 100 is below the 200 minimum. 250 reaches the minimum but is not a multiple of 100, so
        // it gets the second toast.
        pay(pay, "100");
        assertEquals("续费最小金额为：200元", lastToast());
        pay(pay, "250");
        assertEquals("格式有误，请输入100的整数倍！", lastToast());
        pay(pay, "20000"); // more than the balance: Alipay, which the payment stand-in answers unpaid
        waitFor(() -> "缴费取消".equals(lastToast()));
        // With the second payment option chosen, the same 20000 gives the message that WeChat is
        // not installed.
        click(pay, R.id.rb_two);
        pay(pay, "20000");
        assertEquals("您未安装微信，不能使用微信支付", lastToast());
        // Neither outside payment took money, so the balance stays 10000.00.
        assertEquals("10000.00", rows("members").get(0).getAsJsonObject().get("balance").getAsString());
    }

    /** An Alipay order the server refused is asked for again on the next tap. */
    @Test
    public void aRefusedOrderIsAskedForAgain() throws Exception {
        ZSLPayActivity pay = openPay();
        // The seed data is changed while holding the server's monitor, the same one rows takes
        // when it copies the data.
        synchronized (server) {
            server.data().getAsJsonArray("orders").get(0).getAsJsonObject().addProperty("number", 1000); // the minimum is now above 20000
        }
        pay(pay, "20000");
        waitFor(() -> "续费金额不足".equals(lastToast()));
        synchronized (server) {
            // The order number is restored, so the next tap must ask for a new order rather than
            // reuse the refused one.
            server.data().getAsJsonArray("orders").get(0).getAsJsonObject().addProperty("number", 2);
        }
        pay(pay, "20000");
        waitFor(() -> "缴费取消".equals(lastToast()));
    }

    @Test
    public void anActiveLeaseExtendsFromItsEndByThePeriodChosen() throws Exception {
        synchronized (server) {
            // An end date in the future makes the lease active. It is set before openPay so the
            // screen loads it.
            server.data().getAsJsonArray("orders").get(0).getAsJsonObject().addProperty("endTime", "2099-01-01 10:00:00");
        }
        ZSLPayActivity pay = openPay();
        ZSLSpecification tags = (ZSLSpecification) pay.findViewById(R.id.flowlayout);
        tags.getChildAt(2).findViewById(R.id.tv_tagContent).performClick(); // 两年
        pay(pay, "200");
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        waitFor(pay::isFinishing);
        // 2099-01-01 10:00:00 plus two years gives 2101-01-01 10:00:00. The lease is extended from
        // its old end, with the time kept, not from today.
        assertEquals("2101-01-01 10:00:00", order(0).get("endTime").getAsString());
    }
}
