/*
 * Shows a comic's chapters as cover-and-name items in reverse order. setCartoon keeps only the
 * chapter list, copied into a fresh bean and reversed, and then refreshes every item.
 * onBindViewHolder reads items from that reversed list and reports each tap to the listener set
 * through setClickListener, using the reversed position.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;
import com.dorteno.hsp.samadhicomics.model.ChapterBean;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.OnPositionClickListener;
import com.bumptech.glide.Glide;

public class ChapterHorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * After setCartoon this holds only the reversed chapter list; no other field of the passed
     * bean is carried over.
     */
    public CartoonBean cartoon = new CartoonBean();//一本漫画的所有章节信息

    public ChapterHorAdapter(Context context){
        this.context = context;
    }

    public OnPositionClickListener clickListener;

    /**
     * 设置章节的点击回调
     */
    public void setClickListener(OnPositionClickListener clickListener) {
        this.clickListener = clickListener;
    }



    /**
     * 设置一本漫画的所有章节信息，章节列表会被倒序
     */
    public void setCartoon(CartoonBean cartoon) {
        // Reverses a copy, so the caller's list (the catalog's too) keeps its order.
        this.cartoon = new CartoonBean();
        this.cartoon.setCartoonNoods(new ArrayList<>(cartoon.getCartoonNoods()));
        Collections.reverse(this.cartoon.getCartoonNoods());
        notifyDataSetChanged();
    }


    /**
     * 返回子项总数
     */
    @Override
    public int getItemCount() {
        return cartoon.getCartoonNoods().size();
    }

    /**
     * 绑定每个子项的数据
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ChapterBean chapter = cartoon.getCartoonNoods().get(position);
        // Holders come only from onCreateViewHolder, which always builds this ViewHolder, so the
        // cast holds.
        ViewHolder p= (ViewHolder) holder;
        p.nameText.setText(chapter.getName());
        Glide.with(context)
                .load(chapter.getCoverUrl())
                .placeholder(R.drawable.def_4)
                .error(R.drawable.def_4)
                .into(p.coverImg);

        //给每个Item设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is in reversed order. With 10 chapters, tapping the first item
                // shown gives 0, which is index 9 in the caller's list. clickListener is called
                // directly, so it must be set before any item can be tapped.
                clickListener.onPositionClick(position);
            }
        });

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chapterhor_layout, null);
        return new ViewHolder(view);
    }

    /**
     * 定义内部类继承RecyclerView.ViewHolder,在这里获取子项布局的名字和图片
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder and kept final.
         */
        public final ImageView coverImg;
        public final TextView nameText;
        public ViewHolder(View view) {
            super(view);
            coverImg = itemView.findViewById(R.id.iv_chapter_pic);
            nameText = itemView.findViewById(R.id.tv_chapter_name);
        }

    }
}
