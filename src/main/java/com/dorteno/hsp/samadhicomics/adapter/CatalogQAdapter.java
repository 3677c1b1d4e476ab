/*
 * Binds one chapter row of a comic's catalog: its name, date, click count, a new-chapter marker
 * and the cover. It also sets a buy button whose state follows the purchase code, and a sign icon
 * and name color that follow the chapter type. The three-argument convert handles partial
 * refreshes: when payloads are present it redraws only the sign and the name color, otherwise it
 * does a full bind through the two-argument convert.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.ChapterBean;

import java.util.List;

import com.bumptech.glide.Glide;

public class CatalogQAdapter extends BaseQuickAdapter<ChapterBean, BaseViewHolder> {

    public CatalogQAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, ChapterBean data) {
        holder.setText(R.id.tv_catoon_name, data.getName());
        holder.setText(R.id.tv_catoon_data, data.getCreatedAt());
        holder.setText(R.id.tv_catoon_views, data.getClickNum());
        ImageView iv = holder.itemView.findViewById(R.id.iv_catoon_newsnood);
        // Only code 1 (show) and code 2 (hide) change the marker. Any other value leaves the
        // visibility the reused row already had.
        if (data.getNewNood() == 1){
            iv.setVisibility(View.VISIBLE);
        } else if (data.getNewNood() == 2){
            iv.setVisibility(View.GONE);
        }

        ImageView iv_cover = holder.itemView.findViewById(R.id.iv_catoon_cover);
        Glide.with(holder.itemView.getContext())
                .load(data.getCoverUrl())
                .placeholder(R.drawable.def_4)
                .error(R.drawable.def_4)
                .into(iv_cover);

        View buyBtnV = holder.getView(R.id.is_buy);
        int buybtntyep = data.getIsBuy();
        // Code 0 hides the button, 1 shows it disabled and 2 shows it enabled. Any other code
        // leaves the reused view's state as it was.
        switch(buybtntyep) {
            //免费
            case 0:
                buyBtnV.setVisibility(View.GONE);
                break;
            //已经购买
            case 1:
                buyBtnV.setVisibility(View.VISIBLE);
                buyBtnV.setEnabled(false);
                break;
            //购买
            case 2:
                buyBtnV.setVisibility(View.VISIBLE);
                buyBtnV.setEnabled(true);
                break;
        }

        ImageView signView = holder.getView(R.id.sign);
        // Type 1 shows the sign and colors the name 0xff05abc9. Types 0 and 2 hide the sign and
        // use grey 0xff999999 and 0xff666666; all three are fully opaque ARGB.
        switch (data.getType()) {
            case 0:
                signView.setVisibility(View.GONE);
                holder.setTextColor(R.id.tv_catoon_name, 0xff999999);
                break;

            case 1:
                signView.setVisibility(View.VISIBLE);
                holder.setTextColor(R.id.tv_catoon_name, 0xff05abc9);
                break;

            case 2:
                signView.setVisibility(View.GONE);
                holder.setTextColor(R.id.tv_catoon_name, 0xff666666);
                break;


        }
    }

    @Override
    public void convert(BaseViewHolder holder, ChapterBean data, List<?> payloads) {
        // Any non-empty payload list takes this path, whatever it holds. The switch below repeats
        // the one in convert, so the two must be changed together.
        if (payloads.size() > 0) {
            // 获取子 View，修改属性
            ImageView signView = holder.getView(R.id.sign);
            switch (data.getType()) {
                case 0:
                    signView.setVisibility(View.GONE);
                    holder.setTextColor(R.id.tv_catoon_name, 0xff999999);
                    break;

                case 1:
                    signView.setVisibility(View.VISIBLE);
                    holder.setTextColor(R.id.tv_catoon_name, 0xff05abc9);
                    break;

                case 2:
                    signView.setVisibility(View.GONE);
                    holder.setTextColor(R.id.tv_catoon_name, 0xff666666);
                    break;


            }
        } else {
            convert(holder, data);

        }
    }
}
