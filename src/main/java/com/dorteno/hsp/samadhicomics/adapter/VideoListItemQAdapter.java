/*
 * Binds videos into a load-more list, showing each title and a thumbnail that falls back to a
 * default drawable while loading or when the load fails.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.VideoBean;

import com.bumptech.glide.Glide;

public class VideoListItemQAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> implements LoadMoreModule {

    public VideoListItemQAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, VideoBean item) {
        helper.setText(R.id.text, item.getTitle());
        Glide.with(helper.itemView)
                .load(item.getVideoimage())
                .placeholder(R.drawable.def_2)
                .error(R.drawable.def_2)
                .into((ImageView) helper.getView(R.id.img));
    }
}
