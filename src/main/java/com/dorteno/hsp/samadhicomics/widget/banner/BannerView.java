/*
 * Auto-scrolling banner: a FrameLayout holding a RecyclerView with BannerLayoutManager and a
 * PagerSnapHelper, plus indicator dots drawn above it when a dot drawable is configured. While
 * attached, a background thread posts AutoScrollTask to the main-thread handler every 3 seconds,
 * and the task smooth-scrolls one item past the centered one. Touch drops the pending post, and
 * lifting the finger restarts the 3-second wait. Each new centered position sets the background
 * color from the BannerAdapter and selects the matching dot. An adapter observer keeps the dot
 * count equal to the item count.
 */
package com.dorteno.hsp.samadhicomics.widget.banner;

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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import com.dorteno.hsp.samadhicomics.R;

/**
 * 轮播图
 */
public class BannerView extends FrameLayout {
    public BannerLayoutManager layoutManager;

    public AutoScrollTask autoScrollTask = new AutoScrollTask(this);

    public static class AutoScrollTask implements Runnable {
        /**
         * Weak reference, so the task does nothing once the banner has been collected.
         */
        public WeakReference<BannerView> viewRef;

        public AutoScrollTask(BannerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            BannerView bannerView = viewRef.get();
            if (bannerView == null) return;

            // Advances only when the list is idle and has items, so a drag or an ongoing scroll is
            // not interrupted; the target is the centered position plus one.
            if (bannerView.getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE && bannerView.getLayoutManager().getItemCount() > 0) {
                bannerView.getRecyclerView().smoothScrollToPosition(bannerView.getCurrentItem() + 1);
            }

        }
    }

    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Volatile because the loop on the background thread compares itself to this field to decide
     * when to stop.
     */
    public volatile Thread autoScrollThread = null;

    /**
     * 当前选中位置的指示器
     */
    public Drawable indicatorDrawable;

    public RecyclerView recyclerView;

    public PagerSnapHelper snapHelper;

    /**
     * 指示器的容器
     */
    public LinearLayout indicatorContainer;

    /**
     * 记录指示器的尺寸
     */
    public Point indicatorDimens = new Point();

    /**
     * Side space handed to the layout manager; a positive value also turns on the page
     * transformer.
     */
    public int paddingSize = 0;

    public int translateSize = 0;

    public float indicatorMarginBottom;

    public RecyclerView.AdapterDataObserver adapterObserver;


    public BannerView(@NonNull Context context) {
        super(context);

        initView(context, null);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch event drops the pending auto-scroll. On ACTION_UP the interrupt wakes the
        // thread early, and it posts a fresh task 3 seconds ahead.
        handler.removeCallbacks(autoScrollTask);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && autoScrollThread != null) {
            autoScrollThread.interrupt();
        }
        return super.dispatchTouchEvent(ev);
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public int getCurrentItem() {
        // The layout manager returns its centered position here, or NO_POSITION before any has
        // been computed.
        return layoutManager.getFirstVisiblePosition();
    }

    public void snapToCenter() {
        View snapView = snapHelper.findSnapView(layoutManager);

        if (snapView == null) return;

        int[] snapDistance = snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView);

        // Already aligned, so no scroll is started.
        if (snapDistance[0] == 0 && snapDistance[1] == 0) return;

