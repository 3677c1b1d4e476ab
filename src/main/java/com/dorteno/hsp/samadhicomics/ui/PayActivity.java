/*
 * Hosts the top-up web page in a WebView. onCreate builds the base URL from the comics.pay system
 * property (or its default) plus the payment page path. initWebView then appends the token and app
 * id and loads the result. PayWebClient steers navigation inside the page, and the payment result
 * dialogs later reload urlBuilder's text, so the builder also serves as the page's reload address.
 * Back presses step through WebView history before leaving.
 */
package com.dorteno.hsp.samadhicomics.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;

import unnamed.AppIdUtils;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class PayActivity extends BaseActivity {

  /**
   * Holds the full page URL once initWebView has run. PayResultDialogListener reads it to reload
   * the page, so the query must be appended only once per activity.
   */
  public final StringBuilder urlBuilder = new StringBuilder();
  public UserInfoBean userInfo;
  public WebView webView;

  //<editor-fold desc="Public Methods">
  @Override public void onBackPressed() {
    // Back first steps through pages inside the WebView; the activity closes only when there is no
    // history.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }
  //</editor-fold>

  //<editor-fold desc="Lifecycle">
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.web_page_layout);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    userInfo  = new UserInfoBean(this);
    urlBuilder.append(System.getProperty("comics.pay", "https://api.comics.example/app/")).append("special/payment.html");

    initWebView();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // The null check covers the case where initWebView never assigned the view. removeAllViews and
    // then destroy release the WebView.
    if (webView != null) {
      webView.removeAllViews();
      webView.destroy();
    }
  }
  //</editor-fold>

  //<editor-fold desc="OnSlowClickListener">
  @Override public void onSlowClick(View v) {
    // back_btn is the only view that registers this activity as its listener.
    if (v.getId() == R.id.back_btn) {
      onBackPressed();
    }
  }
  //</editor-fold>

  //<editor-fold desc="Private Methods">
  @SuppressLint("SetJavaScriptEnabled")
  public final void initWebView() {
    View statusBarPlaceholder = findViewById(R.id.status_and_actionbar);
    ImageView backButton = findViewById(R.id.back_btn);
    TextView titleView = findViewById(R.id.title);
    webView = findViewById(R.id.web_view);

    titleView.setText(R.string.top_up);
    titleView.setSelected(true);
    backButton.setOnClickListener(this);
    statusBarPlaceholder.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

    WebSettings settings = webView.getSettings();
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setJavaScriptEnabled(true);
    settings.setSupportZoom(true);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setAppCacheEnabled(true);
    settings.setDomStorageEnabled(true);
    CookieManager.getInstance().setAcceptCookie(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // On API 21 and later, insecure subresources are never loaded into the page, while
      // third-party cookies are accepted for this WebView.
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }
    // The client is set before loadUrl so the first page's links and redirects already pass
    // through shouldOverrideUrlLoading.
    PayWebClient webClient = new PayWebClient(this);
    webView.setWebViewClient(webClient);

    String appID = AppIdUtils.getAppId(this);
    // Without an app id nothing is loaded: the page stays blank, a network error toast appears,
    // and urlBuilder keeps only the base URL.
    if (appID == null) {
      ToastUtils.show(this, getString(R.string.network_error));
    } else {
      // Example: token "abc" and app id "42" give "...payment.html?token=abc&appleid=42".
      urlBuilder.append("?token=").append(userInfo.getToken())
          .append("&appleid=").append(appID);
      webView.loadUrl(urlBuilder.toString());
    }
  }
  //</editor-fold>
}
