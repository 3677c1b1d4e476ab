/*
 * Shows the user agreement page in a WebView under a header padded for the status bar, and the
 * back button closes the screen. onCreate sets the layout, lets it extend under the status bar on
 * API 23 and up, then calls setupViews, which binds the views and loads the page.
 */
package com.dorteno.hsp.samadhicomics.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;

import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;
import unnamed.StatusBarUtils;

public class AgreementActivity extends BaseActivity {

    public View statusBar;
    public WebView webView;
    public ImageView backButton;
    /**
     * Built once per instance: the base comes from the comics.web system property when set, else
     * the default, and the page path is appended with no separator, so any base must end in a
     * slash.
     */
    public final String agreementUrl = System.getProperty("comics.web", "https://app.comics.example/app/") + "special/userAgreement.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_activity_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            //布局延伸到状态栏下方
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setupViews();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupViews() {
        statusBar = findViewById(R.id.status_and_actionbar);
        webView = findViewById(R.id.web_view);
        backButton = findViewById(R.id.back_btn);
        statusBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        backButton.setOnClickListener(new OnSlowClickListener() {
            @Override
            public void onSlowClick(View v) {
                finish();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(agreementUrl);
    }
}