        recyclerView.smoothScrollBy(snapDistance[0], snapDistance[1]);
    }

    public final void addIndicatorView() {
        Drawable.ConstantState constantState = indicatorDrawable.getConstantState();
        // Without a constant state no dot is added. With one, each dot gets its own drawable
        // instance, so each keeps its own selected state.
        if (constantState != null) {
            // 存在状态，创建单独的图片
            View indicatorView = new View(getContext());
            indicatorView.setBackground(constantState.newDrawable());
            // Each dot is sized to the drawable's intrinsic dimensions, recorded by
            // setupIndicator.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(indicatorDimens.x, indicatorDimens.y);
            layoutParams.gravity = Gravity.CENTER;
            indicatorContainer.addView(indicatorView, layoutParams);
        }
    }

    public final void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerView);

            // Dimensions are rounded to the nearest pixel by adding 0.5 before truncating.
            paddingSize = (int) (typedArray.getDimension(R.styleable.BannerView_plusPadding, paddingSize) + 0.5f);
            // translateSize defaults to 80% of paddingSize. Example: size 10 gives 8.5, which
            // rounds to 9.
            translateSize = (int) (typedArray.getDimension(R.styleable.BannerView_viewTranslation, paddingSize * 0.8f) + 0.5f);

            indicatorDrawable = typedArray.getDrawable(R.styleable.BannerView_dotSrc);

            indicatorMarginBottom = typedArray.getDimension(R.styleable.BannerView_dpaddingBottom, 0f);

            typedArray.recycle();
        }

        // Created after the attributes are read, so it receives the configured paddingSize.
        layoutManager = new BannerLayoutManager(paddingSize);
        // Pages are scaled and shifted only when paddingSize is positive.
        if (paddingSize > 0) {
            layoutManager.setPageTransformer(new BannerLayoutManager.PageTransformer() {
                private static final float SCALE_DELTA = 0.2f;

                @Override
                public void transformPage(@NonNull View page, float position) {
                    float absPos = Math.abs(position);
                    // Scale is 1 at the center and 0.8 one page away. Example: position 1 with
                    // translateSize 9 gives scale 0.8, shifted 9 px.
                    float scale = 1 - absPos * SCALE_DELTA;
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                    // Positive positions are pages left of center, so neighbors on both sides are
                    // shifted toward the middle.
                    page.setTranslationX(position * translateSize);
                }
            });
        }

        recyclerView = new RecyclerView(context) {
            @Override
            public boolean canScrollHorizontally(int direction) {
                // Reports horizontal scrolling as possible in both directions, regardless of item
                // count or position.
                return true;
            }
        };

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        recyclerView.setLayoutManager(layoutManager);

        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        addView(recyclerView, params);

        // Sets the background from the adapter's color for each new centered position.
        layoutManager.setPositionListener(new EndlessLinearLayoutManager.PositionListener() {
            @Override
            public void onPositionChanged(int pos) {
                BannerAdapter adapter = (BannerAdapter) getRecyclerView().getAdapter();
                if (adapter != null) {
                    setBackgroundColor(adapter.getItemColor(pos));
                }
            }
        });

        if (indicatorDrawable != null) {
            setupIndicator();

            // Installed only with indicators; besides the color, it selects the dot at the new
            // position.
            layoutManager.setPositionListener(new EndlessLinearLayoutManager.PositionListener() {
                @Override
                public void onPositionChanged(int pos) {
                    // 更新指示器的选中位置
                    if (getIndicatorContainer().getChildCount() >= pos) {
                        // Positions past the dot count are skipped; at pos equal to the count,
                        // selectIndicator finds no dot to select.
                        selectIndicator(pos);

                        BannerAdapter adapter = (BannerAdapter) getRecyclerView().getAdapter();
                        if (adapter != null) {
                            setBackgroundColor(adapter.getItemColor(pos));
                        }
                    }
                }
            });

            // Only full data-set change notifications are handled. Dots are added or removed at
            // the end until their count equals the item count, e.g. 5 items and 7 dots gives diff
            // -2 and two removals.
            adapterObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    RecyclerView.Adapter adapter = getRecyclerView().getAdapter();
                    if (adapter == null) return;

                    int itemCount = adapter.getItemCount();
                    int childCount = getIndicatorContainer().getChildCount();

                    int diff = itemCount - childCount;
                    if (diff > 0) {
                        for (int i = 0; i < diff; i++) {
                            addIndicator();
                        }
                    } else if (diff < 0) {
                        for (int i = 0; i > diff; i--) {
                            removeIndicator();
                        }
                    }
                }
            };
        }
    }

    public final void setupIndicator() {
        // The container is exactly one dot tall.
        indicatorDimens.x = indicatorDrawable.getIntrinsicWidth();
        indicatorDimens.y = indicatorDrawable.getIntrinsicHeight();

        indicatorContainer = new LinearLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, indicatorDimens.y);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = (int) indicatorMarginBottom;

        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer.setSelected(false);

        // Index 1 places it after the RecyclerView, so FrameLayout draws it on top.
        addView(indicatorContainer, 1, params);
    }

    private void addIndicator() {
        addIndicatorView();
    }

    public final void removeIndicator() {
        // Removes the last dot, so at least one must be present.
        indicatorContainer.removeViewAt(indicatorContainer.getChildCount() - 1);
    }

    public final void selectIndicator(int selectedPos) {
        int imageCount = indicatorContainer.getChildCount();

        // Exactly the dot at selectedPos is selected and all others cleared; an out-of-range
        // position clears them all.
        for (int i = 0; i < imageCount; i++) {
            View imageView = indicatorContainer.getChildAt(i);
            if (i == selectedPos) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Centers the snapped page before auto-scroll resumes.
        snapToCenter();

        // An older thread is interrupted and replaced, and its loop stops because the field no
        // longer points to it.
        if (autoScrollThread != null) {
            autoScrollThread.interrupt();
            autoScrollThread = null;
        }

        autoScrollThread = new Thread() {
            public volatile boolean running = true;

            public void destroy() {
                running = false;
                interrupt();
            }

            @Override
            public void run() {
                // Each pass posts one task 3 seconds ahead and sleeps just as long. An interrupt
                // ends the sleep early, and the loop keeps going while this thread is still the
                // current one.
                while (running && autoScrollThread == this) {
                    handler.postDelayed(autoScrollTask, 3000);
                    try {
                        sleep(3000);
                    } catch (InterruptedException ignore) {
                    }
                }
            }
        };
        autoScrollThread.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clearing the field ends the thread's loop after the interrupt, and removing the callback
        // stops a post already queued.
        if (autoScrollThread != null) {
            autoScrollThread.interrupt();
            autoScrollThread = null;
            handler.removeCallbacks(autoScrollTask);
        }
    }

    public void setAdapter(@Nullable BannerAdapter adapter) {
        // A queued auto-scroll is dropped so it cannot act on the new list mid-swap.
        handler.removeCallbacks(autoScrollTask);

        // 只有设置了指示器时才注册过观察者
        if (getRecyclerView().getAdapter() != null && adapterObserver != null) {
            getRecyclerView().getAdapter().unregisterAdapterDataObserver(adapterObserver);
        }

        recyclerView.setAdapter(adapter);

        // The observer exists only when a dot drawable was set; a null adapter leaves the existing
        // dots unchanged.
        if (indicatorDrawable != null && adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
            indicatorContainer.removeAllViews();

            // 更新指示器的数量
            int imageCount = adapter.getItemCount();
            // Dots are rebuilt from scratch to match the new item count.
            for (int i = 0; i < imageCount; i++) {
                addIndicatorView();
            }
        }
    }

    //------------------- getter -----------------------------------------------------------------

    private RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private LinearLayout getIndicatorContainer() {
        return indicatorContainer;
    }

    private BannerLayoutManager getLayoutManager() {
        return layoutManager;
    }
}
