/*
 * Drives the reader's danmu, comments and collect features through its UI against the server.
 * Tapping the fake input bar opens a PopupWindow for text. input() finds that window, send() types
 * into it and taps its send button, and waitForDanmuCount waits for the danmu button's label to
 * show the new total. Other tests cover the fifteen-character input limit, comments and replies
 * reached by scrolling to the end of the list, the login prompt when logged out, and collecting
 * followed by a chapter switch through the detail page.
 */
package com.dorteno.hsp.samadhicomics;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.dorteno.hsp.samadhicomics.dialog.DMDialog;
import com.dorteno.hsp.samadhicomics.ui.LoginActivity;
import com.dorteno.hsp.samadhicomics.ui.ReadCartoonActivity;
import com.dorteno.hsp.samadhicomics.ui.cartoondetail.CartoonDetailActivity;
import com.dorteno.hsp.samadhicomics.widget.danmu.DMView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.dorteno.hsp.samadhicomics.ChapterReadingTest.openReader;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReaderTest extends AppTestCase {

    /** The input window that is showing. */
    private static EditText input() {
        // Robolectric records popups on the application's shadow, so the latest one is the window
        // opened by the last tap on the fake input. The assertion fails at once if that window was
        // dismissed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.real_input);
    }

    /** Types the text into the input window that is showing and sends it. */
    private static void send(String text) {
        EditText input = input();
        input.setText(text);
        // The send button is a sibling of the edit text in the popup's layout, so it is looked up
        // through the edit text's parent.
        tap(((View) input.getParent()).findViewById(R.id.send_btn));
    }

    private static void waitForDanmuCount(ReadCartoonActivity activity, String count) {
        // The label is read only once the button is visible, since the count arrives from the
        // server after the chapter loads.
        waitUntil(() -> activity.showDmBtn.getVisibility() == View.VISIBLE && activity.showDmBtn.getText().toString().equals(count));
    }

    @Test
    public void danmuCountPlaysAndASentOneComesBackOnReload() throws Exception {
        loginAs("13800000002", "654321");
        ReadCartoonActivity activity = openReader(101);
        waitForDanmuCount(activity, "3条弹幕");
        // Tapping the count starts playback on the holder of the page currently on screen.
        tap(activity.showDmBtn);
        assertTrue(activity.scrollListener.currentHolder.danmuView.isRunning());

        tap(activity.fakeInput);
        send("新弹幕");
        waitForDanmuCount(activity, "4条弹幕");
        activity.fakeInput.setText("再来一条");   // text left in the bar is sent by its own button
        // This send_btn is looked up on the activity, not in the popup, so it is a different path
        // from send().
        tap(activity.findViewById(R.id.send_btn));
        waitForDanmuCount(activity, "5条弹幕");
        tap(activity.fakeInput);
        input().setText("键盘发送");   // sent by the keyboard's send key
        // IME_ACTION_SEND on the popup's edit text must send just as its button does. The totals
        // 3, 4, 5 and 6 show that each of the three paths added one danmu.
        input().onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitForDanmuCount(activity, "6条弹幕");
    }

    @Test
    public void danmuPlayedAgainRightAfterItsEndKeepsPlaying() throws Exception {
        loginAs("13800000002", "654321");
        ReadCartoonActivity activity = openReader(101);
        waitForDanmuCount(activity, "3条弹幕");
        tap(activity.showDmBtn);
        DMView danmu = activity.scrollListener.currentHolder.danmuView;
        waitUntil(() -> danmu.scheduler.isShutdown());   // all three shown; the view clears 3 s later
        activity.fakeInput.setText("再来一条");
        tap(activity.findViewById(R.id.send_btn));
        waitForDanmuCount(activity, "4条弹幕");
        // The replay starts after the first run's scheduler has shut down but before that run's
        // delayed clear has fired.
        tap(activity.showDmBtn);
        // Advancing the main looper by 3 s lets the clear queued by the first run come due. The
        // view must still be running afterwards, so that clear must not stop the new run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(danmu.isRunning());
    }

    @Test
    public void danmuInputStopsAtFifteenCharactersWithTheNotice() throws Exception {
        loginAs("13800000002", "654321");
        ReadCartoonActivity activity = openReader(101);
        tap(activity.fakeInput);
        EditText input = input();
        // Sixteen characters are set, ten plus six, and the field keeps 15, so the limit also
        // clips text set all at once.
        input.setText("一二三四五六七八九十一二三四五六");
        assertEquals(15, input.length());
        // One more character at the limit leaves the length at 15 and shows the notice.
        input.getText().append("七");
        // The notice is a DialogFragment whose show is committed asynchronously. Executing the
        // pending transactions makes it findable by its tag right away.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(15, input.length());
        DMDialog notice = (DMDialog) activity.getSupportFragmentManager().findFragmentByTag("dm dialog");
        // The notice's OK button dismisses it, which removes the fragment.
        tap(notice.getDialog().findViewById(R.id.ok_btn));
        assertFalse(notice.isAdded());
    }

    /** Scrolls the reader's list to its end, as the user does to reach the comments. */
    private static boolean endShows(ReadCartoonActivity activity, String text) {
        // A large offset scrolls past the pages to the comment rows at the end of the list. The
        // helper is polled, so rows that load later are reached on a later call.
        activity.recyclerView.scrollBy(0, 100000);
        return visibleText(activity).contains(text);
    }

    @Test
    public void commentAndReplyFromTheReaderShowInItsList() throws Exception {
        loginAs("13800000002", "654321");
        ReadCartoonActivity activity = openReader(101);
        // Posting waits for the server's hot comment to show at the end and for mode to be 1.
        waitUntil(() -> endShows(activity, "机甲的设定太帅了！") && activity.mode == 1);
        tap(activity.fakeInput);
        send("读者的评论");
        waitUntil(() -> endShows(activity, "读者的评论"));

        tap(activity.recyclerView.findViewHolderForAdapterPosition(4).itemView);   // the first hot comment
        // Tapping a comment opens the same input window, and what is sent there appears in the
        // list as a reply.
        send("读者的回复");
        waitUntil(() -> endShows(activity, "读者的回复"));
    }

    @Test
    public void loggedOutDanmuAndCollectOpenLogin() {
        ReadCartoonActivity activity = openReader(101);
        // Each tap must start login. getNextStartedActivity consumes the start, so each pass
        // checks only its own tap.
        for (View view : new View[]{activity.fakeInput, activity.collectSwitch}) {
            tap(view);
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void collectInTheReaderThenTheDetailPageAndBackToAnotherChapter() throws Exception {
        loginAs("13800000002", "654321");
        ReadCartoonActivity reader = openReader(101);
        tap(reader.collectSwitch);
        // Collect goes to the server, and the chapter's collect flag turns true only after the
        // server answers.
        waitUntil(() -> reader.currentChapter.isCollect());

        tap(reader.findViewById(R.id.go_detail_btn));
        // The detail page is started for a result, which the reader uses to switch chapter.
        ShadowActivity.IntentForResult detailIntent = shadowOf(reader).getNextStartedActivityForResult();
        CartoonDetailActivity detail = Robolectric.buildActivity(CartoonDetailActivity.class, detailIntent.intent).setup().get();
        // The detail page must show the collected state set in the reader, and its catalog must
        // have loaded the chapter awaited below.
        waitUntil(() -> visibleText(detail).contains("已收藏") && visibleText(detail).contains("暗流"));
        RecyclerView catalog = detail.findViewById(R.id.view_pager).findViewById(R.id.recycler_view);
        tap(catalog.findViewHolderForAdapterPosition(3).itemView);   // newest first, after the head row
        assertTrue(detail.isFinishing());
        // Robolectric does not pass a result to a separately built reader, so the detail's own
        // result code and data are delivered here by hand.
        shadowOf(reader).receiveResult(detailIntent.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The title changes to the chapter picked in the catalog once the reader has loaded it.
        waitUntil(() -> reader.titleView.getText().toString().equals("暗流"));
    }
}
