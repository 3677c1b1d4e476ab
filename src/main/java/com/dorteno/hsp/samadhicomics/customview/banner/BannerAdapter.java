/*
 * Base for banner list adapters, adding a per-position background color that the banner view
 * applies when the centered item changes.
 */
package com.dorteno.hsp.samadhicomics.customview.banner;

import androidx.annotation.ColorInt;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public abstract class BannerAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BannerAdapter(int layoutResId) {
        super(layoutResId);
    }

    public abstract @ColorInt int getColor(int position);
}
