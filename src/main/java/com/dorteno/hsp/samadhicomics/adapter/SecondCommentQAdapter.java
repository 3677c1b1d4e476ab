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

import unnamed.g3;
import unnamed.hw;

public class SecondCommentQAdapter extends BaseMultiItemQuickAdapter<CommentBean, BaseViewHolder> {

    public SecondCommentQAdapter(List<CommentBean> data) {
        super(data);
        q0(0, R.layout.second_comment_item_layout_head);
        q0(1, R.layout.second_comment_item_layout);
    }

    @Override
    public void m(BaseViewHolder helper, CommentBean item) {
        helper.setText(R.id.name, item.getNickname());
        helper.setText(R.id.date, item.getCreatedAt());

        String value = item.getValue();
        // the marker separates the highlighted prefix from the rest of the text
        if (value.contains("8833567964")) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // The marker is dropped from the shown text and only the part before the first marker
            // is coloured: "ab<marker>cd" shows "abcd" with "ab" coloured. A value starting with
            // the marker colours nothing.
            String[] array = value.split("8833567964");
            for (String k : array) {
                ssb.append(k);
            }

            int index = array[0].length();
            ssb.setSpan(new ForegroundColorSpan(0xff4ca9ff), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.text, ssb);
        } else {
            helper.setText(R.id.text, value);
        }

        RecyclerView recyclerView = helper.getView(R.id.img_list);
        // Pictures are a comma-separated list shown three per row. A fresh image adapter is built
        // on every bind.
        if (!TextUtils.isEmpty(item.getPicture())) {
            recyclerView.setVisibility(View.VISIBLE);
            String[] array = item.getPicture().split(",");
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
            CommentImgQAdapter adapter = new CommentImgQAdapter(R.layout.comment_img_list_item_layout);
            recyclerView.setAdapter(adapter);
            adapter.k0(Arrays.asList(array));
            adapter.setOnItemClickListener(new hw() {
                @Override
                public void b(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    Intent intent = new Intent(SecondCommentQAdapter.this.t(), PreviewImgActivity.class);
                    // The list is copied because the extra only accepts an ArrayList. The preview
                    // receives all pictures plus the tapped position.
                    intent.putStringArrayListExtra("imgs", new ArrayList<>(((CommentImgQAdapter) adapter).u()));
                    intent.putExtra("position", position);
                    SecondCommentQAdapter.this.t().startActivity(intent);
                }
            });
        } else {
            // Hidden rather than left alone, so a recycled row never shows the previous comment's
            // pictures.
            recyclerView.setVisibility(View.GONE);
        }

        g3.u(helper.itemView)
                .t(item.getHeadUrl())
                .Y(R.mipmap.icon_login_reg)
                .k(R.mipmap.icon_login_reg)
                .z0((ImageView) helper.getView(R.id.img));
    }
}
