/*
 * Drives the instalment screen: a RecyclerView of orders, each with a nested list of its periods,
 * checked against the server's "instalments", "periods" and "members" rows. Robolectric gives no
 * layout pass, so periods measures and lays out the outer list by hand each time before reading
 * the first order's nested list. openPeriods expands the first order's repayment details and
 * returns its three period rows. The paging test reloads through a broadcast, a stored payment
 * result, and a stopped server. Each time it checks that the count drops back to ten and that the
 * next load brings eleven.
 */
package com.bridenix.ese.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLApplication;
import com.bridenix.ese.library.views.BottomDialog;
import com.bridenix.ese.mine.activity.ZSLMyStagingActivity;
import com.bridenix.ese.mine.manager.AddressManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import pay.PayService;
import server.ShopServer;

/** Instalments: the orders, their periods, a period paid from the balance; the states shown. */
public class StagingTest extends MineTestCase {

    /**
     * Set by openPeriods or the paging test. count and periods read it.
     */
    private RecyclerView orders;

    private RecyclerView periods() {
        // A fixed 480x4000 size, so every row gets a child view. It must be repeated after the
        // adapter changes, or stale children are read.
        orders.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        orders.layout(0, 0, 480, 4000);
        // Child 0 is the first order. The nested list inside it reuses the recyclerView id.
        return (RecyclerView) orders.getChildAt(0).findViewById(R.id.recyclerView);
    }

    private RecyclerView openPeriods() {
        loginAsMember();
        ZSLMyStagingActivity staging = open(ZSLMyStagingActivity.class, null);
        orders = (RecyclerView) staging.findViewById(R.id.recyclerView);
        waitFor(() -> orders.getAdapter().getItemCount() == 1);
        // Laid out once so the first order's child exists and can be clicked.
        periods();
        orders.getChildAt(0).findViewById(R.id.layout_repayment_details).performClick();
        // The nested adapter is set only after the details load, so each poll lays the list out
        // again.
        waitFor(() -> periods().getAdapter() != null);
        RecyclerView periods = periods();
        assertEquals(3, periods.getChildCount());
        return periods;
    }

    private int count() {
        // Counts adapter items rather than laid-out children, so it needs no layout.
        return orders.getAdapter().getItemCount();
    }

    /** Eleven orders: a page of ten, and one more page. */
    private void elevenOrders() {
        synchronized (server) {
            JsonArray list = server.data().getAsJsonArray("instalments");
            // i runs from 2 to 11, giving ten copies. With the original that makes eleven, and
            // orderNO suffixes 12 to 21 keep the copies distinct.
            for (int i = 2; i <= 11; i++) {
                // Each copy is a separate deep copy. Without it, addProperty would change one
                // shared object ten times.
                JsonObject o = list.get(0).getAsJsonObject().deepCopy();
                o.addProperty("orderId", "I" + i);
                o.addProperty("orderNO", "ES20240201000" + (10 + i));
                list.add(o);
            }
        }
    }

    /** After a refresh, a payment, or a page that failed to come, the next page is the one after those shown. */
    @Test
    public void loadsTheNextPageAfterARefreshAPaymentOrAFailure() {
        elevenOrders();
        loginAsMember();
        ZSLMyStagingActivity staging = open(ZSLMyStagingActivity.class, null);
        SmartRefreshLayout layout = (SmartRefreshLayout) staging.findViewById(R.id.refreshLayout);
        orders = (RecyclerView) staging.findViewById(R.id.recyclerView);
        // The first page holds ten orders.
        waitFor(() -> count() == 10);
        staging.onLoadMore(layout);
        waitFor(() -> count() == 11);
        // The refresh broadcast reloads from the first page, so the count drops back to ten.
        staging.sendBroadcast(new Intent(ZSLMyStagingActivity.ACTION_STAGING_REFRESH));
        waitFor(() -> count() == 10);
        staging.onLoadMore(layout);
        waitFor(() -> count() == 11);
        // Storing the Alipay pair as paid also reloads the first page.
        ZSLApplication.getAppStore().setPair(AddressManager.ALIPAY, PayService.PAID);
        waitFor(() -> count() == 10);
        staging.onLoadMore(layout);
        waitFor(() -> count() == 11);

        staging.sendBroadcast(new Intent(ZSLMyStagingActivity.ACTION_STAGING_REFRESH));
        waitFor(() -> count() == 10);
        // With the server stopped, this load fails.
        server.stop();
        layout.autoLoadMore();
        waitFor(() -> { // the footer's animations run on the clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Waits until the footer has settled and no load is running.
            return layout.getState() == RefreshState.None && !layout.isLoading();
        });
        // A new server is started and given the eleven orders again. The next load must still ask
        // for the second page, giving eleven.
        server = ShopServer.start();
        elevenOrders();
        staging.onLoadMore(layout);
        waitFor(() -> count() == 11);
    }

