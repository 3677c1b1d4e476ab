/*
 * Drives the account screens end to end under Robolectric against the seeded server. Each test
 * logs in with loginAs, walks from the Mine tab or Settings into a screen, and types and taps as a
 * user would. It then checks the result twice: on the server, through lastParams or a fresh login,
 * and in the locally stored login read through stored(). The LoginTest helpers do the navigation,
 * and waitUntil runs the main looper while network answers arrive. Dialogs are found by their
 * fragment tags, so these tests depend on the exact tag strings.
 */
package com.dorteno.hsp.samadhicomics;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorteno.hsp.samadhicomics.dialog.CommonDialog;
import com.dorteno.hsp.samadhicomics.dialog.EditTextDialog;
import com.dorteno.hsp.samadhicomics.ui.AboutActivity;
import com.dorteno.hsp.samadhicomics.ui.AgreementActivity;
import com.dorteno.hsp.samadhicomics.ui.ChangeNickNameActivity;
import com.dorteno.hsp.samadhicomics.ui.ChangePhoneActivity;
import com.dorteno.hsp.samadhicomics.ui.ChangePwdActivity;
import com.dorteno.hsp.samadhicomics.ui.CompleteInfoActivity;
import com.dorteno.hsp.samadhicomics.ui.LoginActivity;
import com.dorteno.hsp.samadhicomics.ui.ReadCartoonActivity;
import com.dorteno.hsp.samadhicomics.ui.SettingsActivity;
import com.dorteno.hsp.samadhicomics.ui.WebPageActivity;
import com.dorteno.hsp.samadhicomics.ui.main.MainActivity;
import com.dorteno.hsp.samadhicomics.ui.main.mine.MinePageFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static com.dorteno.hsp.samadhicomics.LoginTest.next;
import static com.dorteno.hsp.samadhicomics.LoginTest.passwordLogin;
import static com.dorteno.hsp.samadhicomics.LoginTest.requestCode;
import static com.dorteno.hsp.samadhicomics.LoginTest.stored;
import static com.dorteno.hsp.samadhicomics.LoginTest.tapId;
import static com.dorteno.hsp.samadhicomics.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uses the server and looper helpers of AppTestCase, so each test here starts from freshly seeded
 * server data.
 */
public class AccountTest extends AppTestCase {

    /** The main screen on its Mine tab, once the page shows the given text. */
    private static ActivityController<MainActivity> openMine(String shown) {
        // Must run before buildActivity, so that the requests MainActivity makes while it is set
        // up already see data without the ad entry.
        server.data().remove("ad");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup content = main.get().findViewById(R.id.content_layout);
        // Takes the TabLayout to be the last child of content_layout; if the layout moves it, this
        // cast throws ClassCastException.
        TabLayout tabs = (TabLayout) content.getChildAt(content.getChildCount() - 1);
        // Tab index 2 is the Mine tab, as the helper's comment says.
        tap(tabs.getTabAt(2).view);
        // Fails after the ten-second limit of waitUntil if the text never appears. Callers pass a
        // nickname when logged in, or the click_login string when logged out.
        waitUntil(() -> visibleText(main.get()).contains(shown));
        return main;
    }

