package com.dorteno.hsp.samadhicomics.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.MyApplication;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;

import unnamed.de;
import unnamed.g3;
import unnamed.n3;

/**
 * Grid cell for one comic showing its cover, title and chapter line.
 */
public class RecItemListQAdapter extends BaseQuickAdapter<CartoonBean, BaseViewHolder> implements de {

    public RecItemListQAdapter(int listItemResId) {
        super(listItemResId);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonBean item) {

        g3.u(helper.itemView)
                .t(item.getCoverUrl())
                .Y(R.drawable.def_3)
                .k(R.drawable.def_3)
                .z0((ImageView) helper.getView(R.id.img));

        // Chapter number 1 uses the current-chapter string and any other number the has-read
        // string. Both receive the number as a format argument.
        helper.setText(R.id.name, item.getTitle())
                .setText(R.id.chapter,
                        MyApplication.instance.getString(item.getNum() == 1 ? R.string.current_chapter : R.string.has_read_chapter, item.getNum()));
    }
}
