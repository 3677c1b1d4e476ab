/*
 * Builds a horizontally paging banner from a RecyclerView with a snap helper and the banner layout
 * manager, optionally overlaid by a row of indicator dots. Styled attributes set the side padding,
 * page translation, dot drawable and dot bottom margin; with padding, side pages are shrunk and
 * shifted. Each change of the centered item recolors the whole view from the adapter and, with
 * dots, selects the matching dot. While attached, a background thread posts an auto-advance task
 * to the main thread every three seconds, and touches cancel the pending task and restart the
 * countdown on release.
 */
package com.dorteno.hsp.samadhicomics.customview.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dorteno.hsp.samadhicomics.R;

import java.lang.ref.WeakReference;

public class BannerView extends FrameLayout {
    private RecyclerView.AdapterDataObserver mObserver;
    private Drawable dotDrawable;
    private int paddingSize = 0;
    private int translateSize = 0;
    private RecyclerView mRV;
    private PagerSnapHelper mSnapHelper;
    private BannerLayoutManager mLayoutManager;
    private LinearLayout dotVG;
    private Point dotSize;
    private float paddingBottom;
    /**
     * Static with a weak reference, so a task still queued on the handler does not keep a detached
     * view alive.
     */
    private AutoScrollRunnable autoTask = new AutoScrollRunnable(this);
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the worker thread compares itself against this field to decide whether to
     * keep looping, while the main thread replaces or clears it.
     */
    private volatile Thread autoThread = null;

