package com.dorteno.hsp.samadhicomics.ui;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.dorteno.hsp.samadhicomics.R;

import java.util.HashMap;

import unnamed.ToastUtils;

public class PayWebClient extends WebViewClient {

  //<editor-fold desc="Properties">
  public final PayActivity activity;
  //</editor-fold>

  //<editor-fold desc="Constructor">
  public PayWebClient(PayActivity activity) {
    this.activity = activity;
  }
  //</editor-fold>

  // Pages with certificate errors are not loaded
  @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    handler.cancel();
  }

  @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Only another app can handle this scheme. When none is installed, startActivity throws
    // ActivityNotFoundException, which is caught here and turned into a toast.
    if (url.startsWith("weixin://")) {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
      } catch (Exception e) {
        ToastUtils.show(activity, activity.getString(R.string.wechat_not_installed));
      }
    } else if (url.contains("https://wx.tenpay.com")) {
      HashMap<String, String> extra = new HashMap<>();
      // The header is passed through loadUrl's extra-headers map and applies to this one request.
      extra.put("Referer", "http://hd.pay.example/");
      view.loadUrl(url, extra);
    } else if (!(new PayTask(activity).payInterceptorWithUrl(url, true, new PayH5Callback(this, view)))) {
      if (url.startsWith("http")) {
        view.loadUrl(url);
      }
    }
    return true;
  }
}
