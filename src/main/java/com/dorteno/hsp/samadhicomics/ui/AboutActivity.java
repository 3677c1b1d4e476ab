/*
 * Shows the about screen: the app version and links to the user agreement and privacy policy. On
 * API 23 and later, onCreate lets the content draw under the status bar. setupViews then pads the
 * top bar by the status bar height so that bar stays visible below the system icons. Clicks reach
 * onSlowClick through BaseActivity, which drops rapid repeat taps. onSlowClick maps each button id
 * to finishing, opening AgreementActivity or opening WebPageActivity.
 */
package com.dorteno.hsp.samadhicomics.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.ui.main.MainActivity;

import unnamed.StatusBarUtils;

/**
 * 关于我们：当前版本、用户协议与隐私政策
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            //布局延伸到状态栏下方
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setupViews();
    }

    @Override
    public void onSlowClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.user_agreement_btn:
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            case R.id.privacy_policy_btn:
                Intent intent = new Intent(this, WebPageActivity.class);
                // The address joins the web base, read from the comics.web system property or a
                // built-in base when unset, with the privacy page path. The join needs the base to
                // end in a slash.
                intent.putExtra("url", System.getProperty("comics.web", "https://app.comics.example/app/") + "special/privacyAgreement.html");
                startActivity(intent);
                break;
            default:break;
        }
    }

    public final void setupViews() {
        View statusBar = findViewById(R.id.status_and_actionbar);
        TextView versionText = findViewById(R.id.about_version);
        statusBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        // MainActivity.CURRENT_VERSION is formatted into the about_summary string resource.
        versionText.setText(getString(R.string.about_summary, MainActivity.CURRENT_VERSION));

        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.user_agreement_btn).setOnClickListener(this);
        findViewById(R.id.privacy_policy_btn).setOnClickListener(this);
    }
}
