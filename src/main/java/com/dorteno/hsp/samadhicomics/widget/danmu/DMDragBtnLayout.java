/*
 * Hosts exactly one child, places it at a random spot inside the padding on the first layout after
 * each attach, and lets the user drag it if it is a TextView. Touch events, intercepted or
 * delivered directly, go to a ViewDragHelper, which captures the child and clamps every move to
 * the padded area. Attaching draws new random fractions and sets needsInitialLayout, so the random
 * placement happens once per attach. Later layouts keep the dragged position and only pull the
 * child up when its bottom passes the bottom padding edge.
 */
package com.dorteno.hsp.samadhicomics.widget.danmu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import java.util.Random;

public class DMDragBtnLayout extends ViewGroup {

    public final Random random = new Random();
    /**
     * Share of the free horizontal space that goes left of the child, in [0, 1), drawn again on
     * every attach.
     */
    public float xFraction;
    public float yFraction;
    /**
     * Stays true until the next onLayout places the child from the fractions; after that, layouts
     * keep the child where dragging left it.
     */
    public boolean needsInitialLayout = true;
    /**
     * Every constructor calls initDragHelper, so this is set before any touch event arrives.
     */
    public ViewDragHelper dragHelper;

    public DMDragBtnLayout(Context context) {
        super(context);
        initDragHelper();
    }

    public DMDragBtnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public DMDragBtnLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    public final void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Only a TextView child can be captured; for any other child nothing is dragged
                // and touches fall through to the superclass.
                return child instanceof TextView;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                // Keeps top within [paddingTop, height - paddingBottom - childHeight]: with height
                // 1000, both paddings 20 and a child 100 tall, top stays within 20..880.
                if (top < getPaddingTop()) {
                    return getPaddingTop();

                } else {
                    return Math.min(top, getHeight() - getPaddingBottom() - child.getHeight());
                }
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                if (left < getPaddingLeft()) {
                    return getPaddingLeft();
                } else {
                    return Math.min(left, getWidth() - getPaddingRight() - child.getWidth());
                }
            }

            // ViewDragHelper only takes a gesture away from a child that consumes touches when the
            // drag range is nonzero, so the touch slop serves as a small positive range.
            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return dragHelper.getTouchSlop();
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                return dragHelper.getTouchSlop();
            }
        });
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Margin params are needed because onMeasure calls measureChildWithMargins, which reads
        // margins from the child's params.
        return new DragLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        // Copying from margin params keeps their margins; plain params get zero margins.
        if (p instanceof DragLayoutParams) {
            return new DragLayoutParams((DragLayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            return new DragLayoutParams((MarginLayoutParams) p);
        }
        return new DragLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new DragLayoutParams(getContext(), attrs);
    }

    @Override
    public boolean checkLayoutParams(LayoutParams p) {
        // Params of any other type are converted through generateLayoutParams(LayoutParams) when
        // the child is added.
        return p instanceof DragLayoutParams;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // New fractions on each attach, so the child appears at a new random spot every time this
        // layout is shown.
        xFraction = random.nextFloat();
        yFraction = random.nextFloat();
        needsInitialLayout = true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass sets this layout's own size first; the single child is then measured
        // against the same specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Both measure and layout throw unless there is exactly one child.
        if (getChildCount() != 1) {
            throw new IllegalStateException("必须且仅能存在一个子view");
        }
        measureChildWithMargins(getChildAt(0), widthMeasureSpec, 0, heightMeasureSpec, 0);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() != 1) {
            throw new IllegalStateException("必须且仅能存在一个子view");
        }
        View child = getChildAt(0);

        if (needsInitialLayout) {
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // With width 1080, no padding, a child 200 wide and xFraction 0.5, left = 0.5 * 880 =
            // 440; margins are not used when positioning.
            int childLeft = (int) (xFraction * (getWidth() - childWidth - getPaddingLeft() - getPaddingRight()) + getPaddingLeft());
            int childTop = (int) (yFraction * (getHeight() - childHeight - getPaddingTop() - getPaddingBottom()) + getPaddingTop());

            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

            // Later passes reuse the bounds the drag helper gave the child.
            needsInitialLayout = false;

        } else {
            // Only vertical overflow is corrected: with height 800, no bottom padding and a child
            // 200 tall at top 700, bottom 900 becomes 800 and top becomes 600.
            int childTop = child.getTop();
            int childBottom = child.getBottom();

            int maxBottom = getHeight() - getPaddingBottom();
            if (childBottom > maxBottom) {
                childBottom = maxBottom;
                childTop = maxBottom - child.getHeight();
            }
            child.layout(child.getLeft(), childTop, child.getRight(), childBottom);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a view is captured, the event is consumed so that the rest of the gesture keeps
        // coming here.
        dragHelper.processTouchEvent(event);
        if (dragHelper.getCapturedView() != null) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper asks to intercept once a drag past the touch slop starts over a capturable
        // child.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    public static class DragLayoutParams extends MarginLayoutParams {

        public DragLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public DragLayoutParams(int width, int height) {
            super(width, height);
        }

        public DragLayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public DragLayoutParams(LayoutParams source) {
            super(source);
        }
    }
}
