/*
 * Lists users with an avatar, nickname, intro and follow button, on top of BaseAdapter. bindItem
 * fills each row from the shared data list and hands the follow button to bindClickListener. Taps
 * on that button then reach the base class's child-click listener with the row's position, while
 * taps elsewhere in the row use the base item listeners.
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

public class FansListAdapter extends BaseAdapter<FansListAdapter.FanViewHolder, UserBean>{

    public class FanViewHolder extends RecyclerView.ViewHolder {

        public ImageView headImg;
        public TextView nameView;
        public TextView introView;
        /**
         * An ImageView whose selected state shows whether the user is already followed.
         */
        public ImageView followBtn;

        public FanViewHolder(@NonNull View itemView) {
            super(itemView);
            headImg = itemView.findViewById(R.id.head_img);
            nameView = itemView.findViewById(R.id.name);
            introView = itemView.findViewById(R.id.intro);
            followBtn = itemView.findViewById(R.id.follow_btn);
        }
    }

    @NonNull
    @Override
    public FanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.follow_list_item_layout, parent, false);
        return new FanViewHolder(itemView);
    }

    @Override
    public void bindItem(@NonNull FansListAdapter.FanViewHolder holder, int position) {
        // 得到用户信息 —— bean类
        UserBean item = data.get(position);

        // 加载头像到ImageView控件。
        Glide.with(holder.headImg)
                .load(item.getHeadUrl())
                .placeholder(R.mipmap.user_head_def)
                .error(R.mipmap.user_head_def)
                .into(holder.headImg);
        // 设置其他 TextView
        holder.nameView.setText(item.getNickname());
        holder.introView.setText(item.getIntro());
        // The selected state follows getIsAttention, so a state-list drawable can change the
        // button's look. The state is set only here, so after a follow change the row must be
        // rebound to show it.
        holder.followBtn.setSelected(item.getIsAttention());
        //设置关注按钮的点击事件
        bindClickListener(holder.followBtn, position);
    }
}
