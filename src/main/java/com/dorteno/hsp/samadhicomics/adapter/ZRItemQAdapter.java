/*
 * Binds videos into rows with a thumbnail and a title. No placeholder is set, so a recycled image
 * keeps its old picture until Glide replaces it.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.VideoBean;

import com.bumptech.glide.Glide;

public class ZRItemQAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, VideoBean item) {
        Glide.with(helper.itemView).load(item.getVideoimage()).into((ImageView) helper.getView(R.id.img));
        helper.setText(R.id.text, item.getTitle());
    }

    /**
     * Passes 0 as the layout id, and its protected access keeps it to subclasses and this package.
     */
    protected ZRItemQAdapter() {
        super(0);
    }
}
