package com.dorteno.hsp.samadhicomics.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorteno.hsp.samadhicomics.MyApplication;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;

import unnamed.de;
import unnamed.g3;

public class SortListQAdapter extends BaseQuickAdapter<CartoonBean, BaseViewHolder> implements de {

    public SortListQAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void m(BaseViewHolder helper, CartoonBean item) {
        g3.u(helper.itemView)
                .t(item.getCoverUrl())
                .Y(R.drawable.def_3)
                .k(R.drawable.def_3)
                .z0((ImageView) helper.getView(R.id.img));

        helper.setText(R.id.name, item.getTitle());

        final String desc;
        // Status 1 shows new_chapter, 2 shows total_chapter; any other status sets empty text so a
        // recycled row keeps no stale chapter line.
        if (item.getUpdateStatus() == 1) {
            desc = MyApplication.instance.getString(R.string.new_chapter, item.getNum());
        } else if (item.getUpdateStatus() == 2) {
            desc = MyApplication.instance.getString(R.string.total_chapter, item.getNum());
        } else {
            desc = "";
        }
        helper.setText(R.id.chapter, desc);
    }
}
