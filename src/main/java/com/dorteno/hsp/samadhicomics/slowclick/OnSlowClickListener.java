package com.dorteno.hsp.samadhicomics.slowclick;

import android.os.SystemClock;
import android.view.View;

import com.dorteno.hsp.samadhicomics.R;

/**
 * Click listener that drops a click coming less than 500 ms after the last accepted click on the
 * same view, as BaseActivity.onClick does. Subclasses handle clicks in onSlowClick.
 */
public abstract class OnSlowClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        Object o = view.getTag(R.id.click_tag);
        if (o != null) {
            long now = SystemClock.elapsedRealtime();
            long oldClickTime = (long) o;
            if (now - oldClickTime < 500) {
                return;
            }
        }
        view.setTag(R.id.click_tag, SystemClock.elapsedRealtime());
        onSlowClick(view);
    }

    public abstract void onSlowClick(View view);
}
