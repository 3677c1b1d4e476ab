/*
 * Shows search suggestions and colours each occurrence of the current keyword inside them. The
 * keyword is not set on its own: setList takes it out of the front of the incoming list and keeps
 * it in a field, and convert then uses that field while binding each row. So setList must have run
 * before any row is bound.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.R;

import java.util.Collection;
import java.util.List;

public class SearchAutoQAdapter extends BaseQuickAdapter<String, BaseViewHolder>{
    /**
     * Set only by setList, and convert reads it. If setList gets null, the keyword from the
     * previous call stays.
     */
    public String keyword;

    public SearchAutoQAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(item);
        int index = 0;
        // highlight every occurrence of the keyword; an empty keyword highlights nothing
        while (keyword.length() > 0 && (index = item.indexOf(keyword, index)) >= 0) {
            ssb.setSpan(new ForegroundColorSpan(0xff05abc9), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search goes on past the end of each match, so matches never overlap. For "one
            // piece one" with keyword "one", spans cover 0–3 and 10–13. For "aaa" with "aa", only
            // 0–2 is coloured.
            index = index + keyword.length();
        }

        helper.setText(R.id.text, ssb);
    }

    @Override
    public void setList(Collection<? extends String> data) {
        // the first element carries the keyword, not an item
        if (data != null) {
            // data must be a mutable List whose first element is the keyword. The rows then show
            // only the elements that come after it.
            keyword = ((List<? extends String>) data).remove(0);
        }
        super.setList(data);
    }
}
