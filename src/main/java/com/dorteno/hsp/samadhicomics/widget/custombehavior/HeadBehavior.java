/*
 * Moves a LinearLayout header with vertical nested scrolling. Upward scrolls push it off by
 * changing its translation and consume the distance while it is still partly shown. Downward
 * scrolls that the scrolling view could not use pull it back until its translation returns to 0.
 */
package com.dorteno.hsp.samadhicomics.widget.custombehavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class HeadBehavior extends CoordinatorLayout.Behavior<LinearLayout> {
    public HeadBehavior() {}

    public HeadBehavior(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // 判断滚动方向
        return (axes&View.SCROLL_AXIS_VERTICAL)>0;
    }

    /**
     * 在子控件完成滚动之前调度
     * dy:滚动距离
     * consumed:该ViewGroup消耗的距离
     */
    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // dy是滚动距离
        if (dy>0){
            // Height 200, y -190 and dy 20 give -210, past the height, so it is clamped to -200
            // and dy is left for the scrolling view. At y -50 it becomes -70 and all of dy is
            // consumed.
            float targetY=child.getY()-dy;
            if (Math.abs(targetY)>child.getHeight()){
                targetY=-child.getHeight();
            }else {
                consumed[1]=dy;
            }
            child.setTranslationY(targetY);
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Negative dyUnconsumed means the scrolling view is at its top and still pulled down; the
        // header moves down by that amount, clamped at 0.
        if (dyUnconsumed<0){
            float targetY=child.getY()-dyUnconsumed;
            child.setTranslationY(targetY>0?0:targetY);
        }
    }
}
