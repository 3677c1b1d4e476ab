package unnamed;

import android.content.Context;

/**
 * Id of this app, sent to the top-up page.
 */
public class AppIdUtils {

    public static String getAppId(Context context) {
        return context.getPackageName();
    }
}
