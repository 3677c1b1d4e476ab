/*
 * Recomputes the pay dialog's enoughFunds flag whenever the payment option changes and relabels
 * the ok button to match. rb_1 needs a balance of at least 50, and rb_2 needs at least one
 * voucher. For example, a balance of 49 with rb_1 gives false and the pay_dialog_ok_1 text, so an
 * ok tap opens PayActivity.
 */
package com.dorteno.hsp.samadhicomics.dialog;

import android.widget.RadioGroup;

import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.LockChapterBean;

public class PaymentSelectListener implements RadioGroup.OnCheckedChangeListener {
    public final ChapterObserver observer;
    public final LockChapterBean d;

    public PaymentSelectListener(ChapterObserver observer, LockChapterBean d) {
        this.observer = observer;
        this.d = d;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_1) {
            PayDialog.setEnoughFunds(observer.dialog, d.getMeibinum() >= 50);
        }
        if (checkedId == R.id.rb_2) {
            PayDialog.setEnoughFunds(observer.dialog, d.getReadingvouchernum() > 0);
        }
        // Any other id leaves the flag as it was and only refreshes the label from it.
        observer.okButton.setText(PayDialog.isEnoughFunds(observer.dialog) ? R.string.pay_dialog_ok_2 : R.string.pay_dialog_ok_1);
    }
}
