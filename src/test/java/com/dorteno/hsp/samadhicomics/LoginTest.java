/*
 * Drives the login, registration and password-reset screens under Robolectric against the
 * inherited test server, then checks what the stored UserInfoBean holds afterwards. Small static
 * helpers do the work of the user. They type into fields, tap views, wait for the server to issue
 * a verification code, and build the next screen from the intent the previous one recorded. Each
 * test chains these helpers in the order a user would act. It asserts on toasts and finishing
 * state while the screen runs, and on stored login data at the end.
 */
package com.dorteno.hsp.samadhicomics;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.ChangePwdActivity;
import com.dorteno.hsp.samadhicomics.ui.LoginActivity;
import com.dorteno.hsp.samadhicomics.ui.RegisterActivity;
import com.dorteno.hsp.samadhicomics.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    /**
     * The view found under the id is cast to EditText, so passing the id of any other kind of view
     * throws ClassCastException.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tapId(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /**
     * Each call builds a new UserInfoBean from the application, so an assertion reads through an
     * instance made after the action under test rather than one made before it.
     */
    static UserInfoBean stored() {
        return new UserInfoBean(RuntimeEnvironment.getApplication());
    }

    /** Taps the get-code button and waits until the server has sent a code to the phone. */
    static String requestCode(Activity activity, String phone) {
        tapId(activity, R.id.get_code_btn);
        // The server records a code only after the screen's request reaches it, so the test waits
        // for that instead of reading at once. The code is then read again to return the value
        // that ended the wait.
        waitUntil(() -> server.lastCode(phone) != null);
        return server.lastCode(phone);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the recorded intent. Checking its component first makes a
        // wrong target fail here, instead of building an unexpected activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static LoginActivity passwordLogin(String phone, String pwd) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(activity.changeLoginBtn);
        // The user and password fields sit in loginByPwdLayout, which the switch button has to
        // reveal first. The visibility assertion pins that ordering.
        assertEquals(View.VISIBLE, activity.loginByPwdLayout.getVisibility());
        type(activity, R.id.user_edit, phone);
        type(activity, R.id.pwd_edit, pwd);
        // Returns without waiting, so each caller decides whether to wait for the screen to finish
        // or for a refusal toast.
        tap(activity.loginBtn1);
        return activity;
    }

    @Test
    public void codeLoginAsksServerCountsDownAndStoresUser() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, the phone is checked before the code. The second tap only gets
        // as far as the code check once a phone is typed.
        tap(activity.loginBtn);
        assertEquals(activity.getString(R.string.phone_empty), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.phone_edit, "13800000002");
        tap(activity.loginBtn);
        assertEquals(activity.getString(R.string.code_empty), ShadowToast.getTextOfLatestToast());

        String code = requestCode(activity, "13800000002");
        // Once a code is sent, the button shows a countdown starting at "60s" and stays disabled
        // while it runs.
        waitUntil(() -> "60s".equals(activity.getCodeBtn.getText().toString()));
        assertFalse(activity.getCodeBtn.isEnabled());

        // Prefixing "x" yields a code that cannot equal the issued one, so the server refuses it
        // and the screen stays open.
        type(activity, R.id.code_edit, "x" + code);
        tap(activity.loginBtn);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        type(activity, R.id.code_edit, code);
        tap(activity.loginBtn);
        waitUntil(activity::isFinishing);
        // getLoginToken returns a flag rather than the token itself. Name and id come from the
        // server's record for this phone.
        assertTrue(stored().getLoginToken());
        assertEquals("漫迷小红", stored().getName());
        assertEquals("10002", stored().getId());
    }

    @Test
    public void passwordLoginRefusesWrongPasswordAndStoresRightOne() {
        LoginActivity wrong = passwordLogin("13800000001", "000000");
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        // A refused password must leave nothing logged in, so the stored flag is still false
        // before the correct attempt.
        assertFalse(stored().getLoginToken());

        LoginActivity right = passwordLogin("13800000001", "123456");
        waitUntil(right::isFinishing);
        assertTrue(stored().getLoginToken());
        assertEquals("读者小明", stored().getName());
    }

    @Test
    public void qqAndWechatWithoutTheirAppsStoreNothing() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Without the apps installed, the QQ button shows no toast while the WeChat button shows
        // an install prompt. Neither one finishes the screen or stores a login.
        tapId(activity, R.id.qq_login_btn);
        assertNull(ShadowToast.getTextOfLatestToast());
        tapId(activity, R.id.wechat_login_btn);
        assertEquals("请安装微信！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(stored().getLoginToken());
    }

    @Test
    public void wechatAnswerIsPostedToTheServerAndStored() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // The WeChat answer is fed straight into loginWithServer. The server's reply decides what
        // is stored, and the stored login type comes back as "weixin".
        activity.loginWithServer("wx", "wx-open-1", "微信用户", "", "杭州", "浙江", "1");
        waitUntil(activity::isFinishing);
        assertEquals("weixin", stored().getLoginType());
        assertEquals("微信用户", stored().getName());
        assertTrue(stored().getLoginToken());
    }

    @Test
    public void wechatAnswerRefusedByTheServerShowsFailure() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // An empty second argument makes the server refuse. The activity still finishes, but it
        // shows login_failed and stores no login.
        activity.loginWithServer("wx", "", "微信用户", "", "杭州", "浙江", "1");
        waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(stored().getLoginToken());
    }

    @Test
    public void registeredUserCanLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tapId(login, R.id.register_btn);
        // peek leaves the intent queued, so next() can still pop it. The intent is kept because
        // receiveResult needs it to route the reply to the login screen.
        Intent intent = shadowOf(login).peekNextStartedActivityForResult().intent;
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.phone_edit, "13900000009");
        String code = requestCode(register, "13900000009");
        type(register, R.id.code_edit, code);
        type(register, R.id.pwd_edit, "abc123");
        type(register, R.id.confirm_pwd_edit, "abc123");
        tapId(register, R.id.ok_btn);
        waitUntil(register::isFinishing);
        // On success RegisterActivity sets result code 896. Handing that code back to the login
        // screen makes it finish as well.
        assertEquals(896, shadowOf(register).getResultCode());
        shadowOf(login).receiveResult(intent, 896, null);
        assertTrue(login.isFinishing());

        // A new LoginActivity logs in with the freshly registered account, which proves the server
        // kept the phone and password.
        waitUntil(passwordLogin("13900000009", "abc123")::isFinishing);
        assertEquals("13900000009", stored().getPhone());
    }

    @Test
    public void forgottenPasswordIsResetWithCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.changeLoginBtn);
        tapId(login, R.id.forget_btn);
        ChangePwdActivity reset = next(login, ChangePwdActivity.class);
        // The forget button must open ChangePwdActivity with pageType 2.
        assertEquals(2, reset.pageType);
        tapId(reset, R.id.ok_btn);
        // With every field empty, the first complaint is the missing code. Each later step fills
        // one more field and expects the toast for the next missing one: code, new password, then
        // confirmation.
        assertEquals(reset.getString(R.string.code_empty), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.phone_edit, "13800000001");
        // The phone is typed before requestCode, because the server issues the code for that
        // number.
        type(reset, R.id.code_edit, requestCode(reset, "13800000001"));
        tapId(reset, R.id.ok_btn);
        assertEquals(reset.getString(R.string.pwd_empty), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.new_pwd_edit, "newpass");
        tapId(reset, R.id.ok_btn);
        assertEquals(reset.getString(R.string.confirm_pwd_empty), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.confirm_pwd_edit, "newpass");
        tapId(reset, R.id.ok_btn);
        waitUntil(reset::isFinishing);

        // Logging in with the new password proves the reset reached the server.
        waitUntil(passwordLogin("13800000001", "newpass")::isFinishing);
        assertEquals("读者小明", stored().getName());
    }
}
