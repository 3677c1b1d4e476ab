/*
 * Binds plain strings into rows whose root view is itself a TextView, for example tag chips in a
 * flow layout.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SearchFlowQAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchFlowQAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        // The cast works only if the item layout's root is a TextView, since no child id is looked
        // up.
        TextView textView = (TextView) helper.itemView;
        textView.setText(item);
    }
}
