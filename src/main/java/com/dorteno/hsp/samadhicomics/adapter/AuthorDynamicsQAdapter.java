package com.dorteno.hsp.samadhicomics.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.AuthorDynamicBean;

import unnamed.g3;

/**
 * Rows of an author's dynamics: author head, name, date and message, plus the linked cartoon's
 * cover, title and name.
 */
public class AuthorDynamicsQAdapter extends BaseQuickAdapter<AuthorDynamicBean, BaseViewHolder> {

    public AuthorDynamicsQAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, AuthorDynamicBean data) {
        // Hidden on every bind, so a recycled row never shows the follow button in this list.
        holder.setVisible(R.id.follow_btn, false);
        g3.u(holder.itemView)
                .t(data.getHeadUrl())
                .z0((ImageView) holder.getView(R.id.author_head));
        //setText(int viewId, CharSequence text):设置id为viewId的TextView的text
        holder.setText(R.id.author_name, data.getNickname());
        holder.setText(R.id.date, data.getCreatedAt());
        holder.setText(R.id.msg, data.getPublishNews());
        g3.u(holder.itemView)
                .t(data.getCartoonCoverUrl())
                .Y(R.drawable.def_4)
                .k(R.drawable.def_4)
                .z0((ImageView) holder.getView(R.id.cartoon_img));
        holder.setText(R.id.cartoon_name, data.getCartoonTitle());
        holder.setText(R.id.text1, data.getName());
    }
}
