/*
 * Drives the list refreshers through a pull-to-refresh layout against the test server. One test
 * pages a model list forward with upward drags and back to the start with a downward drag. Two
 * others run every member list through an expired login and through replies that carry no list.
 * Each refresher reports through a callback that appends short strings to the shared events list,
 * and the assertions compare those strings in order, so every step waits for the count of events
 * before reading them.
 */
package com.bridenix.ese.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;

import com.bridenix.ese.AppTestCase;
import com.bridenix.ese.common.refresh.BillListRefresher;
import com.bridenix.ese.common.refresh.common.BaseRefresh;
import com.bridenix.ese.common.refresh.common.Refresher;
import com.bridenix.ese.common.refresh.common.ZSLRefreshFactory;
import com.bridenix.ese.library.pulltorefresh.PullToRefreshLayout;
import com.bridenix.ese.library.pulltorefresh.PullableListView;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.NewsBean;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The list framework: a refresher bound to a pull-to-refresh layout pages through the server's models. */
public class RefreshTest extends AppTestCase {
    /**
     * Callback log for the running test, with entries such as "shown", "saved", "10 <title>",
     * "error <msg>" or "empty <page>"; the per-list tests clear it before each kind so indexes
     * start at zero.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void refreshesAndLoadsPagesUntilTheEnd() {
        Activity activity = open(Activity.class, null);
        // The network service gets this activity before the refresher is created, the same order
        // bind follows.
        ZSLNetWorkService.getInstance().setParams(activity, "test");
        final PullToRefreshLayout layout = new PullToRefreshLayout(activity);
        final PullableListView list = new PullableListView(activity);
        layout.addView(list);
        activity.setContentView(layout);
        // The layout calls this listener when it shows and saves its refresh time, which is why
        // one refresh logs "shown" and "saved" ahead of the data.
        layout.setListener(new PullToRefreshLayout.RefreshTimeListener() {
            public void onSaveRefreshTime() {
                events.add("saved");
            }

            public void onShowRefreshTime() {
                events.add("shown");
            }
        });
        Refresher refresher = ZSLRefreshFactory.create(ZSLRefreshFactory.RefreshEnum.re_model, activity);
        refresher.bindListView(layout, list, new BaseRefresh.RefreshCallback<List<NewsBean>>() {
            public void onSuccess(List<NewsBean> data, boolean fromcache, boolean hasMore, Date lastUpdate) {
                List<String> titles = new ArrayList<>();
                for (NewsBean bean : data) titles.add(bean.getTitle());
                // Each success replaces the adapter, and the event records the size and first
                // title of the list passed in, so later pages show whether the rows arrive
                // accumulated or alone.
                list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1, titles));
                events.add(titles.size() + " " + titles.get(0));
            }

            public void onError(String msg) {
                events.add("error " + msg);
            }

            public void onEmpty(int page) {
                events.add("empty " + page);
            }
        });
        // Title of the server's first model, expected at the head of every list handed to
        // onSuccess.
        String first = server.data().getAsJsonArray("models").get(0).getAsJsonObject().get("title").getAsString();

        assertTrue(refresher.autoRefresh());
        // The callbacks arrive asynchronously, so the wait is for exactly three entries: shown,
        // saved and the first page.
        waitFor(() -> events.size() == 3);
        // With 11 models and pages of 10, the first refresh yields ten rows headed by the first
        // title.
        assertEquals("[shown, saved, 10 " + first + "]", events.toString());

        // An upward drag of 300 px from near the bottom loads page 2, and the callback receives
        // all 11 rows with the first model still at the head.
        pull(layout, -300); // 11 models: page 2 holds the last one
        waitFor(() -> events.size() == 4);
        assertEquals("11 " + first, events.get(3));

        // With no third page, the refresher reports onEmpty with page 2 and adds no success entry.
        pull(layout, -300); // past the end
        waitFor(() -> events.size() == 5);
        assertEquals("empty 2", events.get(4));

        // A downward drag refreshes from page 1, so entries 5 to 7 repeat the first refresh's
        // sequence.
        pull(layout, 300); // pull down: back to page 1
        waitFor(() -> events.size() == 8);
        assertEquals("[shown, saved, 10 " + first + "]", events.subList(5, 8).toString());
    }

    /** Each list the member sees, with the route its refresher asks. */
    private static final Object[][] LISTS = {{ZSLRefreshFactory.RefreshEnum.re_bill, "member/bill"},
            {ZSLRefreshFactory.RefreshEnum.re_cash, "cashManage/query"}, {ZSLRefreshFactory.RefreshEnum.re_equimentcontrol, "rentDispatch/orderDetail"},
            {ZSLRefreshFactory.RefreshEnum.re_message, "member/myMsg"}, {ZSLRefreshFactory.RefreshEnum.re_news, "infomation/getAdvNews/1"},
            {ZSLRefreshFactory.RefreshEnum.re_receivesend, "receiveDispatch/query"}, {ZSLRefreshFactory.RefreshEnum.re_mendlist, "repairandreport/find"},
            {ZSLRefreshFactory.RefreshEnum.re_os, "rentDispatch/queryRecord"}};

