package com.bridenix.ese.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.mine.activity.ZSLManageAddressActivity;
import com.bridenix.ese.networkservice.module.ZSLManageAddressBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Addresses: the list, add, edit, delete, set default, and picking one for an order. */
public class AddressTest extends MineTestCase {

    @Before
    public void login() {
        // Every test here runs as the member.
        loginAsMember();
    }

    /** The server's addresses, "maId consignee address isDefault" each. */
    private String held() {
        StringBuilder sb = new StringBuilder();
        rows("addresses").forEach(e -> sb.append(bean(e)));
        return sb.toString();
    }

    private static String bean(Object json) {
        // Rows are read through the app's own bean, so fields compare as the app sees them.
        ZSLManageAddressBean a = new com.google.gson.Gson().fromJson(json.toString(), ZSLManageAddressBean.class);
        return "[" + a.getMaId() + " " + a.getConsignee() + " " + a.getAddress() + " " + a.getIsDefault() + "]";
    }

    private static ListView list(Intent intent) {
        ListView list = open(ZSLManageAddressActivity.class, intent).findViewById(R.id.listview_address);
        // Waits until every row is a child of the list, so getChildAt can reach any row.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    private static void click(ListView list, int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
    }

    /** Types the fields in the editing screen that the list started and saves. */
    private static Activity save(ListView list, String receiver, String address) throws Exception {
        // The editing screen is the activity the list's screen started.
        Activity m = next((Activity) list.getContext());
        ((TextView) m.findViewById(R.id.et_receiver)).setText(receiver);
        ((TextView) m.findViewById(R.id.et_phone)).setText("13600000000");
        ((TextView) m.findViewById(R.id.et_address)).setText(address);
        click(m, R.id.tv_submitAddress);
        return m;
    }

    @Test
    public void listsAndAdds() throws Exception {
        ListView list = list(null);
        assertTrue(texts(list).contains("李四\n13700000000\n北京市海淀区中关村2号"));
        rightText((Activity) list.getContext());
        Activity m = save(list, "王五", "上海市浦东新区3号");
        waitFor(m::isFinishing);
        // A new address is appended and is not the default.
        assertTrue(held(), held().endsWith("王五 上海市浦东新区3号 0]"));
    }

    @Test
    public void deletesAfterItsDialog() {
        ListView list = list(null);
        click(list, 0, R.id.tv_delete); // A2, the newest first
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_deletesure).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("[A1 张三 北京市朝阳区建国路1号 1]", held());
    }

    @Test
    public void editsAndSetsDefaultOfTheSoleAddress() throws Exception {
        synchronized (server) {
            server.data().getAsJsonArray("addresses").remove(0); // A2, not the default, is left
        }
        ListView list = list(null);
        click(list, 0, R.id.tv_setDefault);
        // Setting the sole address as default makes it 1.
        waitFor(() -> held().endsWith(" 1]"));
        click(list, 0, R.id.tv_modify);
        Activity m = save(list, "李四", "北京市海淀区中关村8号");
        waitFor(m::isFinishing);
        // The edit keeps the id A2 and the default flag.
        assertEquals("[A2 李四 北京市海淀区中关村8号 1]", held());
    }

    /** Edit sends the member's id under the blank key where the address id was: with two addresses the server can't tell which. */
    @Test
    public void editOfOneOfSeveralIsRefused() throws Exception {
        ListView list = list(null);
        click(list, 1, R.id.tv_modify);
        int toasts = ShadowToast.shownToastCount();
        Activity m = save(list, "张三", "别处");
        // Waits on the toast count rising, since the refusal toast replaces no earlier state.
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(m.isFinishing());
        assertEquals("[A1 张三 北京市朝阳区建国路1号 1][A2 李四 北京市海淀区中关村2号 0]", held());
    }

    /** Set default sends the member's id under the blank key where the address id was: with two addresses it is refused, and the list shows no change. */
    @Test
    public void aRefusedDefaultChangesNothing() {
        ListView list = list(null);
        click(list, 0, R.id.tv_setDefault); // A2
        waitFor(() -> "无法确定是哪个地址".equals(lastToast()));
        // The button keeps its set-default label because the refusal changed nothing.
        assertEquals("设为默认地址", ((TextView) list.getChildAt(0).findViewById(R.id.tv_setDefault)).getText().toString());
    }

    /** Back on the screen after the addresses are gone elsewhere, it shows none. */
    @Test
    public void showsNoneWhenNoneAreLeft() {
        ListView list = list(null);
        synchronized (server) {
            server.data().getAsJsonArray("addresses").remove(1);
            server.data().getAsJsonArray("addresses").remove(0);
        }
        Activity a = (Activity) list.getContext();
        // Pause then resume makes the screen load its list again.
        getInstrumentation().callActivityOnPause(a);
        getInstrumentation().callActivityOnResume(a);
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void pickModeReturnsTheTappedAddress() {
        ListView list = list(new Intent().putExtra("oderGetAddress", true));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_delete).getVisibility());
        // Row 1 is A1, since the rows list the newest first.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity a = (Activity) list.getContext();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The returned address is put through Gson into the bean format held() uses.
        assertEquals("[A1 张三 北京市朝阳区建国路1号 1]", bean(new com.google.gson.Gson().toJson(shadowOf(a).getResultIntent().getSerializableExtra("addressDetail"))));

        // Opened without the pick extra, the same tap must not finish the screen.
        list = list(null); // not picking: a tap changes nothing
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertFalse(((Activity) list.getContext()).isFinishing());
    }
}
