/*
 * Pull-to-refresh container with a header view at child index 0, placed just above its top edge,
 * and at most one content view below it. Pulling works through nested scrolling. When the content
 * reaches its top and still has upward overscroll, that overscroll becomes a negative scrollY that
 * reveals the header, capped at the header's top. When the user scrolls back, this layout takes
 * the movement first until scrollY returns to 0. A touch ending fully pulled sets the refreshing
 * flag and calls the RefreshListener. Otherwise, and after setRefreshing(false), a Scroller
 * animation brings scrollY back to 0. Each scroll change is reported to the HeadRangeListener as a
 * pull ratio.
 */
package com.dorteno.hsp.samadhicomics.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.dorteno.hsp.samadhicomics.R;

/**
 * 实现 swipe to refresh 效果
 * (头部布局可由开发者自行设置)
 */
public class SwipeRefreshLayout extends ViewGroup implements NestedScrollingParent3 {
    /**
     * Always child 0. Its top, negative once laid out, is the furthest scrollY a pull may reach
     * and the target that onStopNestedScroll compares against.
     */
    public View headView;

    /**
     * Drives the return animation that scrollBack starts and computeScroll steps through.
     */
    public Scroller scroller;

    /**
     * Scratch output array used when the five-argument onNestedScroll forwards to the
     * seven-argument form; values added to it are never read.
     */
    public final int[] scrollConsumed = new int[2];
    public NestedScrollingParentHelper mNestedScrollingParentHelper;

    public RefreshListener refreshListener;
    public HeadRangeListener headRangeListener;

    /**
     * While true, onStopNestedScroll neither starts another refresh nor scrolls back.
     */
    public boolean refreshing;// 标记是否正在执行刷新任务

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * initViews runs before any XML children are added, so the header takes index 0 and an
     * inflated content view ends up at index 1.
     */
    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 初始化相关组件（头部布局，滚动器等）
     */
    public final void initViews(Context context) {
        mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        scroller = new Scroller(context);

        // Inflated with this as parent but not attached, so its params come from
        // generateLayoutParams(AttributeSet) and are this class's LayoutParams, which onMeasure
        // and onLayout cast to.
        headView = LayoutInflater.from(context).inflate(R.layout.refresh_head, this, false);
        addView(headView, 0);
    }

