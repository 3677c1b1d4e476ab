/*
 * Receives the payment SDK's result for a URL intercepted by PayWebClient and maps its result code
 * to a message. It then queues a result dialog on PayActivity through runWhenResumed. If the
 * result also carries a return URL, the WebView is sent there via runOnUiThread.
 */
package com.dorteno.hsp.samadhicomics.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.H5PayCallback;

import com.alipay.sdk.util.H5PayResultModel;

public class PayH5Callback implements H5PayCallback {

  //<editor-fold desc="Properties">
  public final PayWebClient webClient;
  public final WebView webView;
  //</editor-fold>

  //<editor-fold desc="Constructor">
  public PayH5Callback(PayWebClient webClient, WebView webView) {
    this.webClient = webClient;
    this.webView = webView;
  }
  //</editor-fold>

  //<editor-fold desc="H5PayCallback">
  @Override public void onPayResult(final H5PayResultModel result) {
    // Only code "9000" leaves this true. Every other code, including unknown ones that fall to
    // default, keeps the activity open, so the dialog reloads the payment page instead.
    boolean finishActivity = true;
    String resultInfo = result.getReturnUrl();
    String statusCode = result.getResultCode();
    String resultContent;
    switch (statusCode) {
      case "9000":
        resultContent = "订单支付成功";
        // RESULT_OK is set before the dialog is queued, so it is already in place when the
        // dialog's button finishes the activity.
        webClient.activity.setResult(Activity.RESULT_OK);
        break;
      case "8000":
        resultContent = "正在处理中";
        finishActivity = false;
        break;
      case "4000":
        resultContent = "订单支付失败";
        finishActivity = false;
        break;
      case "6001":
        resultContent = "用户取消支付";
        finishActivity = false;
        break;
      case "6002":
        resultContent = "网络连接出错";
        finishActivity = false;
        break;
      case "5000":
        resultContent = "重复请求";
        finishActivity = false;
        break;
      default:
        resultContent = "支付失败";
        finishActivity = false;
        break;
    }
    // The dialog goes through runWhenResumed, while the URL load goes through runOnUiThread, which
    // posts to the main thread when the callback runs on another thread.
    webClient.activity.runWhenResumed(new PayResultDialogTask(this, resultContent, finishActivity));
    if (!TextUtils.isEmpty(resultInfo)) {
      webClient.activity.runOnUiThread(new PayLoadUrlTask(this, resultInfo));
    }
  }
  //</editor-fold>
}
