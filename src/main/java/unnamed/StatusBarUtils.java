package unnamed;

import android.content.Context;

/**
 * Status bar height, used as top padding by screens that draw under the status bar.
 */
public class StatusBarUtils {

    /**
     * Height in pixels from the framework's status_bar_height dimension, or 0 where it is missing.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