    @Test
    public void anExpiredLoginIsReportedOnceByEachList() {
        loginAsMember();
        for (Object[] list : LISTS) {
            events.clear();
            // Status 5 with no data field replaces the normal reply for this list's route.
            reply((String) list[1], status(5)); // status 5 and no data: the login has expired
            // bind opens a fresh screen for each kind, so no refresher state carries over between
            // lists.
            assertTrue(bind((ZSLRefreshFactory.RefreshEnum) list[0]).autoRefresh());
            waitFor(() -> events.size() > 0);
            // The enum kind becomes the assertion message, naming the list that failed.
            assertEquals(list[0] + "", "[error 登录已过期]", events.toString());
        }
    }

    @Test
    public void aRefreshThatBringsNoListEndsEmpty() {
        loginAsMember();
        for (Object[] list : LISTS) {
            events.clear();
            Refresher refresher = bind((ZSLRefreshFactory.RefreshEnum) list[0]);
            // The first refresh uses the server's normal data and must log a success before the
            // replies are swapped.
            assertTrue(refresher.autoRefresh());
            waitFor(() -> events.size() > 0);
            // Swapped in only after the first success, so that refresh saw the real data.
            reply((String) list[1], status(1)); // no payload
            refresher.autoRefresh();
            waitFor(() -> events.size() > 1);
            JsonObject noList = status(1);
            noList.add("data", new JsonObject());
            reply((String) list[1], noList); // a payload without its list
            refresher.autoRefresh();
            waitFor(() -> events.size() > 2);
            assertTrue(list[0] + " " + events, events.get(0).startsWith("success "));
            // Both a payload-free reply and a data object without its list must end in onEmpty(1),
            // not in an error.
            assertEquals(list[0] + "", "[empty 1, empty 1]", events.subList(1, 3).toString());
        }
    }

    private static JsonObject status(int status) {
        // A reply object holding only the status field; callers add data to it when needed.
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    private void reply(String route, JsonObject answer) {
        synchronized (server) {
            // Replaces the canned reply for one route under the server's lock, the same lock the
            // tests take when they edit the server's data.
            server.replies.put(route, answer);
        }
    }

    /** A refresher of the kind bound to a list on a fresh screen, its calls noted in events. */
    private Refresher bind(ZSLRefreshFactory.RefreshEnum kind) {
        Activity activity = open(Activity.class, null);
        ZSLNetWorkService.getInstance().setParams(activity, "test");
        PullToRefreshLayout layout = new PullToRefreshLayout(activity);
        PullableListView list = new PullableListView(activity);
        layout.addView(list);
        activity.setContentView(layout);
        Refresher refresher = ZSLRefreshFactory.create(kind, activity);
        // A bill refresher is given its parameters, an empty string and the test phone number,
        // before it is bound and asked for anything.
        if (refresher instanceof BillListRefresher) ((BillListRefresher) refresher).setParams("", PHONE);
        refresher.bindListView(layout, list, new BaseRefresh.RefreshCallback<List<?>>() {
            public void onSuccess(List<?> data, boolean fromcache, boolean hasMore, Date lastUpdate) {
                // A null list is logged as "success null" rather than failing.
                events.add("success " + (data == null ? null : data.size()));
            }

            public void onError(String msg) {
                events.add("error " + msg);
            }

            public void onEmpty(int page) {
                events.add("empty " + page);
            }
        });
        return refresher;
    }

    /** Lays the list out at full size, then drags a finger by dy pixels and lets go. */
    private static void pull(View layout, float dy) {
        // Fixed bounds of 480 by 2000 px give the drag start points below a known place inside the
        // list.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 2000);
        // Upward drags start low at y 1500 and downward ones high at y 500, so the finger stays on
        // the view; for example, -300 moves from 1500 to 1200.
        drag(layout, 100, dy < 0 ? 1500 : 500, 0, dy);
    }
}
