/*
 * Banner adapter that shows each GoodsBean as one image, loaded with Glide from the bean's picture
 * URL into the view with id img inside the item layout passed to the constructor.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.GoodsBean;
import com.dorteno.hsp.samadhicomics.widget.banner.BannerAdapter;

public class StoreBannerQAdapter extends BannerAdapter<GoodsBean, BaseViewHolder> {
    public StoreBannerQAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GoodsBean data) {
        ImageView image = holder.getView(R.id.img);
        // Glide.with(image) ties the request to the view, and into(image) replaces any earlier
        // request on that same view when it is rebound.
        Glide.with(image).load(data.getPicUrl()).into(image);
    }

    @Override
    public int getItemColor(int position) {
        // Every position uses the same colour, 0 (transparent).
        return 0;
    }

}
