/*
 * Binds each CartoonBean row of a recommendation list. Glide loads the cover into the img view,
 * using one drawable as both placeholder and error image, and the name and chapter texts come from
 * the item. LoadMoreModule enables the quick adapter's load-more support.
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
import com.bumptech.glide.RequestBuilder;

public class RecItemListQAdapter extends BaseQuickAdapter<CartoonBean, BaseViewHolder> implements LoadMoreModule {

    public RecItemListQAdapter(int listItemResId) {
        super(listItemResId);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonBean item) {

        Glide.with(helper.itemView)
                .load(item.getCoverUrl())
                .placeholder(R.drawable.def_3)
                .error(R.drawable.def_3)
                .into((ImageView) helper.getView(R.id.img));

        // A num of 1 picks the current-chapter string and any other value the has-read string;
        // both are formatted with num.
        helper.setText(R.id.name, item.getTitle())
                .setText(R.id.chapter,
                        MyApplication.instance.getString(item.getNum() == 1 ? R.string.current_chapter : R.string.has_read_chapter, item.getNum()));
    }
}
