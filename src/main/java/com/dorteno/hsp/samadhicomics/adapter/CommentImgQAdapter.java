/*
 * Shows one image per cell from a list of URL strings, with a fixed icon while an image loads or
 * when it fails.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.R;

import com.bumptech.glide.Glide;

/**
 * 评论图片列表Adapter
 */
public class CommentImgQAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CommentImgQAdapter(int layoutResId) {
        super(layoutResId);
        // Registers delete_btn so the library forwards its taps to the adapter's child-click
        // listener.
        addChildClickViewIds(R.id.delete_btn);
    }

    @Override
    public void convert(BaseViewHolder holder, String url) {
        // The root of the item layout is cast to ImageView, so it must be one.
        Glide.with(holder.itemView)
                .load(url)
                .placeholder(R.mipmap.icon_login_reg)
                .error(R.mipmap.icon_login_reg)
                .into((ImageView) holder.itemView);
    }
}