    public BannerView(Context context) {
        super(context);
        // Created before init, which writes the dot drawable's intrinsic size into it.
        dotSize = new Point();
        init(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = new Point();
        init(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotSize = new Point();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
            // Adding 0.5 before the cast rounds positive dimensions to the nearest pixel; the
            // translation defaults to 80% of the padding, so 50 px padding gives 40 px.
            paddingSize = (int) (ta.getDimension(R.styleable.BannerView_plusPadding, paddingSize) + 0.5f);
            translateSize = (int) (ta.getDimension(R.styleable.BannerView_viewTranslation, paddingSize * 0.8f) + 0.5f);
            dotDrawable = ta.getDrawable(R.styleable.BannerView_dotSrc);
            paddingBottom = ta.getDimension(R.styleable.BannerView_dpaddingBottom, 0);
            ta.recycle();
        }
        mLayoutManager = new BannerLayoutManager(paddingSize);
        if (paddingSize > 0) {
            mLayoutManager.setTransformer(new BannerLayoutManager.PageTransformer() {
                @Override
                public void transformPage(@NonNull View page, float position) {
                    // Example: a page half a width from center (position 0.5) is scaled to 0.9 and
                    // shifted by half of translateSize, while the centered page keeps scale 1 and
                    // no shift.
                    float scale = 1.0f - Math.abs(0.2f * position);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                    page.setTranslationX(translateSize * position);
                }
            });
        }
        // Reports horizontal scrollability in both directions at all times, whatever the layout's
        // current edges.
        mRV = new RecyclerView(context) {
            @Override
            public boolean canScrollHorizontally(int direction) {
                return true;
            }
        };
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRV.setLayoutManager(mLayoutManager);
        mSnapHelper = new PagerSnapHelper();
        // The snap helper settles each drag or fling with one page centered.
        mSnapHelper.attachToRecyclerView(mRV);
        addView(mRV, params);
        mLayoutManager.setPositionChangeCallback(new EndlessLinearLayoutManager.PositionChangeCallback() {
            @Override
            public void onChange(int position) {
                // The cast is unchecked, so any adapter set on the inner list must be a
                // BannerAdapter.
                RecyclerView.Adapter rvAdapter = mRV.getAdapter();
                if (rvAdapter != null) {
                    BannerAdapter adapter = (BannerAdapter) rvAdapter;
                    setBackgroundColor(adapter.getColor(position));
                }
            }
        });

        // The dot row and the data observer exist only when a dot drawable was styled; later code
        // checks dotDrawable or mObserver before touching them.
        if (dotDrawable != null) {
            initDotViewGroup();
            mLayoutManager.setPositionChangeCallback(new EndlessLinearLayoutManager.PositionChangeCallback() {
                @Override
                public void onChange(int position) {
                    if (dotVG.getChildCount() >= position) {
                        selectDot(position);
                        RecyclerView.Adapter rvAdapter = mRV.getAdapter();
                        if (rvAdapter != null) {
                            BannerAdapter adapter = (BannerAdapter) rvAdapter;
                            setBackgroundColor(adapter.getColor(position));
                        }
                    }
                }
            });
            mObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    RecyclerView.Adapter adapter = mRV.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    // Resyncs dot count to item count: 5 items and 3 dots adds 2, while 2 items
                    // and 5 dots gives dx -3 and removes 3 from the end. Only whole-set changes
                    // resync, since range notifications keep the observer's empty defaults.
                    int dx = adapter.getItemCount() - dotVG.getChildCount();
                    if (dx > 0) {
                        for (int i = 0; i < dx; i++) {
                            addADotView();
                        }
                    } else if (dx < 0) {
                        for (int i = 0; i > dx; i--) {
                            removeADotView();
                        }
                    }
                }
            };
        }
    }

    private void initDotViewGroup() {
        dotSize.x = dotDrawable.getIntrinsicWidth();
        dotSize.y = dotDrawable.getIntrinsicHeight();
        dotVG = new LinearLayout(getContext());
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dotSize.y);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = (int) paddingBottom;
        dotVG.setOrientation(LinearLayout.HORIZONTAL);
        dotVG.setSelected(false);
        // Index 1 places the row above the RecyclerView, which was added first at index 0, so the
        // dots draw over the pages.
        addView(dotVG, 1, params);
    }

    private void addADotView() {
        // Each dot gets its own drawable instance from the constant state, so selected states can
        // differ per dot; without a constant state no dot is added and the count stays short of
        // the item count.
        Drawable.ConstantState constantState = dotDrawable.getConstantState();
        if (constantState == null) {
            return;
        }
        View view = new View(getContext());
        view.setBackground(constantState.newDrawable());
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(dotSize.x, dotSize.y);
        params.gravity = Gravity.CENTER;
        dotVG.addView(view, params);
    }

    private void selectDot(int position) {
        int count = dotVG.getChildCount();
        View vTmp;
        for (int i = 0; i < count; i++) {
            vTmp = dotVG.getChildAt(i);
            // Only the dot at the given position is selected; a position at or past the dot count
            // leaves all of them unselected.
            if (i == position) {
                vTmp.setSelected(true);
            } else {
                vTmp.setSelected(false);
            }
        }
    }

    /**
     * Smoothly scrolls by the distance the snap helper computes to center the nearest page; does
     * nothing when no view is found or it is already aligned.
     */
    public void snapToPage() {
        View view = mSnapHelper.findSnapView(mLayoutManager);
        if (view == null) {
            return;
        }

        int[] snap = mSnapHelper.calculateDistanceToFinalSnap(mLayoutManager, view);
        if (snap[0] != 0 || snap[1] != 0) {
            mRV.smoothScrollBy(snap[0], snap[1]);
        }
    }

    private void removeADotView() {
        dotVG.removeViewAt(dotVG.getChildCount() - 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        snapToPage();
        // Interrupting wakes the thread's sleep and, once the field no longer holds it, ends its loop. Any earlier thread is
        // stopped before a new one starts.
        if (autoThread != null) {
            autoThread.interrupt();
            autoThread = null;
        }

        // Posts the auto-scroll task every 3 seconds while attached
        autoThread = new Thread() {
            private volatile boolean isAutoScroll = true;

            @Override
            public void run() {
                // The loop also ends once the field points to another thread or to null. Each pass
                // queues the task three seconds ahead, so a pass woken early by an interrupt still
                // waits the full delay before scrolling.
                while (isAutoScroll && autoThread == this) {
                    mHandler.postDelayed(autoTask, 3000);
                    try {
                        sleep(3000);
                    } catch (InterruptedException ignored) {
                    }
                }
            }

            public void destroy() {
                isAutoScroll = false;
                interrupt();
            }
        };
        autoThread.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Interrupting and clearing the field ends the worker loop, and the pending task is
        // removed so no scroll fires after detaching.
        if (autoThread != null) {
            autoThread.interrupt();
            autoThread = null;
            mHandler.removeCallbacks(autoTask);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch event drops the pending auto-scroll. On release the interrupt wakes the
        // worker, which posts a fresh task three seconds ahead, so auto-advance resumes three
        // seconds after the finger lifts.
        mHandler.removeCallbacks(autoTask);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            if (autoThread != null) {
                autoThread.interrupt();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setAdapter(BannerAdapter adapter) {
        mHandler.removeCallbacks(autoTask);
        // The observer moves from the old adapter to the new one, so dot syncing follows only the
        // current data.
        if (mRV.getAdapter() != null && mObserver != null) {
            mRV.getAdapter().unregisterAdapterDataObserver(mObserver);
        }
        mRV.setAdapter(adapter);
        if (dotDrawable != null && adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            // Dots are rebuilt from scratch to match the new item count; a null adapter leaves the
            // existing dots in place.
            dotVG.removeAllViews();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                addADotView();
            }
        }
    }

    public int getCurrentItem() {
        // Returns -1 until the layout manager has computed a centered position.
        return mLayoutManager.getCurrentItem();
    }

    public void smoothScrollToPosition(int position) {
        mRV.smoothScrollToPosition(position);
    }

    public RecyclerView.Adapter getAdapter() {
        return mRV.getAdapter();
    }

    public static class AutoScrollRunnable implements Runnable {
        private WeakReference<BannerView> bannerViewWeakReference;

        AutoScrollRunnable(BannerView bannerView) {
            this.bannerViewWeakReference = new WeakReference<>(bannerView);
        }

        @Override
        public void run() {
            BannerView bannerView = bannerViewWeakReference.get();
            if (bannerView == null) {
                return;
            }
            // Advances only when the list is idle and has items; the target is the current item
            // plus one, so a current item of -1 targets position 0.
            if (bannerView.mRV.getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
                    bannerView.mLayoutManager.getItemCount() > 0) {
                bannerView.mRV.smoothScrollToPosition(bannerView.getCurrentItem() + 1);
            }
        }
    }
}
