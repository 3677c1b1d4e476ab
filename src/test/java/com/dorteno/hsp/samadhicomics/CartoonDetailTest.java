/*
 * Drives the cartoon detail screen under Robolectric against the test server's data, checking the
 * chapter list and its sort toggle, the detail tab, collecting, the author link and the read
 * button. openDetail builds the activity for a cid and waits for the chapter list to fill.
 * catalogRows flattens the laid-out rows into one string, so a single assertion can check both the
 * order and the marks. startReader first checks that an intent the app fires resolves to
 * ReadCartoonActivity, then builds that activity itself, because Robolectric only records started
 * intents. ChapterReadingTest reuses both helpers.
 */
package com.dorteno.hsp.samadhicomics;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorteno.hsp.samadhicomics.ui.LoginActivity;
import com.dorteno.hsp.samadhicomics.ui.ReadCartoonActivity;
import com.dorteno.hsp.samadhicomics.ui.author.AuthorActivity;
import com.dorteno.hsp.samadhicomics.ui.cartoondetail.CartoonDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartoonDetailTest extends AppTestCase {

    /**
     * Waits for the first chapter's title, which is laid out under either sort order, so callers
     * get a filled catalog before they read rows or tap them.
     */
    static CartoonDetailActivity openDetail(int cid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartoonDetailActivity.class).putExtra("cid", cid);
        CartoonDetailActivity activity = Robolectric.buildActivity(CartoonDetailActivity.class, intent).setup().get();
        waitUntil(() -> catalogRows(activity).contains("启程"));
        return activity;
    }

    /** The catalog rows top to bottom: name, (read) when greyed, (current) when marked, and the buy mark. */
    static String catalogRows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        // Only the children currently laid out are walked, so rows scrolled off screen are missing
        // from the string; rows without a name view, such as the header, add nothing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_catoon_name);
            View buy = row.findViewById(R.id.is_buy);
            if (name != null) {
                // The buy view gives three cases: hidden adds nothing, visible and enabled adds
                // (paid), and visible but disabled adds (bought). So a row such as 抉择(bought) is a
                // locked chapter this account already owns.
                sb.append(name.getText())
                        .append(name.getCurrentTextColor() == 0xff999999 ? "(read)" : "")
                        .append(row.findViewById(R.id.sign).getVisibility() == View.VISIBLE ? "(current)" : "")
                        .append(buy.getVisibility() != View.VISIBLE ? "" : buy.isEnabled() ? "(paid)" : "(bought)").append(";");
            }
        }
        return sb.toString();
    }

    static String catalogRows(CartoonDetailActivity activity) {
        return catalogRows((RecyclerView) activity.findViewById(R.id.recycler_view));
    }

    /** Builds the reader the app's own intent starts (through the manifest's deep-link filter). */
    static ReadCartoonActivity startReader(Intent intent) {
        // If no manifest filter matches, resolveActivity returns null and the chained field access
        // throws; if a filter points at another activity, the assert fails.
        assertEquals(ReadCartoonActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        // Copying the intent keeps its deep-link data and extras, while setClass makes it explicit
        // so Robolectric can build the reader directly.
        Intent resolved = new Intent(intent).setClass(RuntimeEnvironment.getApplication(), ReadCartoonActivity.class);
        ReadCartoonActivity reader = Robolectric.buildActivity(ReadCartoonActivity.class, resolved).setup().get();
        // currentChapter is set once the reader has loaded its chapter, so returning earlier would
        // hand callers a reader with a null chapter.
        waitUntil(() -> reader.currentChapter != null);
        return reader;
    }

    /** Taps the tab; Robolectric draws no frames, so the pager's scroll is stepped here. */
    static void showTab(CartoonDetailActivity activity, int index) {
        // The tab tap only starts a smooth scroll; each poll calls computeScroll to advance it
        // until scrollX equals index times the pager width, for example 1080 for tab 1 on a
        // 1080-pixel pager.
        tap(activity.tabLayout.getTabAt(index).view);
        waitUntil(() -> {
            activity.viewPager.computeScroll();
            return activity.viewPager.getScrollX() == index * activity.viewPager.getWidth();
        });
    }

    @Test
    public void detailShowsTheCartoonCatalogStripAndComments() throws Exception {
        loginAs("13800000001", "123456");     // has bought 第4话
        CartoonDetailActivity activity = openDetail(1);
        // newest first, the locked chapters marked
        assertTrue(catalogRows(activity).startsWith("风暴(paid);抉择(bought);暗流;"));
        String head = visibleText(activity);
        assertTrue(head, head.contains("星河守望者 | 热血 | 悬疑 | 已收藏") && head.contains("连载中(2024-07-11) | 倒序"));
        TextView sort = activity.findViewById(R.id.sort_btn);
        // One tap flips the order to ascending: the first chapter then leads, and the second
        // carries this user's current mark.
        tap(sort);
        assertEquals("正序", sort.getText().toString());
        assertTrue(catalogRows(activity).startsWith("启程;初遇(current);"));

        // Tab 1 holds the detail page, whose data arrives asynchronously; waiting for a comment's
        // text makes sure it is there before the strings are checked.
        showTab(activity, 1);
        waitUntil(() -> visibleText(activity).contains("机甲的设定太帅了！"));
        String detail = visibleText(activity);
        for (String s : new String[]{"画师阿青", "12580", "860", "少年林川在星港废墟中醒来", "每周五更新", "更新至5话", "启程"}) {
            assertTrue(s + " in " + detail, detail.contains(s));
        }
        // Checks that the ascending order chosen earlier survives the round trip through the other
        // tab.
        showTab(activity, 0);
        assertTrue(catalogRows(activity).startsWith("启程;初遇(current);"));

        // The author avatar starts AuthorActivity, with the author's uid passed as a string extra.
        tap(activity.findViewById(R.id.author_head_img));
        Intent author = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("20001", author.getStringExtra("uid"));
    }

    @Test
    public void afterAFailedLoadTheAvatarWaitsAndPullingDownAsksAgain() {
        // The server data has no cid 99, so the load fails and a toast appears.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartoonDetailActivity.class).putExtra("cid", 99);
        CartoonDetailActivity activity = Robolectric.buildActivity(CartoonDetailActivity.class, intent).setup().get();
        waitUntil(() -> "漫画不存在".equals(ShadowToast.getTextOfLatestToast()));
        // With no cartoon loaded there is no author to open, so the avatar tap starts nothing.
        tap(activity.findViewById(R.id.author_head_img));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // SwipeRefreshLayout has no getter for its listener, so the private mListener is read by
        // reflection and onRefresh is called as a pull would; a second toast shows the screen
        // asked again and failed again.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(activity.findViewById(R.id.refresh_layout), "mListener").onRefresh();
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
    }

    @Test
    public void collectAndUncollectSurviveAReload() throws Exception {
        CartoonDetailActivity guest = openDetail(1);
        // A guest who taps collect is sent to LoginActivity instead.
        tap(guest.collectTextView);
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        loginAs("13800000002", "654321");
        CartoonDetailActivity activity = openDetail(1);
        tap(activity.collectTextView);
        // The selected state flips only after the server answers, hence the wait. Each fresh
        // openDetail then reads the state back, showing that collect and uncollect outlive the
        // activity that made them.
        waitUntil(() -> activity.collectTextView.isSelected());
        assertEquals("已收藏", openDetail(1).collectTextView.getText().toString());
        tap(activity.collectTextView);
        waitUntil(() -> !activity.collectTextView.isSelected());
        assertEquals("收藏", openDetail(1).collectTextView.getText().toString());
    }

    @Test
    public void readButtonContinuesFromTheLocalHistory() {
        CartoonDetailActivity activity = openDetail(1);
        TextView label = activity.findViewById(R.id.last_read_count);
        // With no local history, the read button's label names the first chapter, and the tap
        // below opens nid 101.
        waitUntil(() -> label.getText().toString().equals("启程"));
        tap(activity.findViewById(R.id.read_btn));
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals("detail://sanmei/read?nid=101", read.getDataString());

        // a catalog row opens its chapter; once read, the button continues from it
        RecyclerView catalog = activity.findViewById(R.id.recycler_view);
        tap(catalog.getChildAt(4));     // header, 第5话, 第4话, 第3话, 第2话
        // The catalog tap only records an intent. startReader builds the reader, and loading
        // chapter 102 writes it into the local history.
        ReadCartoonActivity reader = startReader(shadowOf(activity).getNextStartedActivity());
        assertEquals(102, reader.currentChapter.getNid());
        // A new detail screen loads from that history, so its label and button move on to chapter
        // 102.
        CartoonDetailActivity again = openDetail(1);
        TextView againLabel = again.findViewById(R.id.last_read_count);
        waitUntil(() -> againLabel.getText().toString().equals("初遇"));
        tap(again.findViewById(R.id.read_btn));
        assertEquals("detail://sanmei/read?nid=102", shadowOf(again).getNextStartedActivity().getDataString());
    }
}
