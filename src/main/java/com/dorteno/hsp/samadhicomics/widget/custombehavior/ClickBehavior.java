/*
 * Ties a LinearLayout to the sibling with id sort_layout_unfold. The child fades in as that
 * sibling moves up and is hidden below a threshold. Clicking any of the child's own children moves
 * the sibling back to zero translation.
 */
package com.dorteno.hsp.samadhicomics.widget.custombehavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dorteno.hsp.samadhicomics.R;

import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;

/**
 * 忽略检测到里面点击事件
 * layoutDependsOn中判断view是否有让其他view跟随联动的链接
 */
public class ClickBehavior extends CoordinatorLayout.Behavior<LinearLayout> {
    public Scroller scroller;

    public ClickBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, final LinearLayout child, final View dependency) {
        if (dependency.getId() == R.id.sort_layout_unfold){
            final OnSlowClickListener unfoldListener = new OnSlowClickListener() {
                @Override
                public void onSlowClick(View view) {
                    dependency.setTranslationY(0);
                    // Tells CoordinatorLayout the dependency moved, so onDependentViewChanged and
                    // other dependent behaviors recompute.
                    parent.dispatchDependentViewsChanged(dependency);
                }
            };

            // The empty listener makes the container clickable, so taps on it stop here instead of
            // reaching the views beneath.
            child.setOnClickListener(new OnSlowClickListener() {
                @Override
                public void onSlowClick(View view) {
                }
            });

            for (int i = 0; i < child.getChildCount(); i++) {
                child.getChildAt(i).setOnClickListener(unfoldListener);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, LinearLayout child, View dependency) {
        // percent is the share of its height the dependency has moved up. Height 200 and
        // translationY -100 give 0.5, shown at half opacity; translationY -40 gives 0.2, under
        // 0.3, so the child is hidden.
        float percent = -dependency.getTranslationY() / dependency.getHeight();
        if (percent < 0.3){
            child.setVisibility(View.GONE);
        }else {
            child.setVisibility(View.VISIBLE);
        }
        child.setAlpha(percent);
        return true;
    }
}
