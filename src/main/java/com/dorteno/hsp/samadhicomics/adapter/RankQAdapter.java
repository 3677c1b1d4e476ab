/*
 * Binds ranking entries: a rank number taken from the row's layout position, a cover, title,
 * intro, collect and click counts, and category tags. The rank badge's background is tinted by
 * position, using rankColors for the first three rows and a fixed grey for every later row. As in
 * the home list, tags are rebuilt on every bind through createCategoryView, but here they are
 * spaced with a right margin. It implements LoadMoreModule for paging.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.graphics.drawable.GradientDrawable;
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
 * 排行榜列表适配器
 */
public class RankQAdapter extends BaseQuickAdapter<CartoonBean, BaseViewHolder> implements LoadMoreModule{

    /**
     * These are the badge colours for ranks 1, 2 and 3, indexed by layout position. Adding an
     * entry extends the coloured top ranks by one row.
     */
    public final int[] rankColors =new int[]{
            0xFFFC6063,
            0xFFFF7B42,
            0xFFECB72D
    };

    public RankQAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonBean item) {
        Glide.with(helper.itemView).load(item.getCoverUrl()).placeholder(R.drawable.def_2).error(R.drawable.def_2).into((ImageView) helper.getView(R.id.img));
        // The expression evaluates left to right, so the integers add before the string join:
        // position 0 becomes 1 and then "1", not "01".
        helper.setText(R.id.num, helper.getLayoutPosition()+1+"")
                .setText(R.id.title,item.getTitle())
                .setText(R.id.intro,item.getIntro())
                .setText(R.id.collect_num,item.getCollect())
                .setText(R.id.click_num,item.getClick());

        int layoutPosition = helper.getLayoutPosition();
        // The number view's background has to be a GradientDrawable, or this cast throws. It is
        // mutated so that rows sharing the drawable keep their own colours.
        GradientDrawable drawable = (GradientDrawable) helper.getView(R.id.num).getBackground().mutate();
        // Both branches set a colour because a recycled row's badge still holds the colour from
        // its last bind. For example, position 2 gets 0xFFECB72D, and position 3 falls past the
        // array and gets the grey 0xFFC6C6C6.
        if (layoutPosition < rankColors.length){
            drawable.setColor(rankColors[layoutPosition]);
        }else {
            drawable.setColor(0xFFC6C6C6);
        }

        LinearLayout describesGroup = helper.getView(R.id.describes);
        // Tags from the previous item on this recycled row must be cleared before new ones are
        // added.
        describesGroup.removeAllViews();
        String categories = item.getCategories();
        if (!TextUtils.isEmpty(categories)){
            String[] c = categories.split(",");
            for (String s : c) {
                describesGroup.addView(createCategoryView(s));
            }
        }
    }

    /**
     * Creates the same kind of tag view as the home list, but the dp_4 gap is a right margin. The
     * first tag therefore sits flush with the container's start, and the last tag carries a
     * trailing gap.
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
        lp.rightMargin = paddingHorizontal;
        itemView.setLayoutParams(lp);
        return itemView;
    }
}
