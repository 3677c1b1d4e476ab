/*
 * Binds recommended comics into rows that show a cover image, a title and a chapter line. The
 * cover is loaded with Glide, which shows a fixed default drawable while loading and on failure.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.MyApplication;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;

import com.bumptech.glide.Glide;

public class SearchRecommendQAdapter extends BaseQuickAdapter<CartoonBean, BaseViewHolder> {

    public SearchRecommendQAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonBean item) {
        Glide.with(helper.itemView)
                .load(item.getCoverUrl())
                .placeholder(R.drawable.def_4)
                .error(R.drawable.def_4)
                .into((ImageView) helper.getView(R.id.img));

        // Both string resources take the number as a format argument. A count of exactly 1 picks
        // current_chapter, and any other count, including 0, picks has_read_chapter.
        helper.setText(R.id.title, item.getTitle())
                .setText(R.id.chapter, MyApplication.instance.getString(
                        item.getNum() == 1 ? R.string.current_chapter : R.string.has_read_chapter, item.getNum()));
    }
}
