/*
 * Shows a list of comics, each with its cover, title, author nickname and intro, on top of
 * BaseAdapter. onCreateViewHolder inflates one item layout, and the holder looks up its four views
 * once. bindItem fills them from the base class's shared data list, and the base class also
 * supplies the item count and the click wiring.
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
import com.dorteno.hsp.samadhicomics.model.CartoonBean;

import com.bumptech.glide.Glide;

public class AuthorInfoListAdapter extends BaseAdapter<AuthorInfoListAdapter.AuthorInfoViewHolder, CartoonBean> {

    /**
     * Caches the four child views, so binding does not search the layout again each time the
     * holder is reused.
     */
    public class AuthorInfoViewHolder extends RecyclerView.ViewHolder{

        public ImageView rankImg;

        public TextView rankTitle;
        public TextView rankAuthor;
        public TextView rankProfile;


        public AuthorInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            rankImg  = itemView.findViewById(R.id.rank_img);
            rankTitle  = itemView.findViewById(R.id.rank_title);
            rankAuthor  = itemView.findViewById(R.id.rank_author);
            rankProfile = itemView.findViewById(R.id.rank_profile);
        }
    }

    @NonNull
    @Override
    public AuthorInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the parent's layout parameters
        // apply, while RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.author_info_recycler_item, parent, false);
        return new AuthorInfoViewHolder(itemView);
    }

    /**
     * Called from BaseAdapter.onBindViewHolder before the row's click listeners are attached.
     * position indexes data directly, so it must be below data.size().
     */
    @Override
    public void bindItem(@NonNull AuthorInfoListAdapter.AuthorInfoViewHolder holder, int position) {

        // 得到漫画信息 —— bean类
        CartoonBean cartoon = data.get(position);

        // 加载图片到ImageView控件。
        Glide.with(holder.rankImg)
                .load(cartoon.getCoverUrl1())
                .placeholder(R.drawable.def_4)
                .error(R.drawable.def_4)
                .into(holder.rankImg);

        // 设置其他 TextView
        holder.rankTitle.setText(cartoon.getTitle());
        holder.rankAuthor.setText(cartoon.getNickname());
        holder.rankProfile.setText(cartoon.getIntro());
    }
}
