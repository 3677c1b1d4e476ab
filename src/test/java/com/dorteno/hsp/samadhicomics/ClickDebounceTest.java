/*
 * Checks that the main screen ignores a second tap on the About button within 500 ms and accepts
 * one at 500 ms. Robolectric's paused main looper advances the clock to the exact millisecond.
 */
package com.dorteno.hsp.samadhicomics;

import android.content.Intent;
import android.view.View;

import com.dorteno.hsp.samadhicomics.ui.AboutActivity;
import com.dorteno.hsp.samadhicomics.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ClickDebounceTest extends AppTestCase {

    @Test
    public void aSecondTapWithin500msIsIgnored() {
        // The ad entry is removed from the server data before the activity is built, and the wait
        // below confirms the ad layout is gone before any tap.
        server.data().remove("ad");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.ad_layout).getVisibility() == View.GONE);
        View about = activity.findViewById(R.id.mine_about_btn);
        ShadowActivity shadow = shadowOf(activity);

        about.performClick();
        // At 499 ms the second tap falls inside the window, so only one start is recorded.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        about.performClick();
        Intent first = shadow.getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), first.getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());

        // One more millisecond brings the time since the first tap to 500 ms, and a tap then opens
        // About again.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        about.performClick();
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