    private JsonObject period(int index) {
        return rows("periods").get(index).getAsJsonObject();
    }

    @Test
    public void paysThePeriodDueFromTheBalance() {
        RecyclerView periods = openPeriods();
        // The second period's amount is 833.33.
        assertEquals("833.33", ((TextView) periods.getChildAt(1).findViewById(R.id.tv_repayment_stage_amount)).getText().toString());
        periods.getChildAt(1).findViewById(R.id.layout_repayment_state).performClick();
        BottomDialog methods = (BottomDialog) ShadowDialog.getLatestDialog();
        // Confirming with the default method pays from the balance, which then asks for
        // confirmation.
        methods.findViewById(R.id.btn_dialog_confirm_payment).performClick();
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof BottomDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        waitFor(() -> period(1).get("state").getAsInt() == 1);
        // Only the tapped period changes. Period 2 keeps state 3.
        assertEquals(3, period(2).get("state").getAsInt());
        // 10000.00 minus 833.33 leaves 9166.67.
        assertEquals("9166.67", rows("members").get(0).getAsJsonObject().get("balance").getAsString());
        assertEquals(2, rows("instalments").get(0).getAsJsonObject().get("repaymentProgress").getAsInt());
    }

    @Test
    public void showsEachStateAndLeavesOnlinePaymentUnpaid() {
        synchronized (server) {
            // paid, overdue 3 days, paying today
            server.data().getAsJsonArray("periods").get(1).getAsJsonObject().addProperty("state", 2);
            server.data().getAsJsonArray("periods").get(1).getAsJsonObject().addProperty("rangeTime", "3");
            server.data().getAsJsonArray("periods").get(2).getAsJsonObject().addProperty("state", 3);
            server.data().getAsJsonArray("periods").get(2).getAsJsonObject().addProperty("rangeTime", "0");
            // A zero balance means the confirm goes to Alipay instead of the balance.
            server.data().getAsJsonArray("members").get(0).getAsJsonObject().addProperty("balance", "0.00");
        }
        RecyclerView periods = openPeriods();
        // The paid row shows its state text and hides the pay button.
        assertEquals(View.VISIBLE, periods.getChildAt(0).findViewById(R.id.tv_repayment_state).getVisibility());
        assertEquals(View.GONE, periods.getChildAt(0).findViewById(R.id.layout_repayment_state).getVisibility());
        assertEquals("(3", ((TextView) periods.getChildAt(1).findViewById(R.id.tv_repayment_days)).getText().toString());
        // The row due today shows the pay button and hides the day count.
        assertEquals(View.VISIBLE, periods.getChildAt(2).findViewById(R.id.layout_repayment_state).getVisibility());
        assertEquals(View.GONE, periods.getChildAt(2).findViewById(R.id.tv_repayment_days).getVisibility());

        periods.getChildAt(1).findViewById(R.id.layout_repayment_state).performClick();
        RecyclerView methods = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recyclerview_payment);
        methods.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Laid out by hand so the payment method rows exist and can be clicked.
        methods.layout(0, 0, 480, 800);
        methods.getChildAt(1).performClick(); // WeChat, then the dialog closed: it opens again with Alipay chosen
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_close).performClick();
        periods.getChildAt(1).findViewById(R.id.layout_repayment_state).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm_payment).performClick();
        waitFor(() -> lastToast() != null);
        // The stored pair shows Alipay was used. The period stays in state 2 and the balance stays
        // 0.00.
        assertEquals(AddressManager.ALIPAY, ZSLApplication.getAppStore().getPair()[0]);
        assertEquals(2, period(1).get("state").getAsInt());
        assertEquals("0.00", rows("members").get(0).getAsJsonObject().get("balance").getAsString());
    }
}
