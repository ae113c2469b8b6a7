/*
 * Walks the purchase flow under Robolectric with native graphics. The flow runs from the equipment
 * list, through the scanner's album and typed-input paths and the plan dialog, to the agreement
 * and signature screens, and on to the order screen with its payment choices. Screen results are
 * handed back by hand with receiveResult, and the input screen's singleTask return goes through
 * controller.newIntent. The fields controller, list, rows and scan are set by openList and
 * openScanner and read by every later helper, so openList must come first in each test. Checks
 * read both views and the server's JSON rows, locking on server for the reads.
 */
package com.bridenix.ese.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.bridenix.ese.AppTestCase;
import com.bridenix.ese.R;
import com.bridenix.ese.common.BalanceUtils;
import com.bridenix.ese.common.ZSLApplication;
import com.bridenix.ese.networkservice.module.NewsBean;
import com.bridenix.ese.networkservice.module.ZSLCartBean;
import com.bridenix.ese.news.activity.ZSLPaySuccessActivity;
import com.bridenix.ese.news.activity.ZSLScanEqumentListActivity;
import com.bridenix.ese.news.activity.ZSLSubmitorderActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Buying a model: equipment numbers, the plan, the signed agreement, the order and its payment. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuyTest extends AppTestCase {
    private static final String OTHER = "13900000000"; // no balance, no address
    private ActivityController<ZSLScanEqumentListActivity> controller;
    private ZSLScanEqumentListActivity list;
    private RecyclerView rows;
    /**
     * The intent the list started for the scanner, kept so the scanner's result can be delivered
     * back to the list.
     */
    private Intent scan;

    private void openList(String phone) {
        login(phone, PASSWORD);
        // Camera and storage permissions are granted up front, so the scanner and album paths do
        // not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The first seeded model is passed as the newsBean extra, the extra the catalogue's buy
        // button also sets.
        NewsBean model = new Gson().fromJson(server.data().getAsJsonArray("models").get(0), NewsBean.class);
        controller = Robolectric.buildActivity(ZSLScanEqumentListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ZSLScanEqumentListActivity.class).putExtra("newsBean", model)).setup();
        list = controller.get();
        rows = list.findViewById(R.id.lv_scan);
        // With item animation off, deleted rows leave the RecyclerView at once, so numbers() sees
        // the final list.
        rows.setItemAnimator(null);
    }

    private Activity openScanner() throws Exception {
        list.findViewById(R.id.title_right).performClick();
        return open(scan = shadowOf(list).getNextStartedActivity());
    }

    /** Picks a picture from the album on the scanner; the number goes back to the list. */
    private Activity pick(String code) throws Exception {
        Activity qr = openScanner();
        qr.findViewById(R.id.iv_album).performClick();
        // Feeds the album pick back to the scanner as if the user had chosen the generated
        // picture.
        shadowOf(qr).receiveResult(shadowOf(qr).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture(code)));
        int toasts = ShadowToast.shownToastCount();
        // The scanner either finishes with a number or shows a toast; counting toasts before the
        // pick tells the two outcomes apart.
        waitFor(() -> qr.isFinishing() || ShadowToast.shownToastCount() > toasts);
        // Only a finished scanner has a result to pass back to the list.
        if (qr.isFinishing()) shadowOf(list).receiveResult(scan, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        return qr;
    }

    /** Types a number on the scanner's input screen; the list screen comes back with it (singleTask). */
    private Activity type(String number) throws Exception {
        Activity qr = openScanner();
        qr.findViewById(R.id.ll_input).performClick();
        Activity input = open(shadowOf(qr).getNextStartedActivity());
        ((EditText) input.findViewById(R.id.et_eque_no)).setText(number);
        int toasts = ShadowToast.shownToastCount();
        input.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> input.isFinishing() || ShadowToast.shownToastCount() > toasts);
        // The input screen starts the list again instead of returning a result, so the new intent
        // is delivered to the list that already exists.
        if (input.isFinishing()) controller.newIntent(shadowOf(input).getNextStartedActivity());
        return input;
    }

    /** A white picture, with the QR code of the text if one is given. */
    private static Uri picture(String code) throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xffffffff);
        // A null code leaves the picture plain white, which tests a picture with no code in it.
        BitMatrix m = code == null ? null : new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        // Paints each set module of the matrix as a black pixel; the m != null test in the loop
        // condition skips painting when there is no code.
        for (int x = 0; m != null && x < 200; x++) for (int y = 0; y < 200; y++) if (m.get(x, y)) b.setPixel(x, y, 0xff000000);
        File f = File.createTempFile("picture", ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return Uri.fromFile(f);
    }

    private String numbers() {
        // A fixed 320 by 400 measure and layout makes the RecyclerView create its child views
        // before their texts are read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 400);
        // Row texts are joined with spaces, newest first, so three numbers read as ESE2003 ESE2002
        // ESE2001.
        return texts(rows).replace('\n', ' ').trim();
    }

    private static Dialog dialog(int id) {
        // Returns the first showing dialog that contains the given view id, or null when none
        // does.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        return null;
    }

    @Test
    public void numbersFromAPictureAndTyped() throws Exception {
        openList(PHONE);
        assertTrue(pick("ESE2001").isFinishing());
        Activity input = type("ese2002");
        assertTrue(input.isFinishing());
        // The laid-out text shows the lower-case input in capitals.
        assertEquals("ESE2002", ((EditText) input.findViewById(R.id.et_eque_no)).getLayout().getText().toString()); // shown in capitals
        assertEquals("ESE2002 ESE2001", numbers());
    }

    @Test
    public void numberRules() throws Exception {
        openList(PHONE);
        // An unknown number and a sold one both keep the input screen open and show a toast.
        assertFalse(type("ESE9999").isFinishing());
        assertEquals("设备编号不存在", lastToast());
        assertFalse(type("ESE1001").isFinishing());
        assertEquals("该设备已售出", lastToast());
        assertFalse(pick(null).isFinishing()); // no code in the picture
        pick("ESE2001");
        type("ese2001");
        // A number already in the list is refused, and the toast names it.
        assertEquals("ESE2001", lastToast()); // the same number again
        pick("ESE2002");
        pick("ESE2003");
        assertEquals("ESE2003 ESE2002 ESE2001", numbers());
        rows.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        // After the first delete, child 2 is still bound to ESE2001, so deleting it leaves only
        // ESE2002.
        rows.getChildAt(2).findViewById(R.id.btn_delete).performClick(); // bound as the third row, now the second
        assertEquals("ESE2002", numbers());
    }

    /** Two numbers, the plan's stage, the agreement signed: the intent of the order screen. */
    private Intent plan(int stage, String... shown) throws Exception {
        pick("ESE2001");
        type("ESE2002");
        // The list's confirm button opens the plan dialog with its grid of payment stages.
        list.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> dialog(R.id.dialog_pay_method) != null);
        Dialog plan = dialog(R.id.dialog_pay_method);
        ((GridView) plan.findViewById(R.id.dialog_pay_method)).performItemClick(null, stage, stage);
        for (String s : shown) assertTrue(texts(plan.getWindow().getDecorView()).replace('\n', ' ').contains(s));
        plan.findViewById(R.id.detail_bottom_button).performClick(); // not signed yet: the agreement opens
        Intent agreement = shadowOf(list).getNextStartedActivity();
        Activity xieyi = open(agreement);
        // Waits for the agreement page to load before agreeing to it.
        waitFor(() -> shadowOf((WebView) xieyi.findViewById(R.id.web)).getLastLoadedUrl() != null);
        xieyi.findViewById(R.id.tv_agree).performClick();
        Intent signing = shadowOf(xieyi).getNextStartedActivity();
        Activity sign = open(signing);
        drag(sign.findViewById(R.id.writingPath), 10, 30, 80, 0); // the signature
        // The latest dialog is the signing screen's loading indicator.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing()); // the signature background has loaded
        assertTrue(sign.findViewById(R.id.textView8).isEnabled());
        sign.findViewById(R.id.textView8).performClick();
        waitFor(sign::isFinishing);
        // Results travel back up by hand, first from the signature screen to the agreement and
        // then from the agreement to the list; afterwards the plan dialog marks the agreement as
        // signed.
        shadowOf(xieyi).receiveResult(signing, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        shadowOf(list).receiveResult(agreement, shadowOf(xieyi).getResultCode(), shadowOf(xieyi).getResultIntent());
        assertTrue(plan.findViewById(R.id.iv_xieyi).isSelected());
        // Clicked again with the agreement signed, the bottom button closes the list and starts
        // the order screen.
        plan.findViewById(R.id.detail_bottom_button).performClick();
        assertTrue(list.isFinishing());
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void planAndSignedAgreement() throws Exception {
        openList(PHONE);
        // Stage 1 is the 3-instalment plan, and 1000.00 plus 1666.66 gives the 2666.66 due now,
        // which becomes the cart's total.
        ZSLCartBean cart = (ZSLCartBean) plan(1, "一次性付清 833.33元x3期 416.67元x6期", "1000.00元 1666.66元 3333.32 2666.66")
                .getSerializableExtra("cartcheck");
        // The cart holds both numbers newest first, a count of 2, the instalment flag 1, 3
        // instalments and the total of 2666.66.
        assertEquals("ESE2002,ESE2001, 2 1 3 2666.66", cart.getEquipmentNum() + " " + cart.getNumber() + " "
                + cart.getIsByStag() + " " + cart.getStagNumber() + " " + cart.getTotalPrice());
        // the signature's ink, drawn on the page-sized background 40x40 at (160, 460)
        Bitmap signed = BitmapFactory.decodeFile(cart.getAgreement());
        int ink = 0;
        // Counts the pixels in the 40 by 40 box that differ from the pixel at (5, 5), which is
        // taken as the background colour.
        for (int x = 160; x < 200; x++) for (int y = 460; y < 500; y++) if (signed.getPixel(x, y) != signed.getPixel(5, 5)) ink++;
        assertTrue(ink > 0);
        // A fresh list for stage 0, which is paid all at once at 6000.00.
        openList(PHONE);
        assertEquals("6000.00", ((ZSLCartBean) plan(0, "6000.00").getSerializableExtra("cartcheck")).getTotalPrice());
    }

    /** Opens the order screen, picks the payment and submits, using the balance where it is offered. */
    private Activity submit(Intent order, int payment) throws Exception {
        Activity screen = open(order);
        // The address detail turning visible shows that the order screen has loaded the member's
        // address.
        waitFor(() -> screen.findViewById(R.id.address_detail).getVisibility() == View.VISIBLE);
        screen.findViewById(payment).performClick();
        screen.findViewById(R.id.submit_order).performClick();
        // When the balance dialog shows, its button is pressed to pay from the balance; otherwise
        // the chosen payment goes ahead alone.
        if (dialog(R.id.report) != null) dialog(R.id.report).findViewById(R.id.report).performClick();
        return screen;
    }

    /**
     * Returns the last row of a server list whose key field equals value, or simply the last row
     * when key is null, so the newest order is found; returns null when nothing matches.
     */
    private JsonObject row(String list, String key, String value) {
        synchronized (server) {
            JsonObject last = null;
            for (JsonElement e : server.data().getAsJsonArray(list)) {
                if (key == null || value.equals(e.getAsJsonObject().get(key).getAsString())) last = e.getAsJsonObject();
            }
            return last;
        }
    }

    private int orders() {
        synchronized (server) {
            return server.data().getAsJsonArray("orders").size();
        }
    }

    private boolean free(String number) {
        // A stock row's free flag tells whether that device is still for sale.
        return row("stock", "equipmentNum", number).get("free").getAsBoolean();
    }

    private void payFromTheBalance(int stage, String balance, String left) throws Exception {
        // The balance is set before the list opens, so the order screen reads the new value.
        row("members", "phone", PHONE).addProperty("balance", balance);
        openList(PHONE);
        Activity order = submit(plan(stage), R.id.radio_zhifubao);
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        assertEquals(ZSLPaySuccessActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        // The newest order row is the one just paid.
        JsonObject o = row("orders", null, null);
        assertTrue(o.get("paid").getAsBoolean() && o.has("agreementPhoto"));
        // The contract number is the order number prefixed with ASDL.
        assertEquals("ASDL" + o.get("orderNO").getAsString(), o.get("contractNO").getAsString());
        assertEquals(left, row("members", "phone", PHONE).get("balance").getAsString());
        // The balance the app keeps locally matches the server's after payment.
        assertEquals(left, BalanceUtils.getBalance(order));
        assertFalse(free("ESE2001"));
    }

    @Test
    public void paysFromTheBalance() throws Exception {
        // 10000.00 less the stage-0 total of 6000.00 leaves 4000.00.
        payFromTheBalance(0, "10000.00", "4000.00");
    }

    @Test
    public void aBalanceEqualToThePlansDueNowTotalPaysFromTheBalance() throws Exception {
        payFromTheBalance(1, "2666.66", "0.00"); // deposit and first of 3 instalments, as the plan shows
    }

    @Test
    public void withoutBalanceAlipayAndWeChatAnswerUnpaidAndTheOrderIsCancelled() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package under WeChat's name lets the WeChat payment path run.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // This member's default address is added here so the order screen has one to show.
        server.data().getAsJsonArray("addresses").add(new Gson().fromJson("{maId:A9,mId:M2,consignee:王五,phone:" + OTHER + ",address:上海,isDefault:'1'}", JsonObject.class));
        int before = orders();
        // Each payment method goes through the whole flow, starting from a fresh list.
        for (int payment : new int[]{R.id.radio_zhifubao, R.id.radio_weixin}) {
            openList(OTHER);
            Intent intent = plan(0);
            int toasts = ShadowToast.shownToastCount();
            submit(intent, payment);
            // Waits for the failure toast, for the order count to return to its starting value,
            // and for ESE2001 to be free again: the order was removed and the device released.
            waitFor(() -> ShadowToast.shownToastCount() > toasts && orders() == before && free("ESE2001"));
        }
        assertEquals("0.00", row("members", "phone", OTHER).get("balance").getAsString());
    }

    @Test
    public void aFailedUploadCancelsTheOrder() throws Exception {
        openList(PHONE);
        Intent intent = plan(0);
        int before = orders();
        submit(intent, R.id.radio_zhifubao);
        while (orders() == before) { // the order is confirmed; its reply is not handled yet
            // Runs main-looper tasks one at a time, so the loop stops right after the order
            // appears and before its reply is handled.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5); else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        row("orders", null, null).addProperty("rrId", "gone"); // the upload names an order the server no longer has
        waitFor(() -> "订单不存在".equals(lastToast()) && orders() == before && free("ESE2001"));
        // The balance was not charged.
        assertEquals("10000.00", row("members", "phone", PHONE).get("balance").getAsString());
    }

    @Test
    public void aFailedBalanceQueryShowsWhyAndARetryPays() throws Exception {
        openList(PHONE);
        Intent intent = plan(0);
        // Keeps the real member id so it can be restored for the retry.
        String member = ZSLApplication.userData.getmId();
        ZSLApplication.userData.setmId("gone"); // the balance is asked for a member the server doesn't know
        Activity order = submit(intent, R.id.radio_zhifubao);
        waitFor(() -> "会员不存在".equals(lastToast()));
        // After the failure, no dialog stays on screen, so the retry starts from the order screen
        // alone.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
        ZSLApplication.userData.setmId(member);
        // A second submit, now with the right id, pays and opens the success screen.
        order.findViewById(R.id.submit_order).performClick();
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        assertEquals(ZSLPaySuccessActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClosedOrderScreenIgnoresLaterPaymentResults() throws Exception {
        openList(PHONE);
        ActivityController<ZSLSubmitorderActivity> order = Robolectric.buildActivity(ZSLSubmitorderActivity.class, plan(0)).setup();
        // Takes the order screen all the way to destroyed before any payment result arrives.
        order.pause().stop().destroy();
        // A pair set on the app store after the screen is gone must not make it start a screen.
        ZSLApplication.getAppStore().setPair(0, 9000);
        assertNull(shadowOf(order.get()).getNextStartedActivity());
    }
}
