/*
 * Base for dialog fragments. It loads UserInfoBean when attached and drops a second click on the
 * same view within 500 ms, passing accepted clicks to onSlowClick.
 */
package com.dorteno.hsp.samadhicomics;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.dorteno.hsp.samadhicomics.model.UserInfoBean;

public class BaseDialogFragment extends DialogFragment implements View.OnClickListener {
    public UserInfoBean userInfo;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        userInfo = new UserInfoBean(context);
    }

    /**
     * Teen mode is on while a teen-mode password is stored.
     */
    public boolean isNonageMode() {
        // userInfo is only set in onAttach, so this depends on the fragment having been attached
        // first.
        return !TextUtils.isEmpty(userInfo.getNonagePwd());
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
