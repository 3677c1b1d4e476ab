/*
 * Keeps a SwipeRefreshLayout directly under the sibling with id sort_layout_unfold, moving it
 * whenever that sibling's translation changes.
 */
package com.dorteno.hsp.samadhicomics.widget.custombehavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorteno.hsp.samadhicomics.R;

public class ScrollerBehavior extends CoordinatorLayout.Behavior<SwipeRefreshLayout> {

    public ScrollerBehavior() {
    }

    public ScrollerBehavior(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, SwipeRefreshLayout child, View dependency) {
        return dependency.getId()==R.id.sort_layout_unfold;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, SwipeRefreshLayout child, View dependency) {
        // The dependency's visible bottom: height 200 and translationY -50 put the child at y 150;
        // negative results are clamped so the child never rises above the parent's top.
        float targetY=dependency.getHeight()+dependency.getTranslationY();
        child.setY(targetY<0?0:targetY);
        return true;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull SwipeRefreshLayout child, int layoutDirection) {
        return super.onLayoutChild(parent, child, layoutDirection);
    }
}
