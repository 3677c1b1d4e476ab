package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for server messages and local hints.
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
