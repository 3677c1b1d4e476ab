/*
 * Settings screen that links to the nickname, phone, password and teen-mode screens and opens the
 * account-deletion and log-out dialogs. onCreate inflates the layout, lets it extend under the
 * status bar on API 23 and later, loads the user info and then wires the buttons to this activity.
 * Each tap lands in onSlowClick, which starts an activity or shows a dialog fragment. The user
 * info is read once at creation and is only used when the log-out dialog is built.
 */
package com.dorteno.hsp.samadhicomics.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.dialog.LogoffDialog;
import com.dorteno.hsp.samadhicomics.dialog.LogoutDialog;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.nonage.NonageActivity;

import unnamed.StatusBarUtils;

/**
 * 设置：账号资料、青少年模式、退出登录与注销账号的入口
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Built in onCreate; the log-out case reads its teen-mode password, so it must exist before
     * any click arrives.
     */
    public UserInfoBean userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_layout);
        // The layout flags are applied only from API 23; on older versions the content stays below
        // the status bar, while setupViews still adds the status-bar padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            //布局延伸到状态栏下方
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        userInfo = new UserInfoBean(this);
        // Must follow setContentView, since setupViews looks up views in the inflated layout.
        setupViews();
    }

    @Override
    public void onSlowClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.settings_nickname_btn:
                startActivity(new Intent(this, ChangeNickNameActivity.class));
                break;
            case R.id.settings_phone_btn:
                startActivity(new Intent(this, ChangePhoneActivity.class));
                break;
            case R.id.settings_pwd_btn:
                Intent intent = new Intent(this, ChangePwdActivity.class);
                intent.putExtra("type", 1);//1是修改密码
                startActivity(intent);
                break;
            case R.id.settings_nonage_btn:
                startActivity(new Intent(this, NonageActivity.class));
                break;
            case R.id.settings_logoff_btn:
                LogoffDialog.newInstance().show(getSupportFragmentManager(), "logoff");
                break;
            case R.id.logout_btn:
                // 设置了青少年模式密码时先校验密码
                LogoutDialog.newInstance(userInfo.getNonagePwd()).show(getSupportFragmentManager(), "logout");
                break;
            default:break;
        }
    }

    public final void setupViews() {
        View statusBar = findViewById(R.id.status_and_actionbar);
        statusBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        // Each id registered here needs a matching case in onSlowClick; an id without one falls to
        // the default and does nothing.
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.settings_nickname_btn).setOnClickListener(this);
        findViewById(R.id.settings_phone_btn).setOnClickListener(this);
        findViewById(R.id.settings_pwd_btn).setOnClickListener(this);
        findViewById(R.id.settings_nonage_btn).setOnClickListener(this);
        findViewById(R.id.settings_logoff_btn).setOnClickListener(this);
        findViewById(R.id.logout_btn).setOnClickListener(this);
    }
}
