/*
 * Binds voucher rows that show a count and an expiry line. When the voucher is close to expiring,
 * a notice is added to the expiry line and coloured.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.VouchersBean;

public class VouchersQAdapter extends BaseQuickAdapter<VouchersBean, BaseViewHolder> {

    public VouchersQAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, VouchersBean item) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getContext().getString(R.string.expiring_date, item.getFinishedAt()));
        // The span starts at length minus 4, so it covers exactly the last four characters of the
        // appended becoming_due text.
        if (item.isIslastime()) {
            ssb.append(getContext().getString(R.string.becoming_due));
            // colour the last four characters
            ssb.setSpan(new ForegroundColorSpan(0xffd81e06),
                    ssb.length() - 4, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The count is turned into a String first, because BaseViewHolder also has a setText(int,
        // int) overload that reads the second int as a string resource id.
        helper.setText(R.id.vouchers_count, String.valueOf(item.getNums()))
                .setText(R.id.expiring_date, ssb);
    }
}
