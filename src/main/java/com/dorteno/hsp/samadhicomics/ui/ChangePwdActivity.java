/*
 * Changes or resets the account password after verifying a code sent to a phone. The intent extra
 * "type" picks the mode held in pageType: 1 uses the stored phone, shown masked in a read-only
 * field; 2 retitles the screen for a forgotten password and uses the typed number, as does any
 * other value. Clicks go through onSlowClick to SettingsViewModel, whose code-send and reset
 * results are observed: a sent code starts a 60-second get-code countdown on a scheduled executor,
 * and a successful reset closes the screen. Text watchers recolor the get-code button and show or
 * hide the clear icons.
 */
package com.dorteno.hsp.samadhicomics.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.viewmodel.SettingsViewModel;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class ChangePwdActivity extends BaseActivity {

    public EditText phoneEdit;
    public EditText codeEdit;
    public EditText newPwdEdit;
    public EditText confirmPwdEdit;
    public TextView getCodeButton;
    /**
     * 1 or 2 from the intent, -1 when the extra is absent; read by setupViews and by both server
     * requests.
     */
    public int pageType;
    public ImageView clearCodeButton;
    public ImageView clearNewPwdButton;
    public ImageView clearConfirmPwdButton;
    public SettingsViewModel settingsViewModel;
    public UserInfoBean userInfo;
    /**
     * Seconds left before another code can be requested; only changed on the UI thread.
     */
    public int countdown;
    /**
     * New instance per countdown; shut down when the count reaches zero or in onDestroy.
     */
    public ScheduledExecutorService countdownExecutor;
    
    /**
     * The static helpers take the activity explicitly so the anonymous listeners can reach its
     * fields and scheduleCountdown.
     */
    public static void startCountdown(ChangePwdActivity activity) {
        activity.scheduleCountdown();
    }

    public static EditText getPhoneEdit(ChangePwdActivity activity) {
        return activity.phoneEdit;
    }

    public static ScheduledExecutorService getCountdownExecutor(ChangePwdActivity activity) {
        return activity.countdownExecutor;
    }

    public static TextView getCodeButtonView(ChangePwdActivity activity) {
        return activity.getCodeButton;
    }

    public static EditText getCodeEdit(ChangePwdActivity activity) {
        return activity.codeEdit;
    }

    public static ImageView getClearCodeButton(ChangePwdActivity activity) {
        return activity.clearCodeButton;
    }

    public static EditText getNewPwdEdit(ChangePwdActivity activity) {
        return activity.newPwdEdit;
    }

    public static ImageView getClearNewPwdButton(ChangePwdActivity activity) {
        return activity.clearNewPwdButton;
    }

    public static EditText getConfirmPwdEdit(ChangePwdActivity activity) {
        return activity.confirmPwdEdit;
    }

    public static ImageView getClearConfirmPwdButton(ChangePwdActivity activity) {
        return activity.clearConfirmPwdButton;
    }

    public static int getCountdown(ChangePwdActivity activity) {
        return activity.countdown;
    }

    /**
     * Returns the value before the decrement; the countdown tick ignores it.
     */
    public static int decrementCountdown(ChangePwdActivity activity) {
        return activity.countdown--;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pwd_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            //布局延伸到状态栏下方
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            //状态栏字体图标为深色
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // LIGHT_STATUS_BAR needs API 23, which the version check guarantees.
            decorView.setSystemUiVisibility(flags);
        }

        // Must be read before setupViews, which picks the title and the phone handling from it.
        pageType = getIntent().getIntExtra("type", -1);
        userInfo = new UserInfoBean(this);
        setupViews();
        observeViewModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if no code was sent; shutdown stops the periodic tick so it cannot touch views
        // after destroy.
        if (countdownExecutor != null) {
            countdownExecutor.shutdown();
        }
    }

    @Override
    public void onSlowClick(View view) {
        switch (view.getId()) {
            case R.id.ok_btn:
                // Code, new password and confirmation must each be non-empty, checked in that
                // order with a toast for the first empty field; this method does not compare the
                // two passwords, it passes both on.
                String code = codeEdit.getText().toString();
                String pwd = newPwdEdit.getText().toString();
                String confirmPwd = confirmPwdEdit.getText().toString();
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
                // With pageType 1 the field holds the masked number, so the stored phone from
                // userInfo is sent instead of the field text.
                settingsViewModel.requestPasswordReset(pageType, userInfo.getToken(),
                        pageType == 1 ? userInfo.getPhone() : phoneEdit.getText().toString(), pwd,
                        code, confirmPwd);
                break;
            case R.id.get_code_btn:
                // Uses the same phone choice as the reset request.
                settingsViewModel.setCodePhone(pageType == 1 ? userInfo.getPhone() : phoneEdit.getText().toString());
                break;
            case R.id.back_btn:
                finish();
                break;
            // This id clears the code field. Its view is held in clearCodeButton.
            case R.id.iv_login_delete_code:
                codeEdit.setText("");
                break;
            // Clear icons for the new and confirm password fields.
            case R.id.change_pwd_cl3:
                newPwdEdit.setText("");
                break;
            case R.id.change_pwd_cl4:
                confirmPwdEdit.setText("");
                break;
            default:break;

        }
    }

    public final void observeViewModel() {
        // settingsViewModel is assigned only here; onCreate calls this after setupViews and before
        // any click can be handled.
        settingsViewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
        settingsViewModel.observePasswordReset().observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> result) {
                switch (result.status) {
                    case Resource.SUCCESS :
                        ToastUtils.show(ChangePwdActivity.this, result.message);
                        // A successful reset writes nothing to the local profile; it shows the
                        // server message and closes.
                        finish();
                        break;
                    case Resource.ERROR :
                        ToastUtils.show(ChangePwdActivity.this, result.message);
                        break;
                    default:break;
                }
            }
        });
        settingsViewModel.observeSendCode().observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> result) {
                switch (result.status) {
                    case Resource.SUCCESS :
                        ToastUtils.show(ChangePwdActivity.this, result.message);
                        // The countdown starts only once the server confirms the code was sent, so
                        // a failed send leaves the button enabled.
                        startCountdown(ChangePwdActivity.this);
                        break;
                    case Resource.ERROR :
                        ToastUtils.show(ChangePwdActivity.this, result.message);
                        break;
                    default : break;
                }
            }
        });
    }

    /**
     * Sets the count to 60 and shows 60s at once, then ticks every 1000 ms from time zero, each
     * tick posted to the UI thread. While the count is above zero a tick keeps the button disabled
     * and shows the count; either way it then decrements. Trace: first tick shows 60s and leaves
     * 59, the tick showing 1s leaves 0, and the next one, about 60 s in, re-enables the button,
     * restores the get-code label and shuts the executor down.
     */
    public final void scheduleCountdown() {
        countdownExecutor = Executors.newSingleThreadScheduledExecutor();
        countdown = 60;
        getCodeButton.setEnabled(false);
        getCodeButton.setText(countdown + "s");
        countdownExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getCountdown(ChangePwdActivity.this) > 0) {
                            getCodeButtonView(ChangePwdActivity.this).setEnabled(false);
                            getCodeButtonView(ChangePwdActivity.this).setText(getCountdown(ChangePwdActivity.this) + "s");
                        } else {
                            getCodeButtonView(ChangePwdActivity.this).setEnabled(true);
                            getCodeButtonView(ChangePwdActivity.this).setText(R.string.get_code);
                            getCountdownExecutor(ChangePwdActivity.this).shutdown();
                        }
                        decrementCountdown(ChangePwdActivity.this);
                    }
                });
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public final void setupViews() {
        View statusBar = findViewById(R.id.status_and_actionbar);
        TextView titleView = findViewById(R.id.title);
        View okButton = findViewById(R.id.ok_btn);
        View backButton = findViewById(R.id.back_btn);
        phoneEdit = findViewById(R.id.phone_edit);
        codeEdit = findViewById(R.id.code_edit);
        newPwdEdit = findViewById(R.id.new_pwd_edit);
        confirmPwdEdit = findViewById(R.id.confirm_pwd_edit);
        getCodeButton = findViewById(R.id.get_code_btn);
        clearCodeButton = findViewById(R.id.iv_login_delete_code);
        clearNewPwdButton = findViewById(R.id.change_pwd_cl3);
        clearConfirmPwdButton = findViewById(R.id.change_pwd_cl4);

        // Any pageType other than 1 or 2 keeps the layout's title and an editable phone field.
        if (pageType == 1) {
            titleView.setText(R.string.change_pwd);
            // A null key listener makes the field uneditable, so the masked number cannot be
            // changed.
            phoneEdit.setKeyListener(null);
            StringBuilder builder = new StringBuilder(userInfo.getPhone());
            //11位手机号隐藏中间四位
            if (builder.length() == 11) {
                // Trace: a stored 12345678901 becomes 123****8901, replacing indices 3 to 6; any
                // other length is shown unmasked. The get-code text is colored here because the
                // phone watcher is attached later in this method and does not fire for this
                // setText.
                builder.replace(3, 7, "****");
                getCodeButton.setTextColor(getResources().getColor(R.color.btn_light_blue));
            }
            phoneEdit.setText(builder);
        } else if (pageType == 2) {
            titleView.setText(R.string.forget_passwd);
        }

        // Content is laid out under the status bar on API 23 and up, so the header is padded by
        // the status bar height.
        statusBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        okButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        // The three clear icons go through onSlowClick like the buttons, where each empties its
        // own field.
        clearCodeButton.setOnClickListener(this);
        clearNewPwdButton.setOnClickListener(this);
        clearConfirmPwdButton.setOnClickListener(this);

        // Only recolors the get-code text: blue when the field has text, grey when empty.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getPhoneEdit(ChangePwdActivity.this).getText().toString().length() > 0) {
                    getCodeButtonView(ChangePwdActivity.this).setTextColor(getResources().getColor(R.color.btn_light_blue));
                } else {
                    getCodeButtonView(ChangePwdActivity.this).setTextColor(getResources().getColor(R.color.view99));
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
                // clearCodeButton (id iv_login_delete_code) is the clear icon for the code field.
                // INVISIBLE keeps its space while the code is empty.
                if (getCodeEdit(ChangePwdActivity.this).getText().toString().length() > 0) {
                    okButton.setBackgroundResource(R.drawable.com_btn_bg_50);
                    getClearCodeButton(ChangePwdActivity.this).setVisibility(View.VISIBLE);
                } else {
                    okButton.setBackgroundResource(R.drawable.com_btn_bg_50_null);
                    getClearCodeButton(ChangePwdActivity.this).setVisibility(View.INVISIBLE);
                }
            }
        });
        // Both password fields show their clear icon from one character on and remove it from
        // layout (GONE) when empty.
        newPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getNewPwdEdit(ChangePwdActivity.this).getText().toString().length() >= 1) {
                    getClearNewPwdButton(ChangePwdActivity.this).setVisibility(View.VISIBLE);
                } else {
                    getClearNewPwdButton(ChangePwdActivity.this).setVisibility(View.GONE);
                }
            }
        });
        confirmPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getConfirmPwdEdit(ChangePwdActivity.this).getText().toString().length() >= 1) {
                    getClearConfirmPwdButton(ChangePwdActivity.this).setVisibility(View.VISIBLE);
                } else {
                    getClearConfirmPwdButton(ChangePwdActivity.this).setVisibility(View.GONE);
                }
            }
        });
    }
}
