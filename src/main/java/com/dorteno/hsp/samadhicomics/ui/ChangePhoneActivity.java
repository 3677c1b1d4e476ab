/*
 * Changes the account's phone number in two steps: request a verification code for the typed
 * number, then submit the number with the code. Clicks go through onSlowClick to
 * SettingsViewModel, and observeViewModel reacts to both results. A successful code send starts a
 * 60-second countdown on a single-thread scheduled executor whose ticks hop to the UI thread to
 * relabel and disable the get-code button; a successful change saves the number to the local
 * profile and closes the screen. Text watchers recolor the get-code button, switch the OK
 * background and show or hide the clear icons as the fields change.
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

public class ChangePhoneActivity extends BaseActivity {

    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView getCodeButton;
    public ImageView clearPhoneButton;
    public ImageView clearCodeButton;
    public SettingsViewModel settingsViewModel;
    public UserInfoBean userInfo;
    /**
     * Seconds left before another code can be requested; set to 60 by scheduleCountdown and only
     * changed on the UI thread.
     */
    public int countdown;
    /**
     * Created anew for each countdown; shut down when the count runs out or in onDestroy.
     */
    public ScheduledExecutorService countdownExecutor;
    /**
     * Number submitted with the last change request, kept so the success observer saves exactly
     * what was sent.
     */
    public String phone;

    /**
     * The static helpers below take the activity explicitly so the anonymous listeners can reach
     * its fields and scheduleCountdown.
     */
    public static String getPhone(ChangePhoneActivity activity) {
        return activity.phone;
    }

    public static void startCountdown(ChangePhoneActivity activity) {
        activity.scheduleCountdown();
    }

    public static EditText getPhoneEdit(ChangePhoneActivity activity) {
        return activity.phoneEdit;
    }

    public static TextView getCodeButtonView(ChangePhoneActivity activity) {
        return activity.getCodeButton;
    }

    public static ImageView getClearPhoneButton(ChangePhoneActivity activity) {
        return activity.clearPhoneButton;
    }

    public static EditText getCodeEdit(ChangePhoneActivity activity) {
        return activity.codeEdit;
    }

    public static ImageView getClearCodeButton(ChangePhoneActivity activity) {
        return activity.clearCodeButton;
    }

    public static int getCountdown(ChangePhoneActivity activity) {
        return activity.countdown;
    }

    /**
     * Post-decrement: returns the value before subtracting one; the countdown tick ignores the
     * result.
     */
    public static int decrementCountdown(ChangePhoneActivity activity) {
        return activity.countdown--;
    }

    public static ScheduledExecutorService getCountdownExecutor(ChangePhoneActivity activity) {
        return activity.countdownExecutor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_phone_layout);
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
        userInfo = new UserInfoBean(this);
        setupViews();
        observeViewModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no code was ever sent; shutting down stops further scheduled ticks so none run
        // after the activity is gone.
        if (countdownExecutor != null) {
            countdownExecutor.shutdown();
        }
    }

    @Override
    public void onSlowClick(View view) {
        switch (view.getId()) {
            case R.id.ok_btn:
                // Both fields must be non-empty; the first empty one shows its own toast and
                // returns without a request.
                String phone = phoneEdit.getText().toString();
                String securityCode = codeEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(this, getString(R.string.phone_empty));
                    return;
                }
                if (TextUtils.isEmpty(securityCode)) {
                    ToastUtils.show(this, getString(R.string.code_empty));
                    return;
                }
                this.phone = phone;
                settingsViewModel.requestPhoneChange(userInfo.getToken(), phone, securityCode);
                break;
            case R.id.get_code_btn :
                // This assigns the local phone declared in the ok_btn case, which stays in scope
                // for the whole switch; the typed number must be non-empty before a code is
                // requested.
                phone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(this, getString(R.string.phone_empty));
                    return;
                }
                settingsViewModel.setCodePhone(phone);
                break;
            case R.id.back_btn:
                finish();
                break;
            default:break;
        }
    }

    public final void observeViewModel() {
        // settingsViewModel is assigned only here, and onCreate calls this after setupViews,
        // before any click can be handled.
        settingsViewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
        settingsViewModel.observePhoneChange().observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> result) {
                switch (result.status) {
                    case Resource.SUCCESS :
                        ToastUtils.show(ChangePhoneActivity.this, result.message);
                        // getPhone returns the number stored in onSlowClick when the request was
                        // made, not the current field text.
                        UserInfoBean.Editor.edit(ChangePhoneActivity.this).setPhone(getPhone(ChangePhoneActivity.this)).apply();
                        finish();
                        break;
                    case Resource.ERROR :
                        ToastUtils.show(ChangePhoneActivity.this, result.message);
                        break;
                    default : break;
                }
            }
        });
        settingsViewModel.observeSendCode().observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> result) {
                switch (result.status) {
                    case Resource.SUCCESS :
                        ToastUtils.show(ChangePhoneActivity.this, result.message);
                        // The countdown starts only after the server reports the code as sent, so
                        // a failed send leaves the button enabled.
                        startCountdown(ChangePhoneActivity.this);
                        break;
                    case Resource.ERROR :
                        ToastUtils.show(ChangePhoneActivity.this, result.message);
                        break;
                    default : break;
                }
            }
        });
    }

    public final void setupViews() {
        View statusBar = findViewById(R.id.status_and_actionbar);
        View okButton = findViewById(R.id.ok_btn);
        View backButton = findViewById(R.id.back_btn);
        phoneEdit = findViewById(R.id.phone_edit);
        codeEdit = findViewById(R.id.code_edit);
        getCodeButton = findViewById(R.id.get_code_btn);
        clearPhoneButton = findViewById(R.id.iv_close);
        clearCodeButton = findViewById(R.id.iv_login_delete_code);
        // Content is laid out under the status bar on API 23 and up, so the header is padded down
        // by the status bar height.
        statusBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        okButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

        // Non-empty number: get-code text turns blue and the clear icon shows; empty: grey text
        // and the icon is removed from layout (GONE).
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getPhoneEdit(ChangePhoneActivity.this).getText().toString().length() > 0) {
                    getCodeButtonView(ChangePhoneActivity.this).setTextColor(getResources().getColor(R.color.btn_light_blue));
                    getClearPhoneButton(ChangePhoneActivity.this).setVisibility(View.VISIBLE);
                    // The clear listener is set again on every edit while text is present; it
                    // empties the field, which fires this watcher again and takes the empty
                    // branch.
                    getClearPhoneButton(ChangePhoneActivity.this).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPhoneEdit(ChangePhoneActivity.this).setText("");
                        }
                    });
                } else {
                    getCodeButtonView(ChangePhoneActivity.this).setTextColor(getResources().getColor(R.color.view99));
                    getClearPhoneButton(ChangePhoneActivity.this).setVisibility(View.GONE);
                }
            }
        });
        // The code field drives the OK button's background and its own clear icon, which stays
        // INVISIBLE, keeping its space, while empty.
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getCodeEdit(ChangePhoneActivity.this).getText().toString().length() > 0) {
                    okButton.setBackgroundResource(R.drawable.com_btn_bg_50);
                    getClearCodeButton(ChangePhoneActivity.this).setVisibility(View.VISIBLE);
                    getClearCodeButton(ChangePhoneActivity.this).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getCodeEdit(ChangePhoneActivity.this).setText("");
                        }
                    });
                } else {
                    okButton.setBackgroundResource(R.drawable.com_btn_bg_50_null);
                    getClearCodeButton(ChangePhoneActivity.this).setVisibility(View.INVISIBLE);
                }
            }
        });
    }

     /**
      * Sets the count to 60 and shows 60s at once, then ticks every 1000 ms starting immediately.
      * Each tick runs on the UI thread: while the count is above zero it keeps the button disabled
      * and shows the count, then decrements. Trace: the first tick shows 60s and leaves 59; the
      * tick that shows 1s leaves 0; the next tick, about 60 s after the start, finds 0, re-enables
      * the button, restores the get-code label, shuts the executor down and leaves -1.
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
                       if (getCountdown(ChangePhoneActivity.this) > 0) {
                           getCodeButtonView(ChangePhoneActivity.this).setEnabled(false);
                           getCodeButtonView(ChangePhoneActivity.this).setText(getCountdown(ChangePhoneActivity.this) + "s");
                       } else {
                           getCodeButtonView(ChangePhoneActivity.this).setEnabled(true);
                           getCodeButtonView(ChangePhoneActivity.this).setText(R.string.get_code);
                           getCountdownExecutor(ChangePhoneActivity.this).shutdown();
                       }
                       decrementCountdown(ChangePhoneActivity.this);
                   }
               });
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }
}
