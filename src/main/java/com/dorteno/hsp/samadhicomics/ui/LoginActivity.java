/*
 * Runs the sign-in screen: a phone-plus-SMS-code form and an account-plus-password form swapped in
 * place, plus QQ and WeChat sign-in, registration, password reset and agreement pages. Clicks
 * arrive in onSlowClick, which checks the input and calls UserViewModel. Results come back through
 * the three LiveData observers set up in initObservers, which save the profile via
 * UserInfoBean.Editor, report the login and close the screen. QQ sign-in takes two steps:
 * qqCallback receives the token, then requestQqUserInfo fetches the profile and passes it to
 * loginThirdParty. loginMode decides which form onSlowClick reads, and the countdown fields lock
 * the get-code button for about 60 seconds after a code is sent.
 */
package com.dorteno.hsp.samadhicomics.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.MyApplication;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.dialog.CancelLogoffDialog;
import com.dorteno.hsp.samadhicomics.model.ThirdLoginBean;
import com.dorteno.hsp.samadhicomics.model.UserBean;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.viewmodel.UserViewModel;
import com.dorteno.hsp.samadhicomics.wxapi.WXEntryActivity;

import java.util.LinkedHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorteno.hsp.samadhicomics.util.Resource;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class LoginActivity extends BaseActivity {
    public TextView changeLoginBtn;
    /**
     * Containers of the two forms; the mode toggle in onSlowClick shows one and hides the other.
     */
    public View loginByCodeLayout;
    public View loginByPwdLayout;
    public TextView getCodeBtn;
    public EditText phoneEdit;//验证码登陆账号
    public EditText userEdit;//密码登陆账号
    public EditText pwdEdit;
    public EditText codeEdit;
    public ImageView phoneClearBtn;
    public ImageView userClearBtn;
    public ImageView pwdClearBtn;
    public ImageView codeClearBtn;
    /**
     * Both buttons lead to the same login branch, where loginMode picks the form, not the button;
     * their backgrounds track whether codeEdit and pwdEdit hold text.
     */
    public Button loginBtn;
    public Button loginBtn1;

    /**
     * Holds the stored session; onResume reads its login flag to leave the screen once someone is
     * signed in.
     */
    public UserInfoBean userInfo;
    /**
     * Created anew by each startCountdown and shut down when the count reaches zero or in
     * onDestroy.
     */
    public ScheduledExecutorService countdownExecutor;
    /**
     * Seconds shown on the get-code button; after startCountdown sets it, it is only read and
     * decremented inside the runOnUiThread block, so every access happens on the main thread.
     */
    public int countdownSeconds;
    /**
     * QQ SDK handle; the openid and token that qqCallback stores in it are what requestQqUserInfo
     * reads through getQQToken.
     */
    public Tencent qqApi;
    public int loginMode = 1;//登录模式,0:密码登录；1:验证码登录
    /**
     * Obtained from ViewModelProvider, so the same view model instance outlives configuration
     * changes of this activity.
     */
    public UserViewModel userViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_layout);

        // LAYOUT_FULLSCREEN lets content draw under the status bar; initViews pads
        // status_and_actionbar by the status-bar height to make up for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        userInfo = new UserInfoBean(this);
        qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        // Must be set before initObservers subscribes to its LiveData, and initViews runs first so
        // the observer callbacks find the views already bound.
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);

        initViews();
        initObservers();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Also covers returning from RegisterActivity or the WeChat flow when they stored the
        // login flag. A login with a pending logoff stores false here, so the screen stays open
        // while CancelLogoffDialog is shown.
        if (userInfo.getLoginToken()) {
            finish();
        }
    }

    /**
     * Subscribes with this activity as lifecycle owner, so callbacks arrive only while it is
     * started and stop once it is destroyed; statuses other than SUCCESS and ERROR are ignored.
     */
    public final void initObservers() {
        userViewModel.observeLogin().observe(this, new Observer<Resource<UserBean>>() {
            @Override
            public void onChanged(Resource<UserBean> result) {
                if (result.status == Resource.SUCCESS) {
                    UserBean loginBean = result.data;

                    // The profile is saved even when a logoff is pending, but with the login flag
                    // false: a non-null logoff date stores false, so onResume does not close the
                    // screen behind the dialog.
                    UserInfoBean.Editor.edit(LoginActivity.this)
                            .setLoginType("user")
                            .setToken(loginBean.getToken())
                            .setLoginToken(loginBean.getLogoffDate() == null)
                            .setId(loginBean.getUid())
                            .setUuid(loginBean.getUuid())
                            .setName(loginBean.getNickname())
                            .setPicture(loginBean.getHeadUrl())
                            .setSex(loginBean.getSex())
                            .setStatus(loginBean.getIntro())
                            .setLocation(loginBean.getCity())
                            .setBirthday(loginBean.getBirthday())
                            .setPhone(loginBean.getPhone())
                            .commit();
                    // 账号注销中：由CancelLogoffDialog撤销注销后再完成登录
                    if (loginBean.getLogoffDate() != null) {
                        CancelLogoffDialog.newInstance(loginBean.getLogoffDate()).show(getSupportFragmentManager(), "cancel logoff");
                        return;
                    }

                    // Reached only for accounts without a logoff date.
                    reportLoginTask();

                    finish();
                } else if (result.status == Resource.ERROR) {
                    // Both account fields are re-enabled because onSlowClick disabled whichever
                    // one the current mode uses, and the request is now over.
                    ToastUtils.show(LoginActivity.this, result.message);
                    phoneEdit.setEnabled(true);
                    userEdit.setEnabled(true);
                }
            }
        });

        userViewModel.observeSendCode().observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> result) {
                if (result.status == Resource.SUCCESS) {
                    ToastUtils.show(LoginActivity.this, result.message);
                    // Only a successful send starts the lock on the get-code button; a failure
                    // leaves it enabled for another try.
                    startCountdown();
                } else if (result.status == Resource.ERROR) {
                    ToastUtils.show(LoginActivity.this, result.message);
                }
            }
        });

        userViewModel.observeThirdLogin().observe(this, new Observer<Resource<ThirdLoginBean>>() {
            @Override
            public void onChanged(Resource<ThirdLoginBean> result) {
                if (result.status == Resource.SUCCESS) {
                    ThirdLoginBean loginBean = result.data;

                    // QQ logins set the login flag to true without any logoff check and overwrite
                    // any stored phone with an empty string.
                    UserInfoBean.Editor.edit(LoginActivity.this)
                            .setLoginType("qq")
                            .setLoginToken(true)
                            .setToken(loginBean.getToken())
                            .setId(loginBean.getUid())
                            .setName(loginBean.getNickname())
                            .setPicture(loginBean.getHeadUrl())
                            .setSex(loginBean.getSex())
                            .setStatus(loginBean.getIntro())
                            .setLocation(loginBean.getCity())
                            .setBirthday(loginBean.getBirthday())
                            .setPhone("")
                            .setUuid(loginBean.getUuid())
                            .commit();

                    reportLoginTask();

                    finish();
                } else if (result.status == Resource.ERROR) {
                    ToastUtils.show(LoginActivity.this, result.message);
                }
            }
        });
    }

    /**
     * Disables getCodeBtn and ticks once per second on a background thread, each tick moving to
     * the UI thread to redraw. Trace: the first tick, at delay 0, shows 60s and leaves 59; later
     * ticks count down; the tick that sees 0 restores the label, re-enables the button and shuts
     * the executor down, so the lock lasts about 60 seconds over 61 ticks.
     */
    public final void startCountdown() {
        countdownExecutor = Executors.newSingleThreadScheduledExecutor();
        countdownSeconds = 60;

        getCodeBtn.setEnabled(false);
        // Set right away so the button shows 60s even before the first tick reaches the UI thread.
        String code = countdownSeconds + "s";
        getCodeBtn.setText(code);

        countdownExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Views may only be touched on the main thread, and keeping countdownSeconds there
                // avoids races with the executor thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (countdownSeconds > 0) {
                            getCodeBtn.setEnabled(false);
                            String code = countdownSeconds + "s";
                            getCodeBtn.setText(code);
                        } else {
                            getCodeBtn.setEnabled(true);
                            getCodeBtn.setText(R.string.get_code);
                            // shutdown stops the periodic task from being scheduled again; the
                            // decrement below still runs once more, leaving -1 until the next
                            // startCountdown resets it to 60.
                            countdownExecutor.shutdown();
                        }
                        countdownSeconds--;
                    }
                });
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null when no code was ever requested; shutting down stops further ticks from posting
        // into a destroyed activity.
        if (countdownExecutor != null) {
            countdownExecutor.shutdown();
        }
    }

    @Override
    public void onSlowClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn || id == R.id.login_btn_1) {
            if (loginMode == 0) {
                String account = userEdit.getText().toString();
                String pwd = pwdEdit.getText().toString();
                // Empty fields stop here with a toast and send nothing; whitespace-only text
                // passes, since TextUtils.isEmpty checks only null and length.
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.show(this, getString(R.string.phone_empty));
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.show(this, getString(R.string.pwd_empty));
                    return;
                }
                // Stays disabled until the login observer reports ERROR or onLogoffKept runs; on
                // plain success the screen closes.
                userEdit.setEnabled(false);

                userViewModel.loginWithPassword(account, pwd);
            } else if (loginMode == 1) {
                String phone = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(this, getString(R.string.phone_empty));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(this, getString(R.string.code_empty));
                    return;
                }
                phoneEdit.setEnabled(false);

                userViewModel.loginWithPhoneCode(phone, code);
            }
        } else if (id == R.id.change_login_btn) {
            // Cloned from the layout resource rather than the live view, so each toggle starts
            // from the XML constraints and changes only forget_btn visibility and label2 bias
            // before applyTo.
            ConstraintSet set = new ConstraintSet();
            set.clone(this, R.layout.login_activity_layout);

            // Example: in code mode (1) a tap switches to 0, shows forget_btn, left-aligns label2
            // with bias 0.0, shows the password form and relabels the button to offer code login.
            if (loginMode == 0) {
                loginMode = 1;
                set.setVisibility(R.id.forget_btn, View.GONE);
                set.setHorizontalBias(R.id.label2, 0.5f);
                changeLoginBtn.setText(R.string.login_by_pwd);
                loginByCodeLayout.setVisibility(View.VISIBLE);
                loginByPwdLayout.setVisibility(View.GONE);
            } else if (loginMode == 1) {
                loginMode = 0;
                set.setVisibility(R.id.forget_btn, View.VISIBLE);
                set.setHorizontalBias(R.id.label2, 0.0f);
                changeLoginBtn.setText(R.string.login_by_code);
                loginByCodeLayout.setVisibility(View.GONE);
                loginByPwdLayout.setVisibility(View.VISIBLE);
            }
            set.applyTo(findViewById(R.id.constraint_layout));
        } else if (id == R.id.get_code_btn) {
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                ToastUtils.show(this, getString(R.string.phone_empty));
                return;
            }
            // Passes the phone to the view model; the send-code observer in initObservers shows
            // the result and starts the countdown on success.
            userViewModel.setCodePhone(phoneEdit.getText().toString());
        } else if (id == R.id.register_btn) {
            Intent intent = new Intent(this, RegisterActivity.class);
            // Started for a result so that onActivityResult can close this screen when the
            // returned result code is 896.
            startActivityForResult(intent, 0);
        } else if (id == R.id.qq_login_btn || id == R.id.login_btn_1) {
            loginByQq();
        } else if (id == R.id.wechat_login_btn) {
            // The WeChat entry activity is created with new only to call sendWechatAuth with the
            // application context and the shared MyApplication.wxApi; it is not started here.
            WXEntryActivity wxEntry = new WXEntryActivity();
            wxEntry.sendWechatAuth(getApplicationContext(), MyApplication.wxApi);
        } else if (id == R.id.forget_btn) {
            Intent intent = new Intent(this, ChangePwdActivity.class);
            intent.putExtra("type", 2);//2是忘记密码
            startActivity(intent);
        } else if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.user_agreement_btn) {
            Intent intent = new Intent(this, WebPageActivity.class);
            // The base URL comes from the comics.web system property, or the built-in default when
            // it is unset, and the page path is appended to it.
            intent.putExtra("url", System.getProperty("comics.web", "https://app.comics.example/app/") + "special/userServices.html");
            startActivity(intent);
        } else if (id == R.id.privacy_policy_btn) {
            Intent intent = new Intent(this, WebPageActivity.class);
            intent.putExtra("url", System.getProperty("comics.web", "https://app.comics.example/app/") + "special/privacyAgreement.html");
            startActivity(intent);
        } else if (id == R.id.iv_login_delete_phone) {
            // Clearing a field fires its TextWatcher, which hides the clear icon and resets the
            // related button styling.
            phoneEdit.setText("");
        } else if (id == R.id.iv_login_delete_code) {
            codeEdit.setText("");
        } else if (id == R.id.iv_login_delete_phone1) {
            userEdit.setText("");
        } else if (id == R.id.iv_login_delete_pwd) {
            pwdEdit.setText("");
        }
    }

    /**
     * Binds the views and registers this activity as click listener on each, so all clicks reach
     * onSlowClick. The TextWatchers only change visuals; emptiness is still checked in
     * onSlowClick.
     */
    public final void initViews() {
        View statusAndActionBar = findViewById(R.id.status_and_actionbar);
        View backBtn = findViewById(R.id.back_btn);
        ImageView userHead = findViewById(R.id.user_head);
        changeLoginBtn = findViewById(R.id.change_login_btn);
        loginByCodeLayout = findViewById(R.id.login_by_code_layout);
        loginByPwdLayout = findViewById(R.id.login_by_pwd_layout);
        getCodeBtn = findViewById(R.id.get_code_btn);
        userEdit = findViewById(R.id.user_edit);
        pwdEdit = findViewById(R.id.pwd_edit);
        phoneEdit = findViewById(R.id.phone_edit);
        codeEdit = findViewById(R.id.code_edit);
        phoneClearBtn = findViewById(R.id.iv_login_delete_phone);
        codeClearBtn = findViewById(R.id.iv_login_delete_code);
        userClearBtn = findViewById(R.id.iv_login_delete_phone1);
        pwdClearBtn = findViewById(R.id.iv_login_delete_pwd);
        loginBtn = findViewById(R.id.login_btn);
        loginBtn1 = findViewById(R.id.login_btn_1);
        View registerBtn = findViewById(R.id.register_btn);
        View qqLoginBtn = findViewById(R.id.qq_login_btn);
        View wxLoginBtn = findViewById(R.id.wechat_login_btn);
        TextView userAgreementBtn = findViewById(R.id.user_agreement_btn);
        TextView privacyPolicyBtn = findViewById(R.id.privacy_policy_btn);
        TextView forgetBtn = findViewById(R.id.forget_btn);

        statusAndActionBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this),0,0);

        phoneClearBtn.setOnClickListener(this);
        userClearBtn.setOnClickListener(this);
        pwdClearBtn.setOnClickListener(this);
        codeClearBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        userHead.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        loginBtn1.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        qqLoginBtn.setOnClickListener(this);
        wxLoginBtn.setOnClickListener(this);
        forgetBtn.setOnClickListener(this);
        userAgreementBtn.setOnClickListener(this);
        privacyPolicyBtn.setOnClickListener(this);
        changeLoginBtn.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Colour only signals state; the get-code button stays clickable, and onSlowClick
                // rejects an empty phone.
                if (phoneEdit.getText().toString().length() > 0) {
                    phoneClearBtn.setVisibility(View.VISIBLE);
                    getCodeBtn.setTextColor(getResources().getColor(R.color.btn_light_blue));
                } else {
                    userClearBtn.setVisibility(View.GONE);
                    phoneClearBtn.setVisibility(View.GONE);
                    getCodeBtn.setTextColor(getResources().getColor(R.color.view99));
                }
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (codeEdit.getText().toString().length() > 0) {
                    codeClearBtn.setVisibility(View.VISIBLE);
                    // loginBtn is the code-form button, so its filled background follows codeEdit.
                    loginBtn.setBackgroundResource(R.drawable.com_btn_bg_50);
                } else {
                    // INVISIBLE keeps the icon's space in the layout, unlike the GONE used for the
                    // other clear icons.
                    codeClearBtn.setVisibility(View.INVISIBLE);
                    loginBtn.setBackgroundResource(R.drawable.com_btn_bg_50_null);
                }
            }
        });

        userEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (userEdit.getText().toString().length() > 0) {
                    userClearBtn.setVisibility(View.VISIBLE);
                } else {
                    userClearBtn.setVisibility(View.GONE);
                }
            }
        });

        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (pwdEdit.getText().toString().length() > 0) {
                    pwdClearBtn.setVisibility(View.VISIBLE);
                    // loginBtn1 is the password-form button, so its filled background follows
                    // pwdEdit.
                    loginBtn1.setBackgroundResource(R.drawable.com_btn_bg_50);
                } else {
                    pwdClearBtn.setVisibility(View.GONE);
                    loginBtn1.setBackgroundResource(R.drawable.com_btn_bg_50_null);
                }
            }
        });
    }

    /**
     * Receives the QQ login result, both through qqApi.login and from onActivityResult via
     * Tencent.onActivityResultData.
     */
    public final IUiListener qqCallback = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // The cast expects a JSONObject; a missing openid, access_token or expires_in throws
            // JSONException, which is only logged, so sign-in stops with no message.
            JSONObject jsonObject = (JSONObject) o;

            try {
                String openid = jsonObject.getString("openid");
                String access_token = jsonObject.getString("access_token");
                String expires_in = jsonObject.getString("expires_in");
                qqApi.setOpenId(openid);
                // Must run before requestQqUserInfo, which builds its request from
                // qqApi.getQQToken().
                qqApi.setAccessToken(access_token, expires_in);
                requestQqUserInfo(openid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Errors, cancels and warnings are ignored, leaving the form as it was.
        @Override
        public void onError(UiError qqError) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWarning(int i) {
        }
    };

    /**
     * Second QQ step: fetches the profile with the token stored in qqApi and forwards it with
     * openId to loginThirdParty; the outcome arrives in the third-login observer.
     */
    public final void requestQqUserInfo(final String openId) {
        UserInfo qqUserInfoRequest = new UserInfo(this, qqApi.getQQToken());
        qqUserInfoRequest.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                try {
                    JSONObject jsonObject = (JSONObject) o;

                    String gender = jsonObject.getString("gender");
                    String sex;
                    // Gender is compared with the localized male and female strings; for example,
                    // a value equal to R.string.male becomes "1", one equal to R.string.female
                    // becomes "0", and anything else becomes an empty string.
                    if (TextUtils.equals(gender, getString(R.string.male))) {
                        sex = "1";
                    } else if (TextUtils.equals(gender, getString(R.string.female))) {
                        sex = "0";
                    } else {
                        sex = "";
                    }

                    // A missing gender, nickname, figureurl, city or province key throws before
                    // this call, so no third-party login is sent.
                    userViewModel.loginThirdParty("qq", openId,
                            jsonObject.getString("nickname"),
                            jsonObject.getString("figureurl"),
                            jsonObject.getString("city"),
                            jsonObject.getString("province"),
                            sex);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // As in qqCallback, failures and cancels here end the flow silently.
            @Override
            public void onError(UiError qqError) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onWarning(int i) {

            }
        });
    }

    /**
     * Called by CancelLogoffDialog when the user keeps the pending account deletion: the login
     * ends and the form can be used again.
     */
    public void onLogoffKept() {
        phoneEdit.setEnabled(true);
        userEdit.setEnabled(true);
    }

    /**
     * Called by CancelLogoffDialog once the deletion is withdrawn and the login flag is stored; the
     * screen closes as after any login.
     */
    public void onLoginSucceed() {
        reportLoginTask();
        finish();
    }

    /**
     * Called on each successful path just before finish: password or code login, QQ login and
     * onLoginSucceed. The map keeps insertion order, and the fixed task value is sent unchanged.
     */
    public final void reportLoginTask() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("task", "45");

        MyApplication.apiClient.sendCountData(params, true, null);
    }

    public final void loginByQq() {
        // The result comes back through onActivityResult, which forwards request code 11101 to
        // this same qqCallback.
        qqApi.login(this, "all", qqCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        //QQ登录请求码
        if (requestCode == 11101) {
            // Passes the returned intent to the SDK, which then calls onComplete, onError or
            // onCancel on qqCallback.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqCallback);
        }

        //返回此结果码时关闭页面
        if (resultCode == 896) {
            finish();
        }

        // super runs last, so BaseActivity and any fragments still receive the result after the
        // local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
