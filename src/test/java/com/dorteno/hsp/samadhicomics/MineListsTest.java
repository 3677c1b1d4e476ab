/*
 * Opens the message, history and collection lists from the Mine tab of a logged-in user and checks
 * their paging, refresh and row taps against the test server's data. openFromMine logs in, opens
 * the Mine tab through MineTest, taps an entry and builds the screen it started. list() then waits
 * until the adapter holds an exact row count, which is how each test waits for paging to settle.
 * Row and child taps go through MineTest.tapRow, and the resulting intents are popped in the order
 * they were started.
 */
package com.dorteno.hsp.samadhicomics;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.dorteno.hsp.samadhicomics.ui.cartoondetail.CartoonDetailActivity;
import com.dorteno.hsp.samadhicomics.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineListsTest extends AppTestCase {

    /** Logs in, opens the Mine tab, taps the button and builds the screen it starts. */
    private static Activity openFromMine(int button) throws Exception {
        // Logging in comes first, so the Mine page loads for a signed-in user and the gated
        // entries open their own screens instead of the login screen.
        loginAs("13800000001", "123456");
        MainActivity main = MineTest.openMine();
        tap(main.findViewById(button));
        return MineTest.follow(main).get();
    }

    private static RecyclerView list(Activity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for an exact size, not a minimum. A later call with the same count therefore
        // confirms that an extra page added no rows.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows);
        return list;
    }

    private static void assertOpensDetail(Activity activity, RecyclerView list, int cid) {
        MineTest.tapRow(list, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CartoonDetailActivity.class, MineTest.classOf(intent));
        // Position 0 with child id 0 taps the whole first row. The detail screen must get that
        // row's cartoon id as the "cid" extra.
        assertEquals(cid, intent.getIntExtra("cid", 0));
    }

    @Test
    public void messagesPageOnScrollAndRefreshOnPull() throws Exception {
        // Adds nine messages for i from 4 to 12. Together with the server's own messages the test
        // expects twelve rows: a first page of ten, plus two appended when the list end shows.
        for (int i = 4; i <= 12; i++) {
            server.data().getJSONArray("messages").add(JSON.parseObject(
                    "{\"createdAt\":\"2024-08-" + (10 + i) + " 10:00\",\"value\":\"消息" + i + "\"}"));
        }
        Activity msg = openFromMine(R.id.mine_msg_btn);
        list(msg, 12);      // page 1 with ten, then page 2 appended when the end shows
        assertTrue(visibleText(msg).contains("消息12"));

        server.data().getJSONArray("messages").add(JSON.parseObject("{\"createdAt\":\"2024-09-01 10:00\",\"value\":\"新的消息\"}"));
        SwipeRefreshLayout refresh = msg.findViewById(R.id.refresh_layout);
        // The listener is read by reflection from the mListener field and invoked directly, which
        // stands in for a pull gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // Refresh reloads from the first page and replaces the list, so the count becomes 13
        // rather than growing by a further page.
        list(msg, 13);
        assertTrue(visibleText(msg).contains("新的消息"));
    }

    @Test
    public void historyContinuesAtTheLastChapterAndOpensTheDetail() throws Exception {
        Activity history = openFromMine(R.id.mine_history_btn);
        RecyclerView list = list(history, 1);
        // Waiting for the request for page 2 ensures the empty second page has arrived before the
        // count is checked again.
        waitUntil(() -> "2".equals(server.lastParams("user/myread/history").get("page")));
        list(history, 1);   // the empty page 2 keeps the rows
        assertTrue(visibleText(history).contains("星河守望者"));

        // The row's btn child starts a deep-link intent, while tapping the row itself opens the
        // detail screen. The two intents are popped in that order.
        MineTest.tapRow(list, 0, R.id.btn);
        assertEquals("detail://sanmei/read?nid=102", shadowOf(history).getNextStartedActivity().getDataString());
        assertOpensDetail(history, list, 1);
    }

    @Test
    public void collectionListsTheCollectedCartoonsAndOpensTheDetail() throws Exception {
        Activity collect = openFromMine(R.id.mine_collect_btn);
        RecyclerView list = list(collect, 2);
        waitUntil(() -> "2".equals(server.lastParams("user/my/collect").get("page")));
        list(collect, 2);
        // The regex fixes the order of the two titles, each followed by its reading progress.
        assertTrue(visibleText(collect).matches(".*我的室友是只猫.*读至启程.*星河守望者.*读至初遇.*"));
        assertOpensDetail(collect, list, 3);
    }
}
