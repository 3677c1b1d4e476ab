/*
 * Binds one collected-comic row: the cover, the title, the last-read chapter and the newest
 * chapter count, with the last two formatted through string resources. Implementing LoadMoreModule
 * turns on the library's load-more support for this adapter.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.MyApplication;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.bumptech.glide.Glide;

public class CollectQAdapter extends BaseQuickAdapter<CartoonBean, BaseViewHolder> implements LoadMoreModule{

    public CollectQAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, CartoonBean data) {
        // def_2 is shown while the cover loads and when it fails to load.
        Glide.with(holder.itemView)
                .load(data.getCoverUrl())
                .placeholder(R.drawable.def_2)
                .error(R.drawable.def_2)
                .into((ImageView) holder.getView(R.id.img));
        //setText(int viewId, CharSequence text):设置id为viewId的TextView的text
        holder.setText(R.id.title, data.getTitle());
        // Uses the application instance for resources, so MyApplication.instance must be set
        // before any row is bound.
        holder.setText(R.id.name, MyApplication.instance.getString(R.string.history_read_chapter,data.getName()));
        holder.setText(R.id.chapter, MyApplication.instance.getString(R.string.history_new_chapter,data.getNewNum()));
    }
}
