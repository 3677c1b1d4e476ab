/*
 * Runnable that shows the payment result message in a CommonDialog with a single OK button. The
 * finishActivity flag it carries is read by PayResultDialogListener to choose between closing
 * PayActivity and reloading the payment page.
 */
package com.dorteno.hsp.samadhicomics.ui;

import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.dialog.CommonDialog;

public class PayResultDialogTask implements Runnable {

  //<editor-fold desc="Properties">
  public final PayH5Callback callback;
  public final String message;
  public final boolean finishActivity;
  //</editor-fold>

  //<editor-fold desc="Constructor">
  public PayResultDialogTask(PayH5Callback callback, String message, boolean finishActivity) {
    this.callback = callback;
    this.message = message;
    this.finishActivity = finishActivity;
  }
  //</editor-fold>

  //<editor-fold desc="Public Methods">
  @Override public void run() {
    CommonDialog dialog = new CommonDialog.Builder(callback.webClient.activity)
        .setMessage(message)
        .setPositiveButton(R.string.ok, new PayResultDialogListener(this))
        .build();
    // Showing the dialog fragment goes through the activity's support FragmentManager under the
    // tag "pay status". PayH5Callback therefore queues this task with runWhenResumed rather than
    // running it directly.
    dialog.show(callback.webClient.activity.getSupportFragmentManager(), "pay status");
  }
  //</editor-fold>
}
