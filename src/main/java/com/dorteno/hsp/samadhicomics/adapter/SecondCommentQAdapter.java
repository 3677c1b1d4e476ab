/*
 * Shows second-level comments in two row layouts, one for item type 0 (the head) and one for type
 * 1. Both are bound by the same convert, so both layouts need the same view ids. Each comment can
 * carry a marker that splits a coloured prefix from its text, and a comma-separated list of
 * pictures. The pictures are shown in a nested three-column grid, and tapping one opens
 * PreviewImgActivity at that picture.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.CommentBean;
import com.dorteno.hsp.samadhicomics.ui.previewimg.PreviewImgActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class SecondCommentQAdapter extends BaseMultiItemQuickAdapter<CommentBean, BaseViewHolder> {

    public SecondCommentQAdapter(List<CommentBean> data) {
        super(data);
        addItemType(0, R.layout.second_comment_item_layout_head);
        addItemType(1, R.layout.second_comment_item_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, CommentBean item) {
        helper.setText(R.id.name, item.getNickname());
        helper.setText(R.id.date, item.getCreatedAt());

        String value = item.getValue();
        // the marker separates the highlighted prefix from the rest of the text
        if (value.contains("8833567964")) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // The marker itself is dropped and the pieces are joined back together. For "Bob" +
            // marker + "hi", the text reads "Bobhi" and characters 0–3 are coloured.
            String[] array = value.split("8833567964");
            for (String k : array) {
                ssb.append(k);
            }

            // Only the piece before the first marker is coloured. Any later markers are just
            // removed.
            int index = array[0].length();
            ssb.setSpan(new ForegroundColorSpan(0xff4ca9ff), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.text, ssb);
        } else {
            helper.setText(R.id.text, value);
        }

        RecyclerView recyclerView = helper.getView(R.id.img_list);
        if (!TextUtils.isEmpty(item.getPicture())) {
            recyclerView.setVisibility(View.VISIBLE);
            String[] array = item.getPicture().split(",");
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
            // A new grid adapter is made on every bind, so a recycled row never keeps pictures
            // from the comment it showed before.
            CommentImgQAdapter adapter = new CommentImgQAdapter(R.layout.comment_img_list_item_layout);
            recyclerView.setAdapter(adapter);
            adapter.setList(Arrays.asList(array));
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    Intent intent = new Intent(SecondCommentQAdapter.this.getContext(), PreviewImgActivity.class);
                    // The whole picture list goes to the preview, together with the tapped index,
                    // so it can open at that image and page through the rest.
                    intent.putStringArrayListExtra("imgs", new ArrayList<>(((CommentImgQAdapter) adapter).getData()));
                    intent.putExtra("position", position);
                    SecondCommentQAdapter.this.getContext().startActivity(intent);
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        Glide.with(helper.itemView)
                .load(item.getHeadUrl())
                .placeholder(R.mipmap.icon_login_reg)
                .error(R.mipmap.icon_login_reg)
                .into((ImageView) helper.getView(R.id.img));
    }
}
