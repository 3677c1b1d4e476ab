/*
 * Binds one top-level comment: the author's name, date, text and avatar, an optional grid of
 * attached images, and a preview of replies followed by the total reply count. The replies are
 * built into one styled string, with colored nicknames, an icon for replies that have a picture
 * and a colored count line, shown in a single TextView. Image URLs come from a comma-separated
 * field and get their own nested adapter, whose item clicks open PreviewImgActivity at the tapped
 * index.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.CommentBean;
import com.dorteno.hsp.samadhicomics.ui.previewimg.PreviewImgActivity;

import java.util.ArrayList;
import java.util.Arrays;

import android.text.style.ImageSpan;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * 一级评论列表Adapter
 */
public class FirstCommentQAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    public FirstCommentQAdapter(int layoutResId) {
        super(layoutResId);
        // Taps on these three views are reported through the adapter's child-click listener.
        addChildClickViewIds(R.id.r_text, R.id.img_card, R.id.name);
    }

    @Override
    public void convert(BaseViewHolder holder, CommentBean comment) {
        //setText(int viewId, CharSequence text):设置id为viewId的TextView的text
        holder.setText(R.id.name, comment.getNickname());
        holder.setText(R.id.date, comment.getCreatedAt());
        holder.setText(R.id.text, comment.getValue());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        TextView tv = holder.getView(R.id.r_text);
        if (comment.getComment() != null && comment.getComment().size() > 0) {
            //只显示最多3条回复的评论
            int cnt = 0;
            for (CommentBean r : comment.getComment()) {
                // At most three replies are shown, but the count line still gives the full total
                // from getRows.
                if (cnt >= 3) {
                    break;
                }
                String nickname = r.getNickname();
                builder.append(nickname).append(": ");
                // Start of the nickname just appended. Example: an empty builder and the nickname
                // 'Ann' give length 5 after 'Ann: ', so start is 5 - 3 - 2 = 0 and the span covers
                // 'Ann: '. The nickname and value must be non-null, since their length and split
                // are used directly.
                int start = builder.length() - nickname.length() - 2;
                // Colors the nickname blue with no underline. onClick is empty, so the span only
                // styles the name.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(0xFF4CA9FF);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {

                    }
                }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The value is split on a fixed delimiter and the pieces are appended back to
                // back, which removes every occurrence of the delimiter from the shown text.
                String[] splits = r.getValue().split("8833567964");
                for (String split : splits) {
                    builder.append(split);
                }
                if (!TextUtils.isEmpty(r.getPicture())) {
                    // The space separates the text from the icon. The ImageSpan covers only the
                    // trailing "p" character.
                    builder.append(" p");
                    builder.setSpan(new ImageSpan(tv.getContext(),
                            R.drawable.ic_text_span_picture, 1), builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                builder.append('\n');
                cnt++;
            }
            // Example: 12 replies give the seven-character string 共12条回复>, and the color span
            // covers exactly those last seven characters.
            String info = "共" + comment.getRows() + "条回复>";
            builder.append(info);
            builder.setSpan(new ForegroundColorSpan(0xFF4CA9FF), builder.length() - info.length(),
                    builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setVisibility(View.VISIBLE);
            tv.setText(builder);
            // LinkMovementMethod is what lets the ClickableSpan receive touches, and the
            // transparent highlight removes the background shown on press.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setHighlightColor(Color.TRANSPARENT);
        } else {
            // Hidden so that a reused row does not keep showing another comment's replies.
            tv.setVisibility(View.GONE);
        }

        RecyclerView imgRv = holder.getView(R.id.img_list);
        if (!TextUtils.isEmpty(comment.getPicture())) {
            //设置图片列表
            imgRv.setVisibility(View.VISIBLE);
            // Example: 'a.jpg,b.jpg' gives two cells in the three-column grid.
            String[] imgs = comment.getPicture().split(",");

            imgRv.setLayoutManager(new GridLayoutManager(imgRv.getContext(), 3));
            // With nested scrolling disabled, the outer list does the scrolling. A new inner
            // adapter is created on every bind.
            imgRv.setNestedScrollingEnabled(false);
            BaseQuickAdapter adapter = new CommentImgQAdapter(R.layout.comment_img_list_item_layout);
            imgRv.setAdapter(adapter);
            adapter.setList(Arrays.asList(imgs));
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    Intent intent = new Intent(getContext(), PreviewImgActivity.class);
                    // Passes every URL of the inner list plus the tapped index, so the preview can
                    // page through all of the images.
                    intent.putStringArrayListExtra("imgs", new ArrayList<>(((CommentImgQAdapter)adapter).getData()));
                    intent.putExtra("position", position);
                    getContext().startActivity(intent);
                }
            });
        } else {
            imgRv.setVisibility(View.GONE);
        }

        //加载用户头像
        Glide.with(holder.itemView)
                .load(comment.getHeadUrl())
                .placeholder(R.mipmap.icon_login_reg)
                .error(R.mipmap.icon_login_reg)
                .into((ImageView) holder.getView(R.id.img));

        //设置分割线
        if (holder.getAdapterPosition() == getData().size() - 1) {
            holder.setBackgroundColor(R.id.decoration, 0x00000000);
        } else {
            holder.setBackgroundColor(R.id.decoration, 0xFFE4E4E4);
        }
    }
}
