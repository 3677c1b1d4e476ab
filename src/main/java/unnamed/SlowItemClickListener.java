package unnamed;

import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorteno.hsp.samadhicomics.R;

/**
 * Item click listener that drops a click on the same item view within 500 ms of the last
 * accepted one, as OnSlowClickListener does for plain views.
 */
public abstract class SlowItemClickListener implements OnItemClickListener {

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        Object o = view.getTag(R.id.click_tag);
        if (o != null && SystemClock.elapsedRealtime() - (long) o < 500) {
            return;
        }
        view.setTag(R.id.click_tag, SystemClock.elapsedRealtime());
        onSlowItemClick(adapter, view, position);
    }

    public abstract void onSlowItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
}
