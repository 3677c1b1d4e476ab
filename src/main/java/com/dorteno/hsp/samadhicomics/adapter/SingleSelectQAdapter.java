/*
 * Abstract base for adapters that hold a selection-change listener. It reuses SortFlowQAdapter's
 * listener interface and passes 0 as the layout id. Nothing here calls the listener.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public abstract class SingleSelectQAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /**
     * Only stored here; subclasses decide when to call onSelectedChanged.
     */
    public SortFlowQAdapter.OnSelectedChangeListener selectedChangeListener;

    public void setOnSelectedChangeListener(SortFlowQAdapter.OnSelectedChangeListener selectedChangeListener) {
        this.selectedChangeListener = selectedChangeListener;
    }

    protected SingleSelectQAdapter() {
        super(0);
    }

}
