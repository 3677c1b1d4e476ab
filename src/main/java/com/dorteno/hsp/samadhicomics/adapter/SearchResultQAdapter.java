/*
 * Binds search results: a cover, a title, an author, click and collect counts, and a row of
 * category tags. convert rebuilds the tag row each time from the item's comma-separated
 * categories, and createCategoryView makes one small styled TextView per category.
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

import com.bumptech.glide.Glide;

public class SearchResultQAdapter extends BaseQuickAdapter<CartoonBean, BaseViewHolder> {

    public SearchResultQAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonBean item) {
        Glide.with(helper.itemView)
                .load(item.getCoverUrl())
                .placeholder(R.drawable.def_2)
                .error(R.drawable.def_2)
                .into((ImageView) helper.getView(R.id.img));

        helper.setText(R.id.title, item.getTitle())
                .setText(R.id.author, item.getNickname())
                .setText(R.id.click_num, item.getClick())
                .setText(R.id.collect_num, item.getCollect());

        LinearLayout layout = helper.getView(R.id.describes);
        // Rows are recycled, so tags from the item bound earlier in this holder must be cleared
        // before new ones are added.
        layout.removeAllViews();
        String cate = item.getCategories();
        if (!TextUtils.isEmpty(cate)) {
            // "action,comedy" gives two tags. split drops trailing empty pieces, so "a,b," also
            // gives two. An empty piece in the middle, as in "a,,b", still gives an empty tag.
            String[] array = cate.split(",");
            for (String c : array) {
                layout.addView(createCategoryView(c));
            }
        }
    }

    public final View createCategoryView(String tag) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(0xff999999);
        textView.setTextSize(12);
        textView.setText(tag);
        textView.setBackgroundResource(R.drawable.describe_bg2);
        // dp_4 is used both as horizontal padding and as the left margin, which spaces the tags
        // evenly, the first one included.
        int offset = (int) getContext().getResources().getDimension(R.dimen.dp_4);
        textView.setPadding(offset, 0, offset, 0);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = offset;
        textView.setLayoutParams(params);

        return textView;
    }
}
