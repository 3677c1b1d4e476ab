package com.dorteno.hsp.samadhicomics.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.VideoBean;

import unnamed.g3;

/**
 * Video list rows.
 */
public class VideoListItemQAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

    public VideoListItemQAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void m(BaseViewHolder helper, VideoBean item) {
        // Rows show the video title and its image, with def_2 as placeholder.
        helper.setText(R.id.text, item.getTitle());
        g3.u(helper.itemView)
                .t(item.getVideoimage())
                .Y(R.drawable.def_2)
                .k(R.drawable.def_2)
                .z0((ImageView) helper.getView(R.id.img));
    }
}
