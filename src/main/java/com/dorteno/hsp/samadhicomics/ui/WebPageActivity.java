package com.dorteno.hsp.samadhicomics.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;

import unnamed.StatusBarUtils;

/**
 * 网页
 */

public class WebPageActivity extends BaseActivity {
    private WebView webView;
    private TextView titleView;
    private String url;
    private String pageTitle;


    @Override
    public void onBackPressed()
    {
        // Back walks the page history first, and the activity closes only when no history is left.
        if (webView.canGoBack()){
            webView.goBack();
            // An empty or null pageTitle means the title follows the page, so it is refreshed from
            // the current history entry after going back.
            if (TextUtils.isEmpty(pageTitle)){
                WebHistoryItem currentItem = webView.copyBackForwardList().getCurrentItem();
                if (currentItem != null)
                    titleView.setText(currentItem.getTitle());
            }
        } else
            super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_page_layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Either extra may be absent. A null title makes TextUtils.isEmpty true, so the page's own
        // title is shown instead.
        url = getIntent().getStringExtra("url");
        pageTitle = getIntent().getStringExtra("title");

        initWebView();
    }

    @Override
    public void onSlowClick(View v)
    {
        int viewId = v.getId();
        if (viewId == R.id.back_btn){
            // Routes the toolbar button through onBackPressed so it walks web history like the
            // system back key.
            onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        View statusBar = findViewById(R.id.status_and_actionbar);
        ImageView backButton = findViewById(R.id.back_btn);
        titleView = findViewById(R.id.title);
        webView = findViewById(R.id.web_view);

        titleView.setText(pageTitle);
        titleView.setSelected(true);
        backButton.setOnClickListener(this);

        statusBar.setPadding(0,StatusBarUtils.getStatusBarHeight(this), 0, 0);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(true);

        // A wide viewport with overview mode lets pages that declare a wide layout start zoomed
        // out to fit the screen width.
        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks http subresources on https pages. The setting exists only from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                if (TextUtils.isEmpty(pageTitle)) {
                    titleView.setText(title);
                }
            }
        };

        webView.setWebChromeClient(webChromeClient);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                if (url.startsWith("detail://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }else if (url.startsWith("http://") || url.startsWith("https://")) {
                    // super returns false here, which lets the WebView load the http or https page
                    // itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Any other scheme is consumed without loading anything.
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);

        // Loading starts only after both clients are set, so the first page's title and link loads
        // already go through them.
        webView.loadUrl(url);

    }

}
