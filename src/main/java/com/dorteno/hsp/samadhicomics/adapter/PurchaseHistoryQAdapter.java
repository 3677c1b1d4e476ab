/*
 * Binds purchase records, each a CartoonBean, into rows that show a cover, a title and a purchase
 * count. The count comes from the item's getNum, formatted through the purchase_count string
 * resource. The cover uses def_2 as both placeholder and error image.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;

import com.bumptech.glide.Glide;

/**
 * 购买记录列表适配器
 */
public class PurchaseHistoryQAdapter extends BaseQuickAdapter<CartoonBean,BaseViewHolder> {

    public PurchaseHistoryQAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonBean item) {
        Glide.with(helper.itemView).load(item.getCoverUrl()).placeholder(R.drawable.def_2).error(R.drawable.def_2).into((ImageView) helper.getView(R.id.img));
        // getNum is the only format argument of purchase_count, and the resulting text replaces
        // the purchase_num view's content.
        helper.setText(R.id.name,item.getTitle())
                .setText(R.id.purchase_num,getContext().getString(R.string.purchase_count,item.getNum()));
    }
}
