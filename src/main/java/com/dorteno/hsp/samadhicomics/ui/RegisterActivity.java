/*
 * Registers an account by phone. The user first requests a code, then submits the phone, the code
 * and the password twice. Both steps go through the activity-scoped UserViewModel, and
 * observeViewModel reacts to their results: a sent code starts a 60-second countdown on the code
 * button, and a successful registration sets result code 896 and finishes. The countdown uses a
 * single-thread scheduler whose ticks post to the UI thread, where countdownSeconds is read and
 * changed. onDestroy shuts the scheduler down so it stops scheduling ticks once the screen is
 * gone.
 */
package com.dorteno.hsp.samadhicomics.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.util.Resource;
import com.dorteno.hsp.samadhicomics.viewmodel.UserViewModel;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

/**
 * 手机号注册；注册成功后以结果码896返回，登录页收到后关闭
 */
public class RegisterActivity extends BaseActivity {

    public EditText phoneEdit;
    public EditText codeEdit;
    public EditText pwdEdit;
    public EditText confirmPwdEdit;
    public TextView getCodeBtn;
    /**
     * Recreated by each startCountdown; only the latest scheduler is kept here, and only that one
     * is shut down.
     */
    public ScheduledExecutorService countdownExecutor;
    /**
     * Seconds left in the countdown; changed only inside the UI-thread part of each tick.
     */
    public int countdownSeconds;
    public UserViewModel userViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            //布局延伸到状态栏下方
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        setupViews();
        observeViewModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownExecutor != null) {
            countdownExecutor.shutdown();
        }
    }

    @Override
    public void onSlowClick(View view) {
        switch (view.getId()) {
            case R.id.get_code_btn:
                // Only emptiness is checked; the phone format is not checked here.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtils.show(this, getString(R.string.phone_empty));
                    return;
                }
                // Hands the phone to the ViewModel; the code-sending result comes back through the
                // observer on observeSendCode.
                userViewModel.setCodePhone(phoneEdit.getText().toString());
                break;
            case R.id.ok_btn:
                String phone = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                String pwd = pwdEdit.getText().toString();
                String confirmPwd = confirmPwdEdit.getText().toString();
                // Fields are checked in screen order, and the first empty one stops the submit
                // with its own message. The two passwords are both sent without being compared
                // here.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(this, getString(R.string.phone_empty));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(this, getString(R.string.code_empty));
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.show(this, getString(R.string.pwd_empty));
                    return;
                }
                if (TextUtils.isEmpty(confirmPwd)) {
                    ToastUtils.show(this, getString(R.string.confirm_pwd_empty));
                    return;
                }
                userViewModel.registerAccount(phone, pwd, confirmPwd, code);
                break;
            case R.id.back_btn:
                finish();
                break;
            default:break;
        }
    }

    public final void observeViewModel() {
        userViewModel.observeRegister().observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> result) {
                if (result.status == Resource.SUCCESS) {
                    // The result code is set before finish so the calling login screen receives
                    // it.
                    ToastUtils.show(RegisterActivity.this, result.message);
                    //注册成功，通知登录页关闭
                    setResult(896);
                    finish();
                } else if (result.status == Resource.ERROR) {
                    ToastUtils.show(RegisterActivity.this, result.message);
                }
            }
        });
        userViewModel.observeSendCode().observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> result) {
                if (result.status == Resource.SUCCESS) {
                    ToastUtils.show(RegisterActivity.this, result.message);
                    // Each successful send starts a new countdown. The button stays disabled while
                    // a countdown runs, so a second send normally cannot overlap it.
                    startCountdown();
                } else if (result.status == Resource.ERROR) {
                    ToastUtils.show(RegisterActivity.this, result.message);
                }
            }
        });
    }

    public final void startCountdown() {
        // A fresh scheduler is made for each countdown, because an executor cannot be restarted
        // once shut down.
        countdownExecutor = Executors.newSingleThreadScheduledExecutor();
        countdownSeconds = 60;

        // The button is disabled and labelled before the first tick. That tick runs at once
        // because the delay is 0, and it shows the same 60s again.
        getCodeBtn.setEnabled(false);
        String code = countdownSeconds + "s";
        getCodeBtn.setText(code);

        countdownExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Trace: tick 0 shows 60s, tick 1 shows 59s, and so on to tick 59, which
                        // shows 1s. Tick 60, about 60 seconds in, finds 0, re-enables the button,
                        // restores its label and shuts the scheduler down.
                        if (countdownSeconds > 0) {
                            getCodeBtn.setEnabled(false);
                            String code = countdownSeconds + "s";
                            getCodeBtn.setText(code);
                        } else {
                            getCodeBtn.setEnabled(true);
                            getCodeBtn.setText(R.string.get_code);
                            // Shutdown stops later periodic runs; the tick already posted to the
                            // UI thread still finishes.
                            countdownExecutor.shutdown();
                        }
                        // The decrement comes after the check, so each tick shows the value from
                        // before it; after the last tick the count is -1.
                        countdownSeconds--;
                    }
                });
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public final void setupViews() {
        View statusBar = findViewById(R.id.status_and_actionbar);
        phoneEdit = findViewById(R.id.phone_edit);
        codeEdit = findViewById(R.id.code_edit);
        pwdEdit = findViewById(R.id.pwd_edit);
        confirmPwdEdit = findViewById(R.id.confirm_pwd_edit);
        getCodeBtn = findViewById(R.id.get_code_btn);
        statusBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        // All three clickable views reach onSlowClick through BaseActivity, which drops repeat
        // taps that come within 500 ms.
        getCodeBtn.setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }
}
