/*
 * Fades a LinearLayout in and out according to how far the view with id sort_layout_unfold has
 * been translated upward, and hides it below 30 percent. A click on any of the layout's direct
 * children resets that view's translation and tells the CoordinatorLayout to re-run dependent
 * behaviors, which hides this layout again.
 */
package com.dorteno.hsp.samadhicomics.customview.custombehavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;

public class ClickBehavior extends CoordinatorLayout.Behavior<LinearLayout> {

    private Scroller scroller;

    public ClickBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        scroller = new Scroller(context);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, final LinearLayout child, View dependency) {

        int viewId = dependency.getId();
        if (viewId == R.id.sort_layout_unfold) {

            // Listeners are set inside layoutDependsOn, so they are installed again each time it
            // is called for the matching view.
            OnSlowClickListener listener = new OnSlowClickListener() {

                @Override
                public void onSlowClick(View view) {
                    dependency.setTranslationY(0);
                    // Dispatching makes onDependentViewChanged run for views that depend on this
                    // one, such as this layout and the refresh layout positioned by
                    // ScrollerBehavior.
                    parent.dispatchDependentViewsChanged(dependency);
                }
            };

            child.setOnClickListener(new OnSlowClickListener() {
                @Override
                public void onSlowClick(View view) {

                }
            });

            for (int j = 0; j < child.getChildCount(); j++) {
                child.getChildAt(j).setOnClickListener(listener);
            }

            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, LinearLayout child, View dependency) {

        float currentY = dependency.getTranslationY();
        float maxY = dependency.getHeight();
        // Fraction of the dependency's height it has moved up; e.g. translationY -120 with height
        // 200 gives 0.6, so the child is shown at alpha 0.6.
        float scale = -currentY / maxY;

        if (scale < 0.3) {
            child.setVisibility(View.GONE);
        } else {
            child.setVisibility(View.VISIBLE);
        }

        child.setAlpha(scale);

        return true;
    }
}
