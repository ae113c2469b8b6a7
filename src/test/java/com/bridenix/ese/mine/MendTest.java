/*
 * Exercises a signed-in member's repair requests against the server's stored "repairs" rows. The
 * first test adds a request through the form, finds it at the top of a reopened list, edits it
 * from its detail, and deletes it from a detail screen. After each of these steps it checks the
 * stored rows by repId. The second test opens the detail directly with a stored row turned into
 * the app's bean. It checks that a processed request shows its result and hides editing and
 * deletion, while an open one shows both controls.
 */
package com.bridenix.ese.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bridenix.ese.R;
import com.bridenix.ese.mine.activity.ZSLAddMendActivity;
import com.bridenix.ese.mine.activity.ZSLMendDetailActivity;
import com.bridenix.ese.mine.activity.ZSLMendListActivity;
import com.bridenix.ese.networkservice.module.MendBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Repairs: the list, a request added, edited and deleted; the detail by status. */
public class MendTest extends MineTestCase {

    private static String content(String repId, com.google.gson.JsonArray repairs) {
        // A linear search over the copied rows by repId. It returns null when no row matches,
        // which the deletion check relies on.
        for (int i = 0; i < repairs.size(); i++) {
            if (repId.equals(repairs.get(i).getAsJsonObject().get("repId").getAsString())) {
                return repairs.get(i).getAsJsonObject().get("content").getAsString();
            }
        }
        return null;
    }

    @Test
    public void addsEditsAndDeletesARepair() throws Exception {
        loginAsMember();
        ZSLMendListActivity list = open(ZSLMendListActivity.class, null);
        ListView rowsView = (ListView) list.findViewById(R.id.mend_list);
        // The list loads after the screen opens, so the test polls until both seed requests are
        // bound.
        waitFor(() -> rowsView.getCount() == 3); // two requests and the footer

        rightText(list);
        ZSLAddMendActivity add = next(list);
        ((EditText) add.findViewById(R.id.et_equipment_num)).setText("ESE1003");
        click(add, R.id.tv_submit);
        // The form refuses the submit before any request is sent, because the description is empty
        // even though the number is filled in.
        assertEquals("请填写描述", lastToast());
        ((EditText) add.findViewById(R.id.et_content)).setText("不能制冷");
        // Choosing replacement makes the server store type 1, which is checked below.
        click(add, R.id.rb_replace);
        click(add, R.id.tv_submit);
        waitFor(add::isFinishing);
        // Two seed requests plus the new one make 3. The new one is appended at index 2 even
        // though the list shows it first.
        assertEquals(3, rows("repairs").size());
        String repId = rows("repairs").get(2).getAsJsonObject().get("repId").getAsString();
        assertEquals(1, rows("repairs").get(2).getAsJsonObject().get("type").getAsInt());

        // the newest first: open it, edit it
        ZSLMendListActivity again = open(ZSLMendListActivity.class, null);
        ListView againView = (ListView) again.findViewById(R.id.mend_list);
        waitFor(() -> againView.getCount() == 4);
        againView.performItemClick(null, 0, 0);
        ZSLMendDetailActivity detail = next(again);
        assertTrue(screen(detail).contains("不能制冷"));
        rightText(detail);
        ZSLAddMendActivity edit = next(detail);
        assertEquals("ESE1003", ((EditText) edit.findViewById(R.id.et_equipment_num)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_content)).setText("不能制热");
        click(edit, R.id.tv_submit);
        waitFor(edit::isFinishing);
        // The edit changes the same stored row, found again by the repId read before editing,
        // rather than adding a new one.
        assertEquals("不能制热", content(repId, rows("repairs")));

        // delete it from its detail
        ZSLMendDetailActivity toDelete = open(ZSLMendDetailActivity.class,
                new Intent().putExtra("item", bean("repairs", 2, MendBean.class)));
        click(toDelete, R.id.tv_menddelete);
        waitFor(toDelete::isFinishing);
        assertEquals(null, content(repId, rows("repairs")));
        // With the request removed, the lookup gives null and the list is back to its two seed
        // rows.
        assertEquals(2, rows("repairs").size());
    }

    @Test
    public void detailShowsResultAndLocksAProcessedRequest() {
        loginAsMember();
        Intent processed = new Intent().putExtra("item", bean("repairs", 0, MendBean.class));
        // Stored row 0 is the processed request and row 1 is the unprocessed one.
        ZSLMendDetailActivity done = open(ZSLMendDetailActivity.class, processed);
        assertTrue(screen(done).contains("已处理"));
        assertTrue(screen(done).contains("已更换电源"));
        assertFalse(shown(done, R.id.title_right));
        assertFalse(shown(done, R.id.tv_menddelete));

        ZSLMendDetailActivity open = open(ZSLMendDetailActivity.class, new Intent().putExtra("item", bean("repairs", 1, MendBean.class)));
        assertTrue(screen(open).contains("未处理"));
        // An unprocessed request has no result section at all, not just an empty one.
        assertFalse(screen(open).contains("处理结果"));
        assertTrue(shown(open, R.id.title_right));
        assertTrue(shown(open, R.id.tv_menddelete));
    }
}
