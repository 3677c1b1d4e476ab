/*
 * Renders reading-history entries through BaseQuickAdapter's layout-based binding: cover, title,
 * last-read chapter and newest chapter number. It implements LoadMoreModule so the list can page
 * in more records. Each row's R.id.btn is registered as a child-click target, so taps on it reach
 * the adapter's child-click listener.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.MyApplication;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.HistoryBean;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.bumptech.glide.Glide;

/**
 * 历史记录列表适配器
 */
public class HistoryQAdapter extends BaseQuickAdapter<HistoryBean,BaseViewHolder> implements LoadMoreModule {

    public HistoryQAdapter(int layoutResId) {
        super(layoutResId);
        addChildClickViewIds(R.id.btn);//加入子view点击
    }

    @Override
    public void convert(BaseViewHolder helper, HistoryBean item) {
        Glide.with(helper.itemView).load(item.getCoverUrl()).placeholder(R.drawable.def_2).error(R.drawable.def_2).into((ImageView) helper.getView(R.id.img));
        helper.setText(R.id.title,item.getTitle());
        // These strings are read through MyApplication.instance, not the row's context, so that
        // instance must already be set when the first row binds. The name fills
        // history_read_chapter and the new chapter number fills history_new_chapter.
        helper.setText(R.id.name, MyApplication.instance.getString(R.string.history_read_chapter,item.getName()));
        helper.setText(R.id.chapter, MyApplication.instance.getString(R.string.history_new_chapter,item.getNewNum()));
    }
}
