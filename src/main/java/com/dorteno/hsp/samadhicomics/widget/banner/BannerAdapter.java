/*
 * Base for banner page adapters that adds a background color per position, which BannerView
 * applies behind the centered page.
 */
package com.dorteno.hsp.samadhicomics.widget.banner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public abstract class BannerAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BannerAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * 返回该位置对应的背景颜色
     */
    public abstract int getItemColor(int pos);
}
