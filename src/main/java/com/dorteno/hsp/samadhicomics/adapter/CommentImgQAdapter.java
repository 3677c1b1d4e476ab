package com.dorteno.hsp.samadhicomics.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.R;

import unnamed.g3;

/**
 * 评论图片列表Adapter
 */
public class CommentImgQAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CommentImgQAdapter(int layoutResId) {
        super(layoutResId);
        e(R.id.delete_btn);
    }

    @Override
    public void convert(BaseViewHolder holder, String url) {
        // The row view itself is cast to ImageView, so the item layout's root must be an
        // ImageView.
        g3.u(holder.itemView)
                .t(url)
                .Y(R.mipmap.icon_login_reg)
                .k(R.mipmap.icon_login_reg)
                .z0((ImageView) holder.itemView);
    }
}
