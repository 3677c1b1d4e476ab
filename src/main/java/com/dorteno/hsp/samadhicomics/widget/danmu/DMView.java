/*
 * Shows adapter items one after another at random positions, danmu style. After each data change,
 * a single-thread scheduler ticks every 500 ms, starting after 1 s, and posts to the UI thread.
 * Each tick binds the view for the next position, reusing a pooled holder when one exists, adds it
 * at child index 0, measures it and places it at random inside the padding. Older children at the
 * end of the list are removed once their animation has ended, and their holders go into buckets
 * per view type. When no view exists for the current position, ticking stops, and 3 s later reset
 * clears everything and the ShowEndListener is called.
 */
package com.dorteno.hsp.samadhicomics.widget.danmu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DMView extends ViewGroup {

    /**
     * Holds holders of removed views, bucketed by view type, for reuse in obtainView.
     */
    public final ViewRecycler recycler = new ViewRecycler();
    public DanmuAdapter adapter;
    /**
     * Next adapter position to show; it goes up after each added view and returns to 0 on a data
     * change or reset.
     */
    public int index = 0;
    public ScheduledExecutorService scheduler;
    public final Random random = new Random();
    /**
     * Becomes true on a data change and false only in reset, so it stays true during the 3 s wait
     * after the last item.
     */
    public boolean running = false;
    public ShowEndListener showEndListener;
    /**
     * Kept so that a data change can cancel an end that is still waiting to run.
     */
    public Runnable endTask;

    public DMView(Context context) {
        super(context);
    }

    public DMView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DMView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean checkLayoutParams(LayoutParams p) {
        return p instanceof DMView.ItemLayoutParams;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new DMView.ItemLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new DMView.ItemLayoutParams(getContext(), attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the scheduler and drops views and pooled holders; playback resumes only
        // after the adapter notifies again.
        reset();
    }

    /**
     * Children get their bounds when the tick adds them, so a layout pass leaves them where they
     * are.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // do nothing
    }

    /**
     * Reads the measured size, so the child must be measured before this is called.
     */
    public final int getWidthWithMargins(View child) {
        ItemLayoutParams lp = (ItemLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    public final int getHeightWithMargins(View child) {
        ItemLayoutParams lp = (ItemLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    public final int randomOffset(int contentSize, int paddingStart, int paddingEnd) {
        // The result lies in [paddingStart, contentSize - paddingEnd). If the child is larger than
        // the space, the span is negative and the result can fall below paddingStart.
        return (int) (random.nextFloat() * (contentSize - paddingStart - paddingEnd) + paddingStart);
    }

    public final View obtainView(int position) {
        // A null result is what ends playback in the scheduled tick.
        if (adapter == null) return null;
        if (position < 0 || position >= adapter.getItemCount()) return null;

        int itemViewType = adapter.getItemViewType(position);
        ViewHolder holder = recycler.getRecycled(itemViewType);
        // A new holder comes from obtainHolder, which rejects item views that already have a
        // parent.
        if (holder == null) {
            holder = adapter.obtainHolder(this, itemViewType);
        }
        holder.position = position;
        adapter.onBindViewHolder(holder, position);

        LayoutParams layoutParams = holder.itemView.getLayoutParams();
        ItemLayoutParams lp;
        // The view must end up with ItemLayoutParams so its holder can be stored here and found
        // again in removeFinishedViews.
        if (layoutParams == null) {
            lp = (ItemLayoutParams) generateDefaultLayoutParams();
            holder.itemView.setLayoutParams(lp);
        } else if (!checkLayoutParams(layoutParams)) {
            lp = (ItemLayoutParams) generateLayoutParams(layoutParams);
            holder.itemView.setLayoutParams(lp);
        } else {
            lp = (ItemLayoutParams) layoutParams;
        }
        lp.holder = holder;

        return holder.itemView;
    }

    public void reset() {
        index = 0;
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
        running = false;
        removeAllViews();
        recycler.clear();
    }

    public void setAdapter(DanmuAdapter adapter) {
        if (this.adapter != null) {
            // The adapter has a single observer slot, so clearing it stops the old adapter from
            // restarting this view.
            this.adapter.registerObserver(null);
            removeAllViews();
            recycler.clear();
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(new DanmuAdapter.DataObserver() {
                @Override
                public void onChanged() {
                    // Each data change restarts playback from the first item with a fresh
                    // scheduler, and drops the end of the earlier playback still pending.
                    removeCallbacks(endTask);
                    index = 0;
                    if (scheduler != null) {
                        scheduler.shutdown();
                        scheduler = null;
                    }
                    removeAllViews();
                    running = true;
                    scheduler = Executors.newSingleThreadScheduledExecutor();
                    // Every 500 ms, show the next item at a random position on the UI thread
                    scheduler.scheduleWithFixedDelay(new Runnable() {
                        @Override
                        public void run() {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // Ticks queued before the view detached do nothing.
                                    if (!isAttachedToWindow()) return;

                                    View child = obtainView(index);

                                    if (child == null) {
                                        // Ticks stop now; the 3 s delay gives the last items time
                                        // before everything is cleared.
                                        scheduler.shutdown();
                                        postDelayed(endTask = new Runnable() {
                                            @Override
                                            public void run() {
                                                reset();
                                                if (showEndListener != null ) {
                                                    showEndListener.onShowEnd();
                                                }
                                            }
                                        }, 3000);
                                        return;
                                    }
                                    // Index 0 puts the newest child first in the list, so it is
                                    // drawn beneath older ones and the oldest sit at the end.
                                    addView(child, 0);

                                    // Measured against this view's full size as exact specs, less
                                    // the child's margins.
                                    measureChildWithMargins(child, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), 0, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY), 0);
                                    int childWidth = getWidthWithMargins(child);
                                    int childHeight = getHeightWithMargins(child);

                                    // With width 1000, a child 300 wide including margins and
                                    // paddings of 20, this is 20 + f * 660, so left falls in [20,
                                    // 680) and the right edge stays below 980.
                                    int childLeft = randomOffset(getWidth() - childWidth, getPaddingLeft(), getPaddingRight());
                                    int childTop = randomOffset(getHeight() - childHeight, getPaddingTop(), getPaddingBottom());

                                    // The box includes margins; layoutWithMargins insets the child
                                    // by them.
                                    layoutWithMargins(child, childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                                    removeFinishedViews();

                                    // The position advances only after a view has been added.
                                    index++;
                                }
                            });
                        }
                    }, 1000, 500, TimeUnit.MILLISECONDS);
                }
            });
            // An empty adapter does not start until it calls notifyDataSetChanged itself.
            if (adapter.getItemCount() > 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setShowEndListener(ShowEndListener showEndListener) {
        this.showEndListener = showEndListener;
    }

    public boolean isRunning() {
        return running;
    }

    public final void layoutWithMargins(@NonNull View child, int left, int top, int right, int bottom) {
        ItemLayoutParams lp = (ItemLayoutParams) child.getLayoutParams();
        child.layout(left + lp.leftMargin, top + lp.topMargin, right - lp.rightMargin, bottom - lp.bottomMargin);
    }

    public final void removeFinishedViews() {
        // New children are added at index 0, so the oldest ones are at the end;
        // stop at the first one whose animation is still running
        for (int i = getChildCount() - 1; i > 0; i--) {
            View child = getChildAt(i);
            Animation animation = child.getAnimation();
            // A child that never got an animation counts as finished.
            if (animation == null || animation.hasEnded()) {
                removeView(child);
                ItemLayoutParams lp = (ItemLayoutParams) child.getLayoutParams();
                // The holder is found through the layout params that obtainView set.
                recycler.recycle(lp.holder);
            } else {
                break;
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        // Copying from margin params keeps their margins; plain params get zero margins.
        if (p instanceof DMView.ItemLayoutParams) {
            return new DMView.ItemLayoutParams((DMView.ItemLayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            return new DMView.ItemLayoutParams((MarginLayoutParams) p);
        }
        return new DMView.ItemLayoutParams(p);
    }

    public static class ItemLayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * Set by obtainView each time the view is bound.
         */
        public ViewHolder holder;

        public ItemLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public ItemLayoutParams(int width, int height) {
            super(width, height);
        }

        public ItemLayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public ItemLayoutParams(LayoutParams source) {
            super(source);
        }
    }

    /**
     * Supplies and binds item views for DMView; data changes reach the view through its one
     * observer.
     */
    public static abstract class DanmuAdapter<VH extends ViewHolder> {

        public DataObserver observer;

        @NonNull
        public final VH obtainHolder(@NonNull ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            // DMView adds and removes item views itself, so a holder's view must not already have
            // a parent.
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("holder中view向父容器添加和移除由定时器统一调度，所以在用LayoutInflater.inflate(..., boolean attachToRoot)加载view时，attachToRoot必须是false");
            }
            // Recorded so the recycler can put the holder in the bucket for its view type.
            holder.viewType = viewType;
            return holder;
        }

        public abstract VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(@NonNull VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Calls onChanged at once on the calling thread; onChanged removes views, so call this on
         * the UI thread.
         */
        public final void notifyDataSetChanged() {
            if (observer != null) {
                observer.onChanged();
            }
        }

        /**
         * Replaces any earlier observer; passing null disconnects it.
         */
        public void registerObserver(DataObserver observer) {
            this.observer = observer;
        }

        public static abstract class DataObserver {
            public abstract void onChanged();
        }
    }

    public static class ViewHolder {
        public View itemView;
        public int position;
        public int viewType;

        public ViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
        }

        public int getViewType() {
            return viewType;
        }

        public void markRecycled() {
            // A position of -1 marks a pooled holder that is not bound to any item.
            position = -1;
        }
    }

    public static class ViewRecycler {

        public SparseArray<RecycleBucket> buckets = new SparseArray<>();

        /**
         * Empties each bucket but keeps the buckets and their limits.
         */
        public void clear() {
            for (int i = 0; i < buckets.size(); i++) {
                RecycleBucket bucket = buckets.valueAt(i);
                final LinkedList<ViewHolder> scrap = bucket.holders;
                scrap.clear();
            }
        }

        @Nullable
        public ViewHolder getRecycled(int viewType) {
            RecycleBucket bucket = buckets.get(viewType);
            if (bucket != null && !bucket.holders.isEmpty()) {
                // Takes the most recently recycled holder.
                return bucket.holders.removeLast();
            }
            return null;
        }

        public final RecycleBucket getBucket(int viewType) {
            RecycleBucket bucket = buckets.get(viewType);
            if (bucket == null) {
                bucket = new RecycleBucket();
                buckets.put(viewType, bucket);
            }
            return bucket;
        }

        public void recycle(ViewHolder holder) {
            int viewType = holder.getViewType();

            final LinkedList<ViewHolder> scrap = getBucket(viewType).holders;
            // When the bucket already holds maxScrap holders, this one is not pooled.
            if (buckets.get(viewType).maxScrap <= scrap.size()) {
                return;
            }

            holder.markRecycled();
            scrap.add(holder);
        }

        public static class RecycleBucket {
            public final LinkedList<ViewHolder> holders = new LinkedList<>();
            /**
             * Per-type pool cap; every bucket starts at 5.
             */
            public int maxScrap = 5;
        }
    }

    public interface ShowEndListener {
        /**
         * Runs on the UI thread, about 3 s after the last item was shown and after reset has
         * cleared the view.
         */
        void onShowEnd();
    }
}
