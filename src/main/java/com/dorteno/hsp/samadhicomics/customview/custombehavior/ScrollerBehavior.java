/*
 * Keeps a SwipeRefreshLayout directly below the view with id sort_layout_unfold, following that
 * view's translation and never going above the top of the parent.
 */
package com.dorteno.hsp.samadhicomics.customview.custombehavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorteno.hsp.samadhicomics.R;

public class ScrollerBehavior extends CoordinatorLayout.Behavior<SwipeRefreshLayout>{

    public ScrollerBehavior(){

    }

    public ScrollerBehavior(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, SwipeRefreshLayout child, View dependency) {
        return dependency.getId() == R.id.sort_layout_unfold;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, SwipeRefreshLayout child, int layoutDirection) {
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, SwipeRefreshLayout child, View dependency) {

        // Bottom edge of the dependency after translation: height 200 with translationY -150 gives
        // 50, while -250 gives -50, which is raised to 0.
        float upY = dependency.getHeight() + dependency.getTranslationY();
        if (upY < 0){
            upY = 0;
        }
        child.setY(upY);
        return true;
    }
}
