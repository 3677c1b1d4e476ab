/*
 * Binds CartoonBean entries for the home list: a cover, a title, a chapter name, click, collect
 * and comment counts, and a row of tag labels. On each bind, convert fills the fixed views and
 * then clears and rebuilds the tags container, calling createCategoryView once per comma-separated
 * category. It implements LoadMoreModule for paging.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.bumptech.glide.Glide;

/**
 *  首页列表适配器
 */
public class HomeListQAdapter extends BaseQuickAdapter<CartoonBean,BaseViewHolder> implements LoadMoreModule {
    public HomeListQAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonBean item) {
        Glide.with(helper.itemView).load(item.getCoverUrl()).placeholder(R.drawable.def_5).error(R.drawable.def_5).into((ImageView) helper.getView(R.id.img));

        // Each setText returns the helper, so the five text views are filled in one chain.
        helper.setText(R.id.name,item.getTitle())
                .setText(R.id.chapter_name,item.getName())
                .setText(R.id.click_num,item.getClick())
                .setText(R.id.collect_num,item.getCollect())
                .setText(R.id.comment_num,item.getMessage());

        LinearLayout describesGroup = helper.getView(R.id.describes);
        // Rows are recycled, so the tags left by the previous item must be removed first or they
        // would pile up.
        describesGroup.removeAllViews();
        String categories = item.getCategories();
        // A null or empty categories string leaves the container empty. As an example,
        // "action,comedy" gives two labels, "a,,b" gives an empty middle label, and "a,b," gives
        // two labels because split drops trailing empty strings.
        if (!TextUtils.isEmpty(categories)){
            String[] c = categories.split(",");
            for (String s : c) {
                describesGroup.addView(createCategoryView(s));
            }
        }
    }

    /**
     * Builds one tag as a new TextView: grey 12sp text on the describe_bg2 background. The dp_4
     * dimension is converted to pixels and truncated to an int, then used both as the horizontal
     * padding and as the left margin.
     */
    public final View createCategoryView(String text){
        TextView itemView = new TextView(getContext());
        itemView.setTextColor(0xFF999999);
        itemView.setTextSize(12);
        itemView.setText(text);
        itemView.setBackgroundResource(R.drawable.describe_bg2);
        int paddingHorizontal = (int) getContext().getResources().getDimension(R.dimen.dp_4);
        itemView.setPadding(paddingHorizontal,0,paddingHorizontal,0);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a left margin, each tag has a gap before it, including the first one at the
        // container's start.
        lp.leftMargin = paddingHorizontal;
        itemView.setLayoutParams(lp);
        return itemView;
    }
}
