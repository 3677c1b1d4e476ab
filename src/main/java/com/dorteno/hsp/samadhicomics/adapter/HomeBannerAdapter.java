package com.dorteno.hsp.samadhicomics.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.HomeBean;
import com.dorteno.hsp.samadhicomics.widget.banner.BannerAdapter;

import unnamed.ImageLoader;

/**
 * Banner pages only load a cover image. The placeholder also stands in when loading fails.
 */
public class HomeBannerAdapter extends BannerAdapter<HomeBean.BannerListBean,BaseViewHolder>{
    public HomeBannerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, HomeBean.BannerListBean item) {
        ImageLoader.with(helper.itemView).load(item.getAndroidCover()).placeholder(R.drawable.def_7).error(R.drawable.def_7).into((ImageView) helper.getView(R.id.image));
    }

    /**
     * Every page uses the same view type, 0, so all pages share one layout.
     */
    @Override
    public int getViewType(int position) {
        return 0;
    }
}
