/*
 * Binds a list of UserBean entries into RecyclerView rows that show an avatar, a nickname, an
 * intro line and a follow button. onCreateViewHolder inflates the row layout, and FollowViewHolder
 * looks up the four child views once per row. bindItem then fills them from the inherited data
 * list at the given position, and routes the button's click through the inherited
 * bindClickListener.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.UserBean;

import com.bumptech.glide.Glide;

/**
 * 关注列表适配器
 */
public class FollowListAdapter extends BaseAdapter<FollowListAdapter.FollowViewHolder, UserBean> {

    @Override
    public void bindItem(@NonNull FollowViewHolder holder, int position) {
        UserBean userBean = data.get(position);
        // The placeholder and the error image are the same default head image, so an avatar whose
        // URL is missing or fails to load looks the same as one that is still loading.
        Glide.with(holder.headImage).load(userBean.getHeadUrl()).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).into(holder.headImage);
        holder.nameText.setText(userBean.getNickname());
        // The qianming string resource is the format pattern, and the intro is its only argument.
        holder.introText.setText(String.format(holder.itemView.getContext().getString(R.string.qianming),userBean.getIntro()));

        // Each bind sets the button to selected, so a recycled row always ends up selected
        // whatever its previous item was.
        holder.followButton.setSelected(true);

        // The listener gets the position this row was bound at.
        bindClickListener(holder.followButton,position);
    }

    @NonNull
    @Override
    public FollowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot means the parent only supplies layout params, and
        // RecyclerView adds the view itself later.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_list_item_layout,parent,false);
        return new FollowViewHolder(itemView);
    }

    public class FollowViewHolder extends RecyclerView.ViewHolder{
        public ImageView headImage;
        public TextView nameText;
        public TextView introText;
        public ImageView followButton;
        public FollowViewHolder(@NonNull View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.head_img);
            nameText = itemView.findViewById(R.id.name);
            introText = itemView.findViewById(R.id.intro);
            followButton = itemView.findViewById(R.id.follow_btn);
        }
    }
}
