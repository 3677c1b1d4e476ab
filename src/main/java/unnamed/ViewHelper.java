package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Called from the binding classes to keep views clear of the system bars.
 */
public class ViewHelper {

    /**
     * Adds the system window insets to the view's own padding, at the top and/or the bottom. The
     * padding the view had when this was called is kept as the base, so repeated insets do not
     * add up.
     */
    public static void applyWindowInsets(View view, boolean top, boolean bottom) {
        final int left = view.getPaddingLeft();
        final int paddingTop = view.getPaddingTop();
        final int right = view.getPaddingRight();
        final int paddingBottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            v.setPadding(left, paddingTop + (top ? insets.getSystemWindowInsetTop() : 0),
                    right, paddingBottom + (bottom ? insets.getSystemWindowInsetBottom() : 0));
            return insets;
        });
        ViewCompat.requestApplyInsets(view);
    }
}
