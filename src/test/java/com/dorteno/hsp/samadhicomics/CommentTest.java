/*
 * Exercises the comment list, a reply thread, image preview, and posting through the popup input
 * window. Tapping the fake input, or a comment row to reply, opens a PopupWindow; send() fills its
 * real input and taps send. Logged out, the fake input opens LoginActivity instead. A second
 * account posts over raw HTTP to check that a manual refresh brings in comments made elsewhere.
 */
package com.dorteno.hsp.samadhicomics;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorteno.hsp.samadhicomics.ui.LoginActivity;
import com.dorteno.hsp.samadhicomics.ui.comment.FirstCommentListActivity;
import com.dorteno.hsp.samadhicomics.ui.comment.SecondCommentListActivity;
import com.dorteno.hsp.samadhicomics.ui.previewimg.PreviewImgActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentTest extends AppTestCase {

    private static FirstCommentListActivity openComments(int cid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstCommentListActivity.class).putExtra("cid", cid);
        return Robolectric.buildActivity(FirstCommentListActivity.class, intent).setup().get();
    }

    /** Types the text into the comment window that is showing and sends it. */
    private static void send(String text) {
        // The comment window is the latest PopupWindow the app created. Asserting it is showing
        // catches a tap that opened the login screen instead.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.real_input)).setText(text);
        tap(popup.getContentView().findViewById(R.id.send_btn));
    }

    @Test
    public void commentsListWithRepliesAndPostingAndReplyingShowAfterReload() throws Exception {
        loginAs("13800000001", "123456");
        FirstCommentListActivity activity = openComments(1);
        waitUntil(() -> visibleText(activity).contains("机甲的设定太帅了！"));
        String text = visibleText(activity);
        assertTrue(text, text.contains("同感，等更新中") && text.contains("共2条回复>") && text.contains("第二话的分镜好看"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The first comment carries two images in its own nested list.
        RecyclerView images = list.getChildAt(0).findViewById(R.id.img_list);
        assertEquals(2, images.getAdapter().getItemCount());
        // Tapping the commenter's name starts an activity with that commenter's uid as a string
        // extra.
        tap(list.getChildAt(0).findViewById(R.id.name));
        assertEquals("10001", shadowOf(activity).getNextStartedActivity().getStringExtra("uid"));

        tap(activity.findViewById(R.id.fake_input));
        send("新的评论");
        waitUntil(() -> visibleText(activity).contains("新的评论"));

        // Tapping a comment row opens the same popup as a reply to that comment; afterwards it
        // shows one reply.
        tap(list.getChildAt(0));
        EditText reply = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.real_input);
        reply.setText("回复一下");   // sent by the keyboard's send key
        // onEditorAction with IME_ACTION_SEND takes the keyboard's send path without touching the
        // send button.
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> visibleText(activity).contains("回复一下") && visibleText(activity).contains("共1条回复>"));

        // Another reader comments; pulling the list down brings it in.
        String token = loginAs("13800000002", "654321").getString("token");
        // The raw POST sends the second account's token and form fields, with the text URL-encoded
        // as UTF-8, so the comment reaches the server without passing through this activity.
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "cartoon/cartoon/addcartoonComment").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("token=" + token + "&cid=1&type=1&value=" + URLEncoder.encode("另一位读者", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
        // The list's parent is the SwipeRefreshLayout. Its private mListener is read by reflection
        // and called directly, as a pull-down would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(list.getParent(), "mListener").onRefresh();
        waitUntil(() -> visibleText(activity).contains("另一位读者"));
    }

    @Test
    public void aLongCommentIsSentWhole() throws Exception {
        loginAs("13800000001", "123456");
        FirstCommentListActivity activity = openComments(1);
        waitUntil(() -> visibleText(activity).contains("机甲的设定太帅了！"));
        // 600 copies of a two-character word make a 1,200-character comment, and the wait checks
        // that the whole text comes back, not a cut prefix.
        String text = String.join("", Collections.nCopies(600, "好看"));
        tap(activity.findViewById(R.id.fake_input));
        send(text);
        waitUntil(() -> visibleText(activity).contains(text));
    }

    @Test
    public void replyThreadShowsTheHeadAndRepliesAndAReplyShowsAfterPosting() throws Exception {
        loginAs("13800000001", "123456");
        FirstCommentListActivity first = openComments(1);
        waitUntil(() -> visibleText(first).contains("共2条回复>"));
        RecyclerView list = first.findViewById(R.id.recycler_view);
        // The reply summary of the second comment opens its thread. The recorded intent is built
        // into SecondCommentListActivity by hand.
        tap(list.getChildAt(1).findViewById(R.id.r_text));
        Intent thread = shadowOf(first).getNextStartedActivity();
        SecondCommentListActivity activity = Robolectric.buildActivity(SecondCommentListActivity.class, thread).setup().get();
        waitUntil(() -> visibleText(activity).contains("谢谢喜欢~"));
        // The head comment's fields appear in their on-screen order.
        assertTrue(visibleText(activity), visibleText(activity).contains("漫迷小红 | 2024-07-01 20:15 | 机甲的设定太帅了！ | 读者小明"));

        tap(activity.findViewById(R.id.fake_input));
        send("我也来回复");
        waitUntil(() -> visibleText(activity).contains("我也来回复"));
    }

    @Test
    public void aCommentImageOpensThePreviewThereSwipesAndClosesOnATap() {
        FirstCommentListActivity comments = openComments(1);
        waitUntil(() -> visibleText(comments).contains("第二话的分镜好看"));
        RecyclerView images = ((RecyclerView) comments.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.img_list);
        // Tapping the second image opens the preview at index 1 of that comment's images.
        tap(images.getChildAt(1));
        Intent preview = shadowOf(comments).getNextStartedActivity();
        PreviewImgActivity activity = Robolectric.buildActivity(PreviewImgActivity.class, preview).setup().get();
        assertEquals(1, activity.viewPager.getCurrentItem());

        // A left-to-right drag across 70% of the width goes back to image 0. The next call, with
        // equal start and end points, is a tap, and it closes the preview.
        swipe(activity.viewPager, 0.1f, 0.5f, 0.8f, 0.5f);
        assertEquals(0, activity.viewPager.getCurrentItem());
        swipe(activity.viewPager, 0.5f, 0.5f, 0.5f, 0.5f);
        assertTrue(activity.isFinishing());
    }

    /** A finger from one point to another, given as fractions of the view's size (the same point: a tap). */
    static void swipe(View view, float x1, float y1, float x2, float y2) {
        // All events share the down time t, and moves are 20 ms apart, ending with UP at t+120, so
        // the view sees a steady drag. Idling one second lets paging and click handling settle.
        long t = SystemClock.uptimeMillis();
        int w = view.getWidth(), h = view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * x1, h * y1, 0));
        for (int i = 1; i <= 5; i++) {
            // Each step moves a fifth of the way; for x1 0.1 and x2 0.8, step 1 is at 0.1 + 0.7 ×
            // 1/5 = 0.24 of the width.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w * (x1 + (x2 - x1) * i / 5), h * (y1 + (y2 - y1) * i / 5), 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, w * x2, h * y2, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void loggedOutPostingOpensLogin() {
        FirstCommentListActivity activity = openComments(1);
        waitUntil(() -> visibleText(activity).contains("机甲的设定太帅了！"));
        tap(activity.findViewById(R.id.fake_input));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
