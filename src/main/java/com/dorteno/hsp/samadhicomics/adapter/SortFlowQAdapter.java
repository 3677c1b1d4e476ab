/*
 * A single-choice list of category tabs in which exactly one position is marked selected. A tap
 * goes through selectItem, which moves the selection. It then refreshes only the old and new rows
 * with a payload, and tells the listener.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.CHTypeItem;

import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class SortFlowQAdapter extends BaseQuickAdapter<CHTypeItem, BaseViewHolder> {

    /**
     * Starts at 0, so the first item is selected once data arrives.
     */
    public int selectedPosition;

    public SortFlowQAdapter(int layoutResId) {
        super(layoutResId);
        selectedPosition = 0;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                selectItem(position, true);
            }
        });
    }

    @Override
    public void convert(BaseViewHolder helper, CHTypeItem item) {
        TextView textView = helper.getView(R.id.text);
        textView.setText(item.getName());
        // Selection is shown through the view's selected state, which the layout can style with a
        // state-list drawable or colour.
        textView.setSelected(selectedPosition == helper.getLayoutPosition());
    }

    @Override
    public void convert(BaseViewHolder helper, CHTypeItem item, List<?> payloads) {
        if (payloads.isEmpty()) {
            convert(helper, item);
        } else {
            TextView textView = helper.getView(R.id.text);
            textView.setSelected(selectedPosition == helper.getLayoutPosition());
        }
    }

    public CHTypeItem getSelectedItem() {
        // With an empty list, or a stale index past the end, a placeholder item with an empty name
        // and -1 ids is returned instead of failing.
        return selectedPosition < getItemCount() ?
                getItem(selectedPosition) : new CHTypeItem("", -1, -1);
    }

    public OnSelectedChangeListener selectedChangeListener;
    public void setOnSelectedChangeListener(OnSelectedChangeListener selectedChangeListener) {
        this.selectedChangeListener = selectedChangeListener;
    }

    /**
     * With notify false, the selection can be changed in code without firing the listener.
     * Example: selected 0 and a tap on 2 redraws rows 0 and 2 and calls the listener once.
     */
    public void selectItem(int position, boolean notify) {
        if (position >= getItemCount()) {
            return;
        }

        // Choosing the row that is already selected does nothing, so the listener does not fire
        // twice.
        if (selectedPosition == position) {
            return;
        }

        int temp = selectedPosition;
        selectedPosition = position;

        notifyItemChanged(temp, "payload");
        notifyItemChanged(selectedPosition, "payload");

        if (selectedChangeListener != null && notify) {
            selectedChangeListener.onSelectedChanged();
        }
    }

    public interface OnSelectedChangeListener {
        void onSelectedChanged();
    }
}
