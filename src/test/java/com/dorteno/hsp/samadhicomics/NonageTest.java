/*
 * Exercises youth mode against the test server: turning it on with a repeated PIN, turning it off,
 * changing the PIN, the help screen, the timed lock and the PIN check before logout. Helpers store
 * a PIN directly, log in and build Settings or the youth-mode screen, and type a PIN into the
 * hidden real_input field before tapping next. Because that field is found under any given root,
 * the same helper serves activities and dialog views. The timed test registers a built
 * NonageService for binding, then advances the main looper so the time counter grows.
 */
package com.dorteno.hsp.samadhicomics;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.services.NonageService;
import com.dorteno.hsp.samadhicomics.ui.SettingsActivity;
import com.dorteno.hsp.samadhicomics.ui.nonage.ForgetPwdActivity;
import com.dorteno.hsp.samadhicomics.ui.nonage.NonageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NonageTest extends AppTestCase {
    /**
     * Every test logs in as this account.
     */
    private static final String PHONE = "13800000001";

    private static UserInfoBean user() {
        return new UserInfoBean(RuntimeEnvironment.getApplication());
    }

    private static void setPin(String pin) {
        // Storing the PIN directly starts a test with youth mode already on, without going through
        // the screens.
        UserInfoBean.Editor.edit(RuntimeEnvironment.getApplication()).setNonagePwd(pin).commit();
    }

    /** Settings, as the Mine page opens it, with the user logged in. */
    private static SettingsActivity openSettings() throws Exception {
        loginAs(PHONE, "123456");
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** The youth-mode row of Settings, then the screen it starts. */
    private static NonageActivity openNonage() throws Exception {
        SettingsActivity settings = openSettings();
        tap(settings.findViewById(R.id.settings_nonage_btn));
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The youth-mode screen is built from the intent Settings recorded, as it would be
        // started.
        return Robolectric.buildActivity(NonageActivity.class, intent).setup().get();
    }

    /** Types the PIN into the screen's hidden input and taps its next button. */
    private static void enterPin(View screen, String pin) {
        ((EditText) screen.findViewById(R.id.real_input)).setText(pin);
        // The PIN goes into the hidden real_input and is confirmed with next, both looked up under
        // the given root.
        tap(screen.findViewById(R.id.next));
    }

    private static void enterPin(Activity activity, String pin) {
        // For an activity the root is its container view.
        enterPin(activity.findViewById(R.id.container), pin);
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void turnOnWithTheSamePinTwice() throws Exception {
        NonageActivity activity = openNonage();
        assertTrue(visibleText(activity).contains("未开启"));
        tap(activity.findViewById(R.id.next));

        TextView next = activity.findViewById(R.id.next);
        EditText input = activity.findViewById(R.id.real_input);
        // next stays disabled until four digits are typed: "123" leaves it off and "1234" turns it
        // on.
        input.setText("123");
        assertFalse(next.isEnabled());
        input.setText("1234");
        assertTrue(next.isEnabled());
        tap(next);
        // After the first entry of 1234, a second entry of 1235 is refused as a mismatch. The
        // screen stays on the confirm step, so typing 1234 again completes the flow.
        enterPin(activity, "1235");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        enterPin(activity, "1234");
        waitUntil(() -> visibleText(activity).contains("已开启"));
        // The PIN is sent to the server as teenagersMode and also stored locally.
        assertEquals("1234", server.lastParams("user/teenagers/mode").get("teenagersMode"));
        assertEquals("1234", user().getNonagePwd());
        assertTrue(visibleText(activity).contains("修改密码"));
    }

    @Test
    public void aRecreatedScreenKeepsThePinStep() throws Exception {
        SettingsActivity settings = openSettings();
        tap(settings.findViewById(R.id.settings_nonage_btn));
        ActivityController<NonageActivity> controller = Robolectric.buildActivity(NonageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        tap(controller.get().findViewById(R.id.next));
        enterPin(controller.get(), "1234");
        // After one PIN entry the recreated screen still shows the confirm step. Entering the same
        // PIN then turns the mode on, so the first PIN outlived the recreation.
        NonageActivity activity = controller.recreate().get();
        assertTrue(visibleText(activity).contains("确认密码"));
        enterPin(activity, "1234");
        waitUntil(() -> visibleText(activity).contains("已开启"));
    }

    @Test
    public void turnOffWithTheRightPin() throws Exception {
        setPin("1234");
        NonageActivity activity = openNonage();
        tap(activity.findViewById(R.id.next));
        // Turning off checks the stored PIN. The right one clears the stored PIN to an empty
        // string and hides the change option.
        enterPin(activity, "4321");
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());

        enterPin(activity, "1234");
        waitUntil(() -> visibleText(activity).contains("未开启"));
        assertEquals("", user().getNonagePwd());
        assertFalse(visibleText(activity).contains("修改密码"));
    }

    @Test
    public void changeThePinThenTheNewOneTurnsItOff() throws Exception {
        setPin("1234");
        NonageActivity activity = openNonage();
        tap(activity.findViewById(R.id.change_pwd));
        // Changing takes the old PIN, then the new one twice. 0000 is refused, 1234 is accepted,
        // and the confirmation 5679 does not match 5678.
        enterPin(activity, "0000");
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        enterPin(activity, "1234");
        enterPin(activity, "5678");
        enterPin(activity, "5679");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        enterPin(activity, "5678");
        waitUntil(() -> "5678".equals(user().getNonagePwd()));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        tap(activity.findViewById(R.id.next));
        // After the change the old PIN is refused and only 5678 turns the mode off.
        enterPin(activity, "1234");
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        enterPin(activity, "5678");
        waitUntil(() -> visibleText(activity).contains("未开启"));
    }

    @Test
    public void forgotPinOpensTheHelpScreenAndBackReturns() throws Exception {
        setPin("1234");
        NonageActivity activity = openNonage();
        tap(activity.findViewById(R.id.next));
        // The forget button opens ForgetPwdActivity, and its back button finishes it.
        tap(activity.findViewById(R.id.forget_btn));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForgetPwdActivity.class.getName(), intent.getComponent().getClassName());

        ForgetPwdActivity help = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
        assertTrue(visibleText(help).contains("忘记密码"));
        tap(help.findViewById(R.id.back_btn));
        assertTrue(help.isFinishing());
    }

    @Test
    public void atTheTimeLimitTheAppLocksUntilTheRightPin() throws Exception {
        setPin("1234");
        // The system creates the service the activity binds to.
        NonageService service = Robolectric.buildService(NonageService.class).create().get();
        // Binding to NonageService is answered with this built service's binder, so the Settings
        // screen connects to it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RuntimeEnvironment.getApplication(), NonageService.class),
                new ComponentName(RuntimeEnvironment.getApplication(), NonageService.class),
                service.onBind(null));
        SettingsActivity activity = openSettings();

        // Sixty idle seconds add 60 to the stored time, and no lock dialog has appeared yet.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(60L, user().getNonageTimeConsumed());
        assertNull(dialog(activity, "nonage"));
        // 40*60-60+10 is another 2350 seconds, for 2410 in total, which is 10 seconds past 2400.
        // By then the lock dialog exists and cannot be cancelled.
        ShadowLooper.idleMainLooper(40 * 60 - 60 + 10, TimeUnit.SECONDS);
        DialogFragment lock = dialog(activity, "nonage");
        assertNotNull(lock);
        assertFalse(lock.isCancelable());

        View root = lock.requireView();
        assertNotNull(root.getForeground());
        enterPin(root, "4321");
        // A wrong PIN shows the error view and keeps the lock dialog open.
        assertEquals(View.VISIBLE, root.findViewById(R.id.error).getVisibility());
        enterPin(root, "1234");
        assertNull(dialog(activity, "nonage"));
        // The right PIN removes the lock and resets the counter to 0. Ten more seconds then count
        // as 10.
        assertEquals(0L, user().getNonageTimeConsumed());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(10L, user().getNonageTimeConsumed());
    }

    @Test
    public void logoutAsksForThePinFirst() throws Exception {
        setPin("1234");
        SettingsActivity activity = openSettings();
        tap(activity.findViewById(R.id.settings_logoff_btn));
        // The account-deletion dialog also has a foreground. It is dismissed so that the logout
        // path can be tested on its own.
        assertNotNull(dialog(activity, "logoff").requireView().getForeground());
        dialog(activity, "logoff").dismiss();

        tap(activity.findViewById(R.id.logout_btn));
        View root = dialog(activity, "logout").requireView();
        assertNotNull(root.getForeground());
        enterPin(root, "4321");
        assertEquals(View.VISIBLE, root.findViewById(R.id.error).getVisibility());
        enterPin(root, "1234");
        // Once the PIN is right, a confirmation dialog follows. Its ok button finishes Settings
        // and clears both the token and the PIN to empty strings.
        DialogFragment confirm = dialog(activity, "logout dialog");
        assertNotNull(confirm);
        tap(confirm.requireDialog().findViewById(R.id.dialog_ok_btn));
        assertTrue(activity.isFinishing());
        assertEquals("", user().getToken());
        assertEquals("", user().getNonagePwd());
    }
}
