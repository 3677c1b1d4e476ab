/*
 * Starts the app from its launcher intent, switches to the Mine tab and checks what a logged-in or
 * logged-out user sees there, along with the screens and dialogs its entries open. openMine strips
 * the ad from the server data, picks the third tab of the TabLayout at the end of the content
 * layout, and waits for the Mine page to render. follow, classOf and tapRow let this file and
 * MineListsTest turn a recorded start intent into a built activity or a checked class. Dialogs are
 * looked up by their fragment tags.
 */
package com.dorteno.hsp.samadhicomics;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.AboutActivity;
import com.dorteno.hsp.samadhicomics.ui.CompleteInfoActivity;
import com.dorteno.hsp.samadhicomics.ui.LoginActivity;
import com.dorteno.hsp.samadhicomics.ui.MineCollectActivity;
import com.dorteno.hsp.samadhicomics.ui.MineWalletActivity;
import com.dorteno.hsp.samadhicomics.ui.PayActivity;
import com.dorteno.hsp.samadhicomics.ui.SettingsActivity;
import com.dorteno.hsp.samadhicomics.ui.WebPageActivity;
import com.dorteno.hsp.samadhicomics.ui.main.MainActivity;
import com.dorteno.hsp.samadhicomics.ui.minehistory.MineHistoryActivity;
import com.dorteno.hsp.samadhicomics.ui.minemsg.MineMsgActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTestCase {

    /** Starts the app by its launcher intent without the ad and opens the Mine tab. */
    static MainActivity openMine() {
        // Removing "ad" from the server data lets launch reach the main screen directly.
        server.data().remove("ad");
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ViewGroup content = activity.findViewById(R.id.content_layout);
        // The TabLayout is taken to be the last child of content_layout, and tab index 2 is the
        // Mine tab.
        TabLayout tabs = (TabLayout) content.getChildAt(content.getChildCount() - 1);
        tap(tabs.getTabAt(2).view);
        // The wallet label appearing is the sign that the Mine page has rendered.
        waitUntil(() -> visibleText(activity).contains("我的钱包"));
        return activity;
    }

    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Builds the activity that the last tap on the given one started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The cast is unchecked. If the caller's T differs from the started class, get() on the
        // controller throws ClassCastException.
        return Robolectric.buildActivity((Class<T>) classOf(intent), intent).setup();
    }

    /** A tap on a row of a list (childId 0) or on a view in it. */
    static void tapRow(RecyclerView list, int position, int childId) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // must already be on screen or this line throws.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        tap(childId == 0 ? row : row.findViewById(childId));
    }

    private static DialogFragment dialog(MainActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void loggedInMinePageShowsTheUserAndOpensItsEntries() throws Exception {
        loginAs("13800000001", "123456");
        MainActivity activity = openMine();
        waitUntil(() -> visibleText(activity).contains("读者小明"));
        String text = visibleText(activity);
        assertTrue(text, text.contains("每天都要看漫画") && text.contains("520") && text.contains("已连续签到2天"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_msg_dot).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_sex).getVisibility());
        // buttons and screens are parallel arrays, so the button at index i must open screens[i].
        // Each getNextStartedActivity pops one intent, which means every pass sees only its own
        // tap.
        int[] buttons = {R.id.head_img, R.id.mine_about_btn, R.id.mine_settings_btn, R.id.mine_wallet_btn, R.id.top_up_btn, R.id.mine_msg_btn, R.id.mine_history_btn, R.id.mine_collect_btn, R.id.mine_help_btn};
        Class<?>[] screens = {CompleteInfoActivity.class, AboutActivity.class, SettingsActivity.class, MineWalletActivity.class, PayActivity.class, MineMsgActivity.class, MineHistoryActivity.class, MineCollectActivity.class, WebPageActivity.class};
        Intent opened = null;
        for (int i = 0; i < buttons.length; i++) {
            tap(activity.findViewById(buttons[i]));
            opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i], classOf(opened));
        }
        // After the loop, opened holds the help button's intent. Its url is the server base URL
        // followed by the help page path.
        assertEquals(server.baseUrl() + "special/helpCenter.html", opened.getStringExtra("url"));
    }

    @Test
    public void aRefusedTokenShowsTheLoggedOutFormAndGatedEntriesOpenLogin() throws Exception {
        loginAs("13800000001", "123456");
        // A token the server refuses makes the Mine page clear the stored login and show the login
        // prompt.
        UserInfoBean.Editor.edit(RuntimeEnvironment.getApplication()).setToken("expired").commit();
        MainActivity activity = openMine();
        waitUntil(() -> !new UserInfoBean(activity).getLoginToken());
        assertTrue(visibleText(activity).contains("点击登录"));
        // While logged out, each of these four entries opens LoginActivity instead of its own
        // screen.
        for (int id : new int[]{R.id.mine_wallet_btn, R.id.mine_msg_btn, R.id.mine_collect_btn, R.id.daily_bonus}) {
            tap(activity.findViewById(id));
            assertEquals(LoginActivity.class, classOf(shadowOf(activity).getNextStartedActivity()));
        }
    }

    @Test
    public void signingInShowsThePointsAndTheWeekGrows() throws Exception {
        loginAs("13800000001", "123456");
        MainActivity activity = openMine();
        waitUntil(() -> visibleText(activity).contains("已连续签到2天"));
        // Signing in raises the streak from 2 to 3 days and the points from 520 to 530. The bonus
        // dialog shows the 10 points that were added.
        tap(activity.findViewById(R.id.daily_bonus));
        waitUntil(() -> visibleText(activity).contains("已连续签到3天"));
        DialogFragment bonus = dialog(activity, "got daily bonus");
        assertTrue(bonus.getDialog().isShowing());
        assertEquals("10", ((TextView) bonus.getView().findViewById(R.id.points_1)).getText().toString());
        assertTrue(visibleText(activity).contains("530"));

        tap(activity.findViewById(R.id.daily_bonus));
        // A second sign-in on the same day is refused with a toast.
        waitUntil(() -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));

        tap(activity.findViewById(R.id.daily_bonus_rule));
        DialogFragment rule = dialog(activity, "daily bonus rule");
        assertTrue(rule.getDialog().isShowing());
        // The rule dialog quotes the current total, which is 530 after the bonus.
        assertTrue(((TextView) rule.getView().findViewById(R.id.dialog_msg)).getText().toString().contains("您当前共有530积分"));
    }

    @Test
    public void backTwiceClosesTheApp() {
        MainActivity activity = openMine();
        // The first back press only shows the exit hint and keeps the activity. The second press
        // finishes it.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
