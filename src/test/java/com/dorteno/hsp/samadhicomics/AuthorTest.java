/*
 * Tests the author page and the follow and fan lists against the seeded server. A small pageSize
 * in the server data makes each list page, so swipe (from CommentTest) can load more.
 * dragWhileReloading puts a touch gesture in the middle of a reload from page 1. Started
 * activities are caught from shadowOf(...).getNextStartedActivity() and built by hand. The
 * server's like count is read directly by URL through likes().
 */
package com.dorteno.hsp.samadhicomics;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dorteno.hsp.samadhicomics.ui.author.AuthorActivity;
import com.dorteno.hsp.samadhicomics.ui.cartoondetail.CartoonDetailActivity;
import com.dorteno.hsp.samadhicomics.ui.follow.MyFansActivity;
import com.dorteno.hsp.samadhicomics.ui.follow.MyFollowActivity;
import com.dorteno.hsp.samadhicomics.viewmodel.CommunityViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import static com.dorteno.hsp.samadhicomics.CommentTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthorTest extends AppTestCase {

    /**
     * Takes the ViewPager's child at the given index to hold that tab's list, so the child order
     * must match the tab order.
     */
    private static RecyclerView list(AuthorActivity activity, int page) {
        return activity.viewPager.getChildAt(page).findViewById(R.id.recycler_view);
    }

    @Test
    public void authorPageShowsTheAuthorFollowsAndListsWorksAndPosts() throws Exception {
        loginAs("13800000001", "123456");
        // Two items per page make the works list need a swipe before its later entries load.
        server.data().put("pageSize", 2);
        MyFollowActivity follows = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        waitUntil(() -> visibleText(follows).contains("画师阿青"));
        tap(follows.recyclerView.getChildAt(0));
        Intent intent = shadowOf(follows).getNextStartedActivity();
        // Robolectric only records the started intent, so the author screen is built from it here.
        AuthorActivity activity = Robolectric.buildActivity(AuthorActivity.class, intent).setup().get();
        waitUntil(() -> visibleText(activity).contains("画画的人，偶尔写故事。"));
        assertEquals("画师阿青", activity.collapsingToolbar.getTitle().toString());
        assertEquals("1", activity.followNum.getText().toString());
        assertEquals("2", activity.fansNum.getText().toString());
        // A selected follow button means the user already follows this author.
        assertTrue(activity.followButton.isSelected());

        tap(activity.followButton);
        waitUntil(() -> !activity.followButton.isSelected());
        // Unfollowing must not send a follow request; lastParams stays null because the server was
        // reset.
        assertNull(server.lastParams("user/add/attention"));
        tap(activity.followButton);
        waitUntil(() -> activity.followButton.isSelected());

        waitUntil(() -> visibleText(activity).contains("我的室友是只猫"));
        RecyclerView works = list(activity, 0);
        // Drags from 80% to 20% of the list's height to scroll up and trigger the next page.
        swipe(works, 0.5f, 0.8f, 0.5f, 0.2f);
        waitUntil(() -> visibleText(activity).contains("剑破苍穹"));
        tap(works.getChildAt(0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CartoonDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped work passes its id as the int extra "cid"; 0 is only the default for a
        // missing extra.
        assertEquals(1, detail.getIntExtra("cid", 0));

        tap(activity.tabLayout.getTabAt(1).view);
        RecyclerView posts = list(activity, 1);
        // Waits for exactly two rows, one full page at pageSize 2.
        waitUntil(() -> posts.getChildCount() == 2);
        TextView news = posts.getChildAt(0).findViewById(R.id.msg);
        assertEquals("《剑破苍穹》第5话更新啦，快来看看吧！", news.getText().toString());
        assertEquals(0, likes());
        tap(posts.getChildAt(0).findViewById(R.id.like_btn));
        // The like is checked on the server's count, not on the screen.
        waitUntil(() -> likes() == 1);
    }

    @Test
    public void followListsPageUnfollowAndFollowFromRowsAndOpenTheAuthor() throws Exception {
        loginAs("13800000002", "654321");
        // One row per page, so the swipe is needed to reach the second followed user.
        server.data().put("pageSize", 1);
        MyFollowActivity follows = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        waitUntil(() -> visibleText(follows).contains("读者小明"));
        swipe(follows.recyclerView, 0.5f, 0.8f, 0.5f, 0.2f);
        waitUntil(() -> visibleText(follows).contains("墨白"));
        tap(follows.recyclerView.getChildAt(0).findViewById(R.id.follow_btn));
        // Unfollowing makes the list ask for page 1 again, and the drag arrives during that
        // reload.
        dragWhileReloading(() -> follows.page == 1, follows.recyclerView);
        // Once the reload is done, only the remaining followed user may be left in the adapter.
        waitUntil(() -> follows.followAdapter.getItemCount() == 1 && visibleText(follows).contains("墨白"));
        tap(follows.recyclerView.getChildAt(0));
        assertEquals("20002", shadowOf(follows).getNextStartedActivity().getStringExtra("uid"));

        // Logs in as the author so the fan list holds the reader.
        loginAs("13900000001", "author123");
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        waitUntil(() -> visibleText(fans).contains("读者小明"));
        View follow = fans.recyclerView.getChildAt(0).findViewById(R.id.follow_btn);
        // Not selected means the author does not follow this fan back yet.
        assertFalse(follow.isSelected());
        tap(follow);
        dragWhileReloading(() -> fans.page == 1, fans.recyclerView);
        waitUntil(() -> fans.fansAdapter.getItemCount() == 1 && fans.recyclerView.getChildAt(0).findViewById(R.id.follow_btn).isSelected());
        tap(fans.recyclerView.getChildAt(0).findViewById(R.id.follow_btn));
        waitUntil(() -> !fans.recyclerView.getChildAt(0).findViewById(R.id.follow_btn).isSelected());
    }

    @Test
    public void followParamsSendAFollow() throws Exception {
        String token = loginAs("13800000001", "123456").getString("token");
        CommunityViewModel viewModel = new CommunityViewModel();
        // Keeps the LiveData from getFollow() observed, so setting followParams below can lead to
        // a request.
        viewModel.getFollow().observeForever(result -> { });
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("uauid", "20002");
        viewModel.followParams.setValue(params);
        waitUntil(() -> server.lastParams("user/add/attention") != null);
        // Params with no other flag must produce a follow request, never a cancel.
        assertNull(server.lastParams("user/cancel/attention"));
    }

    /**
     * Once the list has asked for page 1 again, and before that answer is let in, the user drags the
     * list up slowly and lets go: it settles at once, at its end.
     */
    private static void dragWhileReloading(BooleanSupplier reloading, View list) throws InterruptedException {
        // Waits at most 1000 rounds of 5 ms, about five seconds, and drags anyway if the reload
        // flag never turns true.
        for (int i = 0; i < 1000 && !reloading.getAsBoolean(); i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, h = list.getHeight();
        // Down at 60% of the height, then a move to 40% after 500 ms, a second move to the same
        // point after another 500 ms, and the release at that same time. Since the finger stays
        // still before release, the list gets no fling speed and stops where it is let go.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * 0.6f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, h * 0.4f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, h * 0.4f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, h * 0.4f, 0));
    }

    /** The like count the server holds for the author's newest post. */
    private static int likes() {
        try (InputStream in = new URL(server.baseUrl() + "user/auth/intro/cartoonNood?auid=20001").openStream()) {
            // Takes the first post from the list the server returns for this author.
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data").getJSONObject(0).getIntValue("likeNum");
        } catch (IOException e) {
            // Rethrown unchecked, so likes() can be called inside the waitUntil lambda.
            throw new UncheckedIOException(e);
        }
    }
}
