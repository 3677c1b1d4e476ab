/*
 * Base for list adapters that keep their items in one public ArrayList and send clicks to three
 * optional listener interfaces. Subclasses create holders and implement bindItem. onBindViewHolder
 * calls bindItem and then attaches whole-row click and long-click listeners, while
 * bindClickListener lets subclasses forward taps on a child view. addItems and setItems change the
 * list and send the matching change notification.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;

public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    /**
     * Backs getItemCount, and subclasses read it directly in bindItem. Any change made outside
     * addItems and setItems needs its own notify call.
     */
    public ArrayList<T> data = new ArrayList<>();
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;
    public OnItemChildClickListener onItemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseAdapter adapter, int position, View v);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(BaseAdapter adapter, int position, View v);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseAdapter adapter, int position, View v);
    }

    public void addItems(List<T> subset) {
        data.addAll(subset);
        int size = subset.size();
        // The new items start at the old size. With 10 items and 5 added, data.size() becomes 15
        // and the range notified is start 10, count 5.
        notifyItemRangeInserted(data.size() - size, size);
    }
    // 设置子 View 的点击
    public void bindClickListener(View view, int position) {
        view.setOnClickListener(new OnSlowClickListener() {
            @Override
            public void onSlowClick(View v) {
                // The listener is read when the tap happens, so one set after binding still
                // receives child clicks. The position is the one passed at bind time.
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(BaseAdapter.this, position, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        // A position at or past the end gives null instead of throwing.
        if (position < getItemCount()) {
            return data.get(position);
        } else {
            return null;
        }
    }


    public void setItems(List<T> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindItem(holder, position);

        // These listeners are checked at bind time. Rows bound before setOnItemClickListener or
        // setOnItemLongClickListener is called get no handler until they are bound again.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new OnSlowClickListener() {
                @Override
                public void onSlowClick(View v) {
                    onItemClickListener.onItemClick(BaseAdapter.this, position, v);
                }
            });
        }

        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClickListener.onItemLongClick(BaseAdapter.this, position, v);
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire for it.
                    return true;
                }
            });
        }
    }

    public abstract void bindItem(@NonNull VH viewHolder, int position);

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
