/*
 * Builds the recommendation page as a list of categories, each row holding its own nested grid of
 * cartoons. convert titles the row, then sets up the nested list by view type. Type 0 gets a
 * two-column grid with the hot item layout and the more button hidden; type 1 gets a three-column
 * grid with the sort layout and the more button shown. Both grids use RecItemListQAdapter and open
 * a cartoon's detail deep link on tap. The spacings and the two decorations are created once and
 * shared by every nested grid.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.MyApplication;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;
import com.dorteno.hsp.samadhicomics.model.RecBean;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class RecListAdapter extends BaseMultiItemQuickAdapter<RecBean.Category, BaseViewHolder> {

    /**
     * Dimensions are rounded to whole pixels: 39.6 px plus 0.5 truncates to 40.
     */
    public final int horizontalSpacing = (int) (MyApplication.instance.getResources().getDimension(R.dimen.dp_20) + 0.5f);
    public final int verticalSpacing = (int) (MyApplication.instance.getResources().getDimension(R.dimen.dp_15) + 0.5f);

    /**
     * Pads by column parity. The left column (even position) gets horizontalSpacing outside and
     * half of verticalSpacing inside; the right column is the mirror. With 40 and 30 px, a left
     * item gets left 40 and right 15. Every item gets verticalSpacing on top.
     */
    public final RecyclerView.ItemDecoration twoColumnDecoration = new RecyclerView.ItemDecoration() {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int pi = parent.getChildLayoutPosition(view) % 2;
            if (pi == 0) {
                outRect.left = horizontalSpacing;
                outRect.right = verticalSpacing / 2;
            } else if (pi == 1) {
                outRect.right = horizontalSpacing;
                outRect.left = verticalSpacing / 2;
            }

            outRect.top = verticalSpacing;
        }
    };

    /**
     * Pads by position mod 3: the outer columns get horizontalSpacing on their outer edge only,
     * and the middle column half of it on each side. With 40 px, a middle item gets 20 left and 20
     * right.
     */
    public final RecyclerView.ItemDecoration threeColumnDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int pi = parent.getChildLayoutPosition(view) % 3;
            if (pi == 0) {
                outRect.left = horizontalSpacing;
            } else if (pi == 1) {
                outRect.left = horizontalSpacing / 2;
                outRect.right = horizontalSpacing / 2;
            } else if (pi == 2) {
                outRect.right = horizontalSpacing;
            }

            outRect.top = verticalSpacing;
        }
    };

    public RecListAdapter() {
        // Both types share one row layout and differ only in how convert sets up the nested grid.
        // more_btn and refresh_btn are registered as child-click views, so their taps reach the
        // adapter's child click listener.
        addItemType(0, R.layout.rec_list_item_layout);
        addItemType(1, R.layout.rec_list_item_layout);
        addChildClickViewIds(R.id.more_btn, R.id.refresh_btn);
    }

    @Override
    public void convert(BaseViewHolder helper, RecBean.Category item) {
        int type = helper.getItemViewType();
        // The alias wins unless it is null or whitespace only, in which case the plain name is
        // shown.
        if (item.getAlias() == null || item.getAlias().trim().length() == 0) {
            helper.setText(R.id.title, item.getName());
        } else {
            helper.setText(R.id.title, item.getAlias());
        }

        RecyclerView recyclerView = helper.getView(R.id.list);
        BaseQuickAdapter<CartoonBean, BaseViewHolder> adapter;
        if (type == 0) {
            helper.setVisible(R.id.more_btn, false);
            adapter = new RecItemListQAdapter(R.layout.rec_hot_item_layout);

            recyclerView.invalidateItemDecorations();
            // Rows are recycled, so a decoration is added only when the nested list has none,
            // which keeps rebinds from stacking padding. RecyclerView reuses holders only within a
            // view type, so the decoration always matches the column count.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(twoColumnDecoration);
            }
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        } else {
            helper.setVisible(R.id.more_btn, true);
            adapter = new RecItemListQAdapter(R.layout.sort_item_layout);

            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(threeColumnDecoration);
            }
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        }
        // Each bind sets a fresh adapter and layout manager, then fills them with this category's
        // cartoons.
        recyclerView.setAdapter(adapter);
        adapter.setList(item.getCartoonList());

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                CartoonBean bean = ((RecItemListQAdapter) adapter).getItem(position);
                // A nid of 0 is ignored; any other nid goes into the detail deep link, which
                // starts whatever activity handles that link.
                if(bean.getNid()==0)
                {return;}
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("detail://sanmei/read?nid="+bean.getNid()));
                getContext().startActivity(intent);
            }
        });

    }
}
