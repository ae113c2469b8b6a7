/*
 * Opens the messages screen for a signed-in member and checks it against the server's "messages"
 * rows. open waits until three rows and the footer are laid out as children. The tests then either
 * tap a row's view button or drag the list's parent upward.
 */
package com.bridenix.ese.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.bridenix.ese.R;
import com.bridenix.ese.library.views.CircleBgDialog;
import com.bridenix.ese.mine.activity.ZSLMessageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Messages: the list, reading one, and paging to the empty last page. */
public class MessageTest extends MineTestCase {

    private static ListView open() {
        loginAsMember();
        ListView list = open(ZSLMessageActivity.class, null).findViewById(R.id.lv_meaasge);
        waitFor(() -> list.getChildCount() == 4); // D3, D2, D1 and the footer
        return list;
    }

    private String statement(int i) {
        // The statement is stored as the string "0" for unread and "1" after reading.
        return rows("messages").get(i).getAsJsonObject().get("statement").getAsString();
    }

    @Test
    public void readsOneAndMarksItRead() {
        ListView list = open();
        assertEquals("0", statement(1));
        list.getChildAt(1).findViewById(R.id.tv_see).performClick();
        // More than one dialog can be shown at once, so the message dialog is picked by its type.
        View dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CircleBgDialog).findFirst().get().findViewById(R.id.tv_msgdetail);
        assertTrue(texts(dialog).contains("设备ESE1002租期将满，请及时续费"));
        // The read mark reaches the server after the dialog opens, so the test polls for it.
        waitFor(() -> statement(1).equals("1"));
    }

    @Test
    public void pagingEndsOnAnEmptyPage() {
        ListView list = open();
        View footer = ((Activity) list.getContext()).findViewById(R.id.show), layout = (View) list.getParent();
        assertEquals(View.GONE, footer.getVisibility());
        // The drag is done on the list's parent layout, which handles pulling up for the next
        // page.
        drag(layout, 100, 600, 0, -500); // pull up
        waitFor(() -> footer.getVisibility() == View.VISIBLE);
        // The empty page adds no rows, so the count is still three rows plus the footer.
        assertEquals(4, list.getCount()); // the three rows stay
    }
}
