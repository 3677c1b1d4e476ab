/*
 * Shows a list of picture strings as thumbnails, handing each string directly to Glide as the load
 * source. The default head image shows while a thumbnail loads or if it fails. Each cell's delete
 * button is registered for child clicks so that taps on it reach the adapter's child-click
 * listener.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.R;

import com.bumptech.glide.Glide;

/**
 * 输入图片列表适配器
 */
public class InputPictureQAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public InputPictureQAdapter(int layoutResId) {
        super(layoutResId);
        addChildClickViewIds(R.id.delete_btn);//加入子view点击
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        Glide.with(helper.itemView).load(item).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).into((ImageView) helper.getView(R.id.img));
    }
}
