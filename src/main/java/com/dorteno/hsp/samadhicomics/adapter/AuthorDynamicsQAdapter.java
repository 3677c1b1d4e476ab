/*
 * Fills one row of an author's activity feed through the quick-adapter library. convert receives a
 * row holder and one item, loads the author's avatar and the comic's cover with Glide, and writes
 * the nickname, date, message, comic title and name into the row's text views.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.AuthorDynamicBean;

import com.bumptech.glide.Glide;

public class AuthorDynamicsQAdapter extends BaseQuickAdapter<AuthorDynamicBean, BaseViewHolder> {

    public AuthorDynamicsQAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, AuthorDynamicBean data) {
        // The follow button is hidden in every feed row. setVisible(false) makes it invisible
        // rather than gone, so it still takes up its space.
        holder.setVisible(R.id.follow_btn, false);
        Glide.with(holder.itemView)
                .load(data.getHeadUrl())
                .into((ImageView) holder.getView(R.id.author_head));
        //setText(int viewId, CharSequence text):设置id为viewId的TextView的text
        holder.setText(R.id.author_name, data.getNickname());
        holder.setText(R.id.date, data.getCreatedAt());
        holder.setText(R.id.msg, data.getPublishNews());
        // The cover shows def_4 both while it loads and when loading fails; the avatar above has
        // no such fallback.
        Glide.with(holder.itemView)
                .load(data.getCartoonCoverUrl())
                .placeholder(R.drawable.def_4)
                .error(R.drawable.def_4)
                .into((ImageView) holder.getView(R.id.cartoon_img));
        holder.setText(R.id.cartoon_name, data.getCartoonTitle());
        holder.setText(R.id.text1, data.getName());
    }
}