    /**
     * Searches only the activity's top-level fragments. It throws instead of returning null, so a
     * missing page fails at this point and not later.
     */
    private static MinePageFragment mine(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MinePageFragment) {
                return (MinePageFragment) f;
            }
        }
        throw new AssertionError("no Mine page");
    }

    private static void tapMine(MainActivity main, int id) {
        tap(mine(main).requireView().findViewById(id));
    }

    /**
     * Returns null when no fragment carries the tag; the cast fails if the tagged fragment is not
     * a DialogFragment.
     */
    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Expects the first seeded reader to be logged in already; any other login leaves openMine
     * waiting until it times out.
     */
    private static SettingsActivity openSettings() {
        MainActivity main = openMine("读者小明").get();
        tapMine(main, R.id.mine_settings_btn);
        return next(main, SettingsActivity.class);
    }

    @Test
    public void passwordIsChangedFromSettings() throws Exception {
        loginAs("13800000001", "123456");
        SettingsActivity settings = openSettings();
        tapId(settings, R.id.settings_pwd_btn);
        ChangePwdActivity change = next(settings, ChangePwdActivity.class);
        // The phone field shows the masked number, with its middle four digits replaced by stars.
        assertEquals("138****0001", change.phoneEdit.getText().toString());
        // The verification code must be requested and typed before the new password fields, as a
        // user would do it.
        type(change, R.id.code_edit, requestCode(change, "13800000001"));
        type(change, R.id.new_pwd_edit, "secret1");
        type(change, R.id.confirm_pwd_edit, "secret1");
        tapId(change, R.id.ok_btn);
        waitUntil(change::isFinishing);
        // A fresh login with the new password proves the server changed it, and the nickname in
        // its answer shows the account is unchanged.
        assertEquals("读者小明", loginAs("13800000001", "secret1").getString("nickname"));
    }

    @Test
    public void phoneAndNicknameChangeOnServerAndInStore() throws Exception {
        loginAs("13800000001", "123456");
        SettingsActivity settings = openSettings();
        tapId(settings, R.id.settings_phone_btn);
        ChangePhoneActivity phone = next(settings, ChangePhoneActivity.class);
        type(phone, R.id.phone_edit, "13700000001");
        type(phone, R.id.code_edit, requestCode(phone, "13700000001"));
        tapId(phone, R.id.ok_btn);
        waitUntil(phone::isFinishing);
        // The change is expected in local storage as well, not only on the server.
        assertEquals("13700000001", stored().getPhone());

        tapId(settings, R.id.settings_nickname_btn);
        ChangeNickNameActivity nick = next(settings, ChangeNickNameActivity.class);
        assertEquals("读者小明", nick.nickNameEdit.getText().toString());
        tapId(nick, R.id.delete_btn);
        tapId(nick, R.id.ok_btn);
        // After the field is cleared and OK is tapped, no saveNickname request may have reached
        // the server. This holds because the server was reset before the test.
        assertNull(server.lastParams("user/saveNickname"));
        type(nick, R.id.nick_name_edit, "小明同学");
        tapId(nick, R.id.ok_btn);
        waitUntil(nick::isFinishing);
        assertEquals("小明同学", stored().getName());
        // The login uses the phone number changed earlier in this test, so it also confirms that
        // the phone change took effect.
        assertEquals("小明同学", loginAs("13700000001", "123456").getString("nickname"));
    }

    @Test
    public void profileIsCompletedThroughDialogsAndShownOnMine() throws Exception {
        loginAs("13800000002", "654321");
        ActivityController<MainActivity> main = openMine("漫迷小红");
        // Tapping the head image opens the profile completion screen for this second seeded user.
        tapMine(main.get(), R.id.head_img);
        CompleteInfoActivity info = next(main.get(), CompleteInfoActivity.class);

        tapId(info, R.id.sex_layout);
        tap(dialog(info, "sex").getDialog().findViewById(R.id.male_btn));
        tapId(info, R.id.birthday_layout);
        DatePickerDialog date = (DatePickerDialog) dialog(info, "birthday").getDialog();
        // DatePicker months count from zero, so updateDate(2001, 2, 3) means 3 March, which is why
        // "2001-03-03" is expected below.
        date.updateDate(2001, 2, 3);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        tapId(info, R.id.intro_layout);
        EditTextDialog intro = (EditTextDialog) dialog(info, "intro");
        intro.editText.setText("周末追更");
        tap(((AlertDialog) intro.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The chosen date must show on the screen before it is submitted.
        assertTrue(visibleText(info).contains("2001-03-03"));
        tapId(info, R.id.ok_btn);
        waitUntil(info::isFinishing);
        // Choosing the male button sends sex "1" to the intro endpoint.
        assertEquals("1", server.lastParams("user/save/user/intro").get("sex"));
        assertEquals("2001-03-03", stored().getBirthday());

        // The new intro and the male icon are expected only after the main screen has been paused
        // and resumed.
        main.pause().resume();
        waitUntil(() -> visibleText(main.get()).contains("周末追更"));
        // Compares the resource id the drawable was created from, because the drawables themselves
        // cannot be compared.
        assertEquals(R.mipmap.ic_male, shadowOf(mine(main.get()).sexIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void logoutShowsLoggedOutMine() throws Exception {
        loginAs("13800000001", "123456");
        ActivityController<MainActivity> main = openMine("读者小明");
        tapMine(main.get(), R.id.mine_settings_btn);
        SettingsActivity settings = next(main.get(), SettingsActivity.class);
        tapId(settings, R.id.logout_btn);
        // CommonDialog exposes its OK button through its builder field.
        tap(((CommonDialog) dialog(settings, "logout dialog")).builder.dialog_ok_btn);
        // Checked without waitUntil: the screen must already be finishing when the tap returns.
        assertTrue(settings.isFinishing());
        assertFalse(stored().getLoginToken());
        main.pause().resume();
        // The click_login text marks the logged-out Mine page.
        waitUntil(() -> visibleText(main.get()).contains(settings.getString(R.string.click_login)));
        assertFalse(visibleText(main.get()).contains("读者小明"));
    }

    @Test
    public void logoutQuestionStaysWithTheScreenItWasAskedOn() throws Exception {
        loginAs("13800000001", "123456");
        // Built directly, without going through Mine, because only the dialog's lifetime matters
        // here.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        tapId(settings.get(), R.id.logout_btn);
        Dialog question = dialog(settings.get(), "logout dialog").getDialog();
        // recreate() mimics a rotation. The dialog object from the old instance must no longer
        // show.
        settings.recreate();   // the screen turns
        assertFalse(question.isShowing());
        Bundle saved = new Bundle();
        settings.pause().saveInstanceState(saved).stop();
        // Rebuilds the screen from the saved bundle. The test passes as long as setup(saved) does
        // not throw.
        Robolectric.buildActivity(SettingsActivity.class).setup(saved);   // back after the process was killed
    }

    @Test
    public void deletedAccountAsksOnLoginAndWithdrawingLogsIn() throws Exception {
        loginAs("13800000001", "123456");
        SettingsActivity settings = openSettings();
        tapId(settings, R.id.settings_logoff_btn);
        tap(dialog(settings, "logoff").requireView().findViewById(R.id.ok_btn));
        // The toast text is the signal that the deletion request came back. The token is cleared
        // at that point.
        waitUntil(() -> settings.getString(R.string.logoff_toast).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stored().getLoginToken());
        // Closes the dialog before the move to the home screen has happened.
        tap(dialog(settings, "logoff").requireView().findViewById(R.id.cancel_btn));   // closed before home opens
        // Advances the main looper by three seconds so the delayed start of MainActivity can run;
        // the next line checks it still starts after the dialog closed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        LoginActivity login = passwordLogin("13800000001", "123456");
        // Logging in to an account marked for deletion must show the "cancel logoff" dialog
        // instead of finishing the login.
        waitUntil(() -> dialog(login, "cancel logoff") != null);
        assertFalse(login.isFinishing());
        assertFalse(stored().getLoginToken());
        View prompt = dialog(login, "cancel logoff").requireView();
        // The due date is now plus 7 × 86,400,000 ms, which is 604,800,000 ms or seven days,
        // formatted as year, month and day with Chinese suffixes.
        String due = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(System.currentTimeMillis() + 7 * 86400000L));
        assertTrue(((TextView) prompt.findViewById(R.id.title)).getText().toString().contains(due));
        // The dialog's cancel button withdraws the deletion, which completes the login and stores
        // the token.
        tap(prompt.findViewById(R.id.cancel_btn));
        waitUntil(login::isFinishing);
        assertTrue(stored().getLoginToken());
        // A new login answer without logoffDate shows the server dropped the deletion.
        assertFalse(loginAs("13800000001", "123456").containsKey("logoffDate"));
    }

    @Test
    public void aboutShowsVersionAndOpensPagesOnTheServer() {
        // Runs with no login, so Mine shows the click_login text.
        MainActivity main = openMine(RuntimeEnvironment.getApplication().getString(R.string.click_login)).get();
        tapMine(main, R.id.mine_about_btn);
        AboutActivity about = next(main, AboutActivity.class);
        assertTrue(visibleText(about).contains("当前版本 " + MainActivity.CURRENT_VERSION));

        tapId(about, R.id.user_agreement_btn);
        AgreementActivity agreement = next(about, AgreementActivity.class);
        // The agreement page loads from the server's base URL, which AppTestCase pointed at the
        // local server.
        assertEquals(server.baseUrl() + "special/userAgreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());

        tapId(about, R.id.privacy_policy_btn);
        WebPageActivity page = next(about, WebPageActivity.class);
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(server.baseUrl() + "special/privacyAgreement.html", shadowOf(web).getLastLoadedUrl());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "detail://sanmei/read?nid=101"));
        Intent read = shadowOf(page).getNextStartedActivity();
        // The intent is resolved through the package manager, since it may name no component and
        // reach ReadCartoonActivity only through its filter.
        assertEquals(ReadCartoonActivity.class.getName(),
                main.getPackageManager().resolveActivity(read, 0).activityInfo.name);
        Robolectric.buildActivity(ReadCartoonActivity.class, read).setup();
        waitUntil(() -> server.lastParams("cartoon/cartoon/read") != null);
        // The nid from the link's query string must arrive as the read request's parameter.
        assertEquals("101", server.lastParams("cartoon/cartoon/read").get("nid"));
    }
}
