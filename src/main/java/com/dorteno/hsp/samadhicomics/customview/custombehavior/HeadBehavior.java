/*
 * Slides a header LinearLayout up off screen as a nested vertical scroll moves content up, and
 * brings it back down with downward scroll the scrolling view could not use. onStartNestedScroll
 * accepts only vertical scrolls, so the other two callbacks see only those.
 */
package com.dorteno.hsp.samadhicomics.customview.custombehavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class HeadBehavior extends CoordinatorLayout.Behavior<LinearLayout> {

    public HeadBehavior(){
        super();
    }

    public HeadBehavior(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View target, int dx, int dy, int[] consumed, int type) {
        if (dy > 0){
            // Positive dy moves content up; while the header can still move, it takes all of dy so
            // the scrolling view stays put.
            float upY = child.getY() - dy;
            if (Math.abs(upY) > child.getHeight()) {
                // Past full collapse the header is pinned at minus its height and dy is left
                // unconsumed; e.g. height 200, Y -150, dy 80 gives -230, pinned to -200, and the
                // list scrolls the whole 80.
                upY = -child.getHeight();
            } else {
                consumed[1] = dy;
            }

            child.setTranslationY(upY);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (dyUnconsumed<0){
            // Negative dyUnconsumed means the scrolling view could not go further down; e.g. Y
            // -100 with -30 gives -70, and any result above 0 is capped at 0.
            float downY = child.getY() - dyUnconsumed;
            if (downY > 0){
                downY = 0;
            }
            child.setTranslationY(downY);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View directTargetChild, View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) > 0;
    }
}
