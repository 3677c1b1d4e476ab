/*
 * Handles the OK button of the payment result dialog. On success it finishes PayActivity, whose
 * result is already RESULT_OK. Otherwise it closes the dialog and reloads the URL held in the
 * activity's urlBuilder, which returns the user to the top-up page.
 */
package com.dorteno.hsp.samadhicomics.ui;

import android.content.DialogInterface;

public class PayResultDialogListener implements DialogInterface.OnClickListener {

  //<editor-fold desc="Properties">
  public final PayResultDialogTask task;
  //</editor-fold>

  //<editor-fold desc="Constructor">
  public PayResultDialogListener(PayResultDialogTask task) {
    this.task = task;
  }
  //</editor-fold>

  //<editor-fold desc="DialogInterface.OnClickListener">
  @Override public void onClick(DialogInterface dialog, int which) {
    if (task.finishActivity) {
      task.callback.webClient.activity.finish();
    } else {
      dialog.dismiss();
      task.callback.webClient.activity.webView
          .loadUrl(task.callback.webClient.activity.urlBuilder.toString());
    }
  }
  //</editor-fold>
}
