/*
 * Starts the app as the launcher does, follows the opening ad into the main tabs, and checks that
 * each tab shows data from the server. The ad comes from the server's ad entry, which the tests
 * change to shorten the countdown, point the welcome ad at another image, or remove the ad.
 * assertTabsShowServerData visits home, discover and mine in turn, waiting for a known text on
 * each.
 */
package com.dorteno.hsp.samadhicomics;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorteno.hsp.samadhicomics.ui.ReadCartoonActivity;
import com.dorteno.hsp.samadhicomics.ui.WelcomeActivity;
import com.dorteno.hsp.samadhicomics.ui.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestCase {

    private static MainActivity launch() {
        // Resolving the launcher intent through the package manager checks that MainActivity is
        // the declared launcher entry.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private static void assertTabsShowServerData(MainActivity activity) {
        waitUntil(() -> visibleText(activity).contains("云端之上"));     // home: the newest cartoon
        // The main tabs, not the discover page's own tab_layout that comes first in the tree.
        ViewGroup content = activity.findViewById(R.id.content_layout);
        // The main TabLayout is the last child of content_layout. A lookup by id would find the
        // discover page's tab_layout first.
        TabLayout tabs = (TabLayout) content.getChildAt(content.getChildCount() - 1);
        tap(tabs.getTabAt(1).view);
        waitUntil(() -> visibleText(activity).contains("更新至5话"));     // discover: the recommend rows
        tap(tabs.getTabAt(2).view);
        waitUntil(() -> visibleText(activity).contains("我的钱包"));     // mine, logged out
    }

    @Test
    public void launcherShowsTheAdThenTheTabsWithServerData() {
        MainActivity activity = launch();
        View adLayout = activity.findViewById(R.id.ad_layout);
        TextView skip = activity.findViewById(R.id.skip_btn);
        // A digit in the skip label shows the countdown has started, which happens once the ad
        // data has arrived.
        waitUntil(() -> skip.getText().toString().matches(".*\\d.*"));
        assertEquals(View.VISIBLE, adLayout.getVisibility());

        tap(skip);
        // Skip hides the ad at once, without waiting for the countdown.
        assertEquals(View.GONE, adLayout.getVisibility());
        assertTabsShowServerData(activity);
        // The statistics count the ad as shown.
        waitUntil(() -> server.statEvents().stream().anyMatch(e -> "51".equals(e.getString("task"))
                && "开屏页".equals(e.getString("target"))));
    }

    @Test
    public void anAdLeftForAMomentStillCountsDownOnReturn() {
        // An ad time of 1 makes the countdown short enough for the 1.5 s absence below to outlast
        // it.
        server.data().getJSONObject("ad").put("time", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView skip = controller.get().findViewById(R.id.skip_btn);
        waitUntil(() -> skip.getText().toString().matches(".*\\d.*"));
        // Pausing and stopping stand for leaving the app while the countdown runs.
        controller.pause().stop();
        long away = System.currentTimeMillis() + 1500;
        // The wait uses the wall clock, not the looper, because the time away must pass while the
        // activity is stopped.
        waitUntil(() -> System.currentTimeMillis() > away);
        controller.restart().start().resume();
        // On return the ad must close, so the countdown has to count the time spent away.
        waitUntil(() -> controller.get().findViewById(R.id.ad_layout).getVisibility() == View.GONE);
    }

    @Test
    public void theWelcomeAdOpensItsComicBeforeItsImageHasLoaded() {
        // The ad is pointed at a different image, and it is clicked as soon as it has a listener.
        server.data().getJSONObject("ad").put("url", "{base}ad/welcome-tapped.png");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View ad = welcome.findViewById(R.id.ad_img);
        waitUntil(ad::hasOnClickListeners);
        ad.performClick();
        // The ad opens chapter 101 in the reader through its deep link.
        assertEquals("detail://sanmei/read?nid=101", HomeDiscoverTest.started(welcome, ReadCartoonActivity.class).getDataString());
    }

    @Test
    public void withoutAnAdTheTabsComeAtOnce() {
        // With no ad entry, the ad layout hides with no countdown.
        server.data().remove("ad");
        MainActivity activity = launch();
        waitUntil(() -> activity.findViewById(R.id.ad_layout).getVisibility() == View.GONE);
        assertTabsShowServerData(activity);
    }
}
