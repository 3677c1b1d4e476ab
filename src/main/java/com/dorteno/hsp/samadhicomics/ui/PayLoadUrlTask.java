/*
 * Runnable that loads a payment result's return URL into the callback's WebView. PayH5Callback
 * posts it with runOnUiThread because WebView calls belong on the UI thread.
 */
package com.dorteno.hsp.samadhicomics.ui;

public class PayLoadUrlTask implements Runnable {

  //<editor-fold desc="Properties">
  public final PayH5Callback callback;
  public final String url;
  //</editor-fold>

  //<editor-fold desc="Constructor">
  public PayLoadUrlTask(PayH5Callback callback, String url) {
    this.callback = callback;
    this.url = url;
  }
  //</editor-fold>

  //<editor-fold desc="Runnable">
  @Override public void run() {
    callback.webView.loadUrl(url);
  }
  //</editor-fold>
}
