/*
 * Supplies banner pages. Each page loads the item's Android cover into R.id.image, and def_7 shows
 * while the image loads or if loading fails.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.HomeBean;
import com.dorteno.hsp.samadhicomics.widget.banner.BannerAdapter;

import com.bumptech.glide.Glide;

public class HomeBannerAdapter extends BannerAdapter<HomeBean.BannerListBean,BaseViewHolder>{
    public HomeBannerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, HomeBean.BannerListBean item) {
        // The cast needs R.id.image in the page layout to be an ImageView. The load is bound to
        // the page view, so it follows that view's lifecycle.
        Glide.with(helper.itemView).load(item.getAndroidCover()).placeholder(R.drawable.def_7).error(R.drawable.def_7).into((ImageView) helper.getView(R.id.image));
    }

    /**
     * Every page uses the same colour, 0 (transparent).
     */
    @Override
    public int getItemColor(int position) {
        return 0;
    }
}
