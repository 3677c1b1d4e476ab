/*
 * Binds comics for a sorted list that loads more pages through LoadMoreModule: a cover, a name and
 * a chapter line.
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

public class SortListQAdapter extends BaseQuickAdapter<CartoonBean, BaseViewHolder> implements LoadMoreModule {

    public SortListQAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonBean item) {
        Glide.with(helper.itemView)
                .load(item.getCoverUrl())
                .placeholder(R.drawable.def_3)
                .error(R.drawable.def_3)
                .into((ImageView) helper.getView(R.id.img));

        helper.setText(R.id.name, item.getTitle());

        final String desc;
        // 1 shows the newest chapter number and 2 the total chapter count, both formatted with
        // getNum().
        if (item.getUpdateStatus() == 1) {
            desc = MyApplication.instance.getString(R.string.new_chapter, item.getNum());
        } else if (item.getUpdateStatus() == 2) {
            desc = MyApplication.instance.getString(R.string.total_chapter, item.getNum());
        } else {
            // Any other status gives an empty string rather than skipping setText, so a recycled
            // row does not keep a chapter line from an earlier item.
            desc = "";
        }
        helper.setText(R.id.chapter, desc);
    }
}
