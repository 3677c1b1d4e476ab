/*
 * Base for plain fragments. It supplies the primary color and a visibility flag, and ignores a
 * click that comes within 500 ms of the last accepted click on the same view before calling
 * onSlowClick.
 */
package com.dorteno.hsp.samadhicomics;

import android.os.SystemClock;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment implements View.OnClickListener{

    @ColorInt
    public int getPrimaryColor(){
        return getResources().getColor(R.color.color_primary);
    }

    public boolean isVisibleToUser() {
        // Always true here; a subclass can override it to report its real visibility.
        return true;
    }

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

    public void onSlowClick(View view) {
    }

}
