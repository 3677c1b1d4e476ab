/*
 * Fills the pay dialog's views when the observed chapter result has status 0 and carries a
 * LockChapterBean, and dismisses the dialog when status 0 carries any other data. Any other status
 * leaves the dialog untouched. After setting the chapter and balance texts, it installs a
 * PaymentSelectListener on the pay group and runs that listener once for rb_1. This way the ok
 * button text and the dialog's enoughFunds flag match the first option before the user picks
 * anything.
 */
package com.dorteno.hsp.samadhicomics.dialog;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.LockChapterBean;

import com.dorteno.hsp.samadhicomics.util.Resource;

public class ChapterObserver implements Observer<Resource<Object>> {
    public final PayDialog dialog;
    public final TextView okButton;

    public ChapterObserver(PayDialog dialog, TextView okButton) {
        this.dialog = dialog;
        this.okButton = okButton;
    }

    @Override
    public void onChanged(Resource<Object> apiResult) {
        if (apiResult.status == 0) {
            if (apiResult.data instanceof LockChapterBean) {
                LockChapterBean d = (LockChapterBean) apiResult.data;
                // The voucher option is only made visible here, when the voucher count is nonzero;
                // nothing in this method hides it.
                if (d.getReadingvouchernum() != 0) {
                    PayDialog.getVoucherRadio(dialog).setVisibility(View.VISIBLE);
                }
                PayDialog.getChapterNameText(dialog)
                        .setText(dialog.getString(R.string.catalog_index, d.getReadCartoonNood().getNum(), d.getReadCartoonNood().getName()));
                PayDialog.getBalanceText(dialog)
                        .setText(dialog.getString(R.string.pay_dialog_balance, d.getMeibinum(), d.getReadingvouchernum()));
                RadioGroup.OnCheckedChangeListener checkedChangeListener = new PaymentSelectListener(this, d);
                PayDialog.getPayGroup(dialog).setOnCheckedChangeListener(checkedChangeListener);
                // Setting a RadioGroup listener does not fire it, so it is called directly with
                // rb_1 to seed enoughFunds and the button label from the fresh balances.
                checkedChangeListener.onCheckedChanged(PayDialog.getPayGroup(dialog), R.id.rb_1);
            } else {
                dialog.dismiss();
            }
        }
    }
}
