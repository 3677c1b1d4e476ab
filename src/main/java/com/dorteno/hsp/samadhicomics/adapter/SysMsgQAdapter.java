/*
 * Binds system messages, each showing its creation date and message text, into a list that
 * supports load-more paging.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.SysMsgBean;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class SysMsgQAdapter extends BaseQuickAdapter<SysMsgBean, BaseViewHolder> implements LoadMoreModule {

    public SysMsgQAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, SysMsgBean item) {
        helper.setText(R.id.date, item.getCreatedAt()).setText(R.id.msg, item.getValue());
    }
}
