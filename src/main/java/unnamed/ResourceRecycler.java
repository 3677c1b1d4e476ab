/*
 * Recycles Glide resources, deferring the work to a main-looper Handler when a recycle is already
 * running or the caller asks for it. The recycling flag is true only while a direct recycle runs,
 * so a call made from within that recycle is queued instead of nesting.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.load.engine.Resource;

public class ResourceRecycler {
    private static final int MSG_RECYCLE_RESOURCE = 1;

    public boolean recycling;
    public final Handler handler = new Handler(Looper.getMainLooper(), new RecycleCallback());

    public synchronized void recycle(Resource<?> recyclable, boolean performNextRecycleSynchronously) {
        if (recycling || performNextRecycleSynchronously) {
            handler.obtainMessage(MSG_RECYCLE_RESOURCE, recyclable).sendToTarget();
        } else {
            recycling = true;
            recyclable.recycle();
            recycling = false;
        }
    }

    public static final class RecycleCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_RECYCLE_RESOURCE) {
                Resource<?> recyclable = (Resource<?>) msg.obj;
                recyclable.recycle();
                return true;
            }
            return false;
        }
    }
}