    /**
     * 滚动到初始位置
     */
    public final void scrollBack() {
        // Nothing to animate at rest. Otherwise it animates by -scrollY over 500 ms, e.g. from
        // -120 back to 0.
        if (getScrollY() == 0) return;

        scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 500);
        // The redraw calls computeScroll, which takes the first animation step.
        invalidate();
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other param types makes addView pass them through generateLayoutParams, so
        // every child carries this class's LayoutParams as the casts in measure and layout
        // require.
        return p instanceof LayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public void computeScroll() {
        // 计算出当前的模拟滚动点
        if (scroller.computeScrollOffset()) {
            // 实现滚动效果
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Keeps redrawing until the Scroller finishes; each scrollTo also notifies the
            // HeadRangeListener.
            invalidate();
        }
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        if (params instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) params);
        } else if (params instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) params);
        }
        return new LayoutParams(params);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 摆放头部布局
        int headBottom = -headView.getMeasuredHeight();
        // The header sits entirely above the top edge with its bottom at 0, e.g. height 150 and no
        // margin gives top -150, the full pull distance.
        ViewGroup.MarginLayoutParams headParams = (LayoutParams) this.headView.getLayoutParams();
        this.headView.layout(headParams.leftMargin, headBottom + headParams.topMargin,
                right - left - headParams.rightMargin, headBottom + headView.getMeasuredHeight());

        if (getChildCount() == 2) {
            // 摆放内容区域
            View childView = getChildAt(1);
            LayoutParams params = (LayoutParams) childView.getLayoutParams();
            // Content starts at the header's bottom (0 plus topMargin) and reaches the layout's
            // bottom minus bottomMargin.
            childView.layout(params.leftMargin, headView.getBottom() + params.topMargin,
                    right - left - params.rightMargin, bottom - top - params.bottomMargin);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the header plus one content view are supported.
        if (getChildCount() > 2) {
            throw new IllegalArgumentException("swipe refresh 只能包含一个view");
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The layout always takes the full size offered by both specs, whatever their mode.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        // 测量头部视图
        ViewGroup.MarginLayoutParams headParams = (LayoutParams) headView.getLayoutParams();
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, headParams.leftMargin + headParams.rightMargin, ViewGroup.LayoutParams.MATCH_PARENT);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, headParams.topMargin + headParams.bottomMargin, headParams.height);
        headView.measure(childWidthSpec, childHeightSpec);

        // 测量内容区域
        if (getChildCount() == 2) {
            View childView = getChildAt(1);
            LayoutParams params = (LayoutParams) childView.getLayoutParams();
            childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, params.leftMargin + params.rightMargin, ViewGroup.LayoutParams.MATCH_PARENT);
            // Content gets an exact height of the layout height minus the header height, ignoring
            // its own LayoutParams height, e.g. 1000 - 150 = 850 px.
            childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, params.topMargin + params.bottomMargin, getMeasuredHeight() - headView.getMeasuredHeight());
            childView.measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    // 滑动之前调用
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // These touch-only overloads forward to the typed versions with TYPE_TOUCH.
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    // 处理滑动之后的一些细节
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);

        if (headRangeListener != null) {
            // Ratio is scrollY over the header's top: 0 at rest, 1 fully pulled, e.g. scrollY -75
            // with top -150 gives 0.5.
            headRangeListener.onRangeChanged(getScrollY() * 1f / headView.getTop());
        }
    }

    /**
     * 头部布局是可自定义的
     */
    public void setHeadView(View head) {
        // A null head is ignored. Otherwise the header at index 0 is replaced, and the next layout
        // pass places the new one above the top edge.
        if (head == null) return;

        removeViewAt(0);
        headView = head;
        addView(head, 0);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        int dyConsumed = 0;
        // Only while the header shows and dy is positive does this layout take the scroll first,
        // closing the header before the content moves. The step is clamped to land exactly on 0:
        // scrollY -30 with dy 50 consumes 30 and leaves 20 to the content.
        if (dy > 0 && getScrollY() < 0) {
            if (getScrollY() + dy < 0) {
                dyConsumed = dy;
                scrollBy(0, dy);
            } else {
                dyConsumed = -getScrollY();
                scrollBy(0, -getScrollY());
            }
        }

        // Horizontal movement is never consumed; consumed[0] is left as passed in.
        consumed[1] = dyConsumed;
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, scrollConsumed);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Accepts any nested scroll that includes the vertical axis, for both touch and non-touch
        // types.
        return (axes & View.SCROLL_AXIS_VERTICAL) > 0;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        if (getScrollY() == 0) return;
        // Flings ending and a refresh in progress leave the position as it is.
        if (type != ViewCompat.TYPE_TOUCH || refreshing) return;

        // A refresh fires only if the pull reached the header's top exactly, which the clamp in
        // onNestedScroll makes reachable; any shorter pull springs back.
        if (getScrollY() == headView.getTop()) {
            refreshing = true;
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else {
            scrollBack();
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // Only touch overscroll toward the top (negative dyUnconsumed) pulls the header, and only
        // while it is not fully out; flings never do.
        if (dyUnconsumed < 0 && getScrollY() > headView.getTop() && type == ViewCompat.TYPE_TOUCH) {
            // The first step from rest is one pixel. Later steps move half the unconsumed distance
            // plus one, e.g. dyUnconsumed -21 gives -10 - 1 = -11, since integer division
            // truncates toward zero.
            int dyScroll = getScrollY() == 0 ? -1 : dyUnconsumed / 2 - 1;
            // Clamp so scrollY never passes the header's top, e.g. at scrollY -145 with top -150 a
            // step of -11 becomes -5.
            if (getScrollY() + dyScroll <= headView.getTop()) {
                dyScroll = headView.getTop() - getScrollY();
            }

            scrollBy(0, dyScroll);
        }

        // All unconsumed distance is reported as consumed, whether or not the layout moved.
        consumed[1] += dyUnconsumed;
    }

    public void setOnHeadRangeChangeListener(HeadRangeListener listener) {
        headRangeListener = listener;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        // Repeating the current state does nothing. Setting true only marks the flag and does not
        // scroll the header into view.
        if (this.refreshing == refreshing) return;
        this.refreshing = refreshing;

        if (!refreshing) {
            // Ending a refresh waits 500 ms before animating the header away.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollBack();
                }
            }, 500);
        }
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface HeadRangeListener {
        void onRangeChanged(float rate);
    }

    /**
     * Margin-aware params that every child is given, read by onMeasure and onLayout.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
