/*
 * Lists chapter names on top of BaseAdapter. A reversed flag flips the display order without
 * touching the stored list: when it is set, both getItem and bindItem map display position p to
 * data index size - 1 - p.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.ChapterBean;

public class ChapterListAdapter extends BaseAdapter<ChapterListAdapter.ChapterViewHolder, ChapterBean> {

    public class ChapterViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public ChapterViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item layout's root must itself be a TextView, since it is cast directly.
            titleView = (TextView) itemView;
        }
    }

    //是否倒序显示
    public boolean reversed = false;

    @Override
    public ChapterBean getItem(int position) {
        if (reversed) {
            return data.get(getItemCount() - 1 - position);
        } else {
            return data.get(position);
        }
    }

    @NonNull
    @Override
    public ChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chapter_list_item_layout, parent, false);
        return new ChapterViewHolder(itemView);
    }

    @Override
    public void bindItem(@NonNull ChapterListAdapter.ChapterViewHolder holder, int position) {
        if (reversed) {
            holder.titleView.setText(data.get(getItemCount() - 1 - position).getName());
        } else {
            holder.titleView.setText(data.get(position).getName());
        }
    }
}
