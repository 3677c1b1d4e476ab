/*
 * Follows a listed video into the player under Robolectric, then checks the player's media URI and
 * autoplay and switches full screen on and off, checking orientation and player height each time.
 */
package com.dorteno.hsp.samadhicomics;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorteno.hsp.samadhicomics.ui.VideoListActivity;
import com.dorteno.hsp.samadhicomics.ui.VideoPlayerActivity;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.video.VideoListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoTest extends AppTestCase {

    @Test
    public void aListedVideoPlaysAndSwitchesToAndFromFullScreen() throws Exception {
        // The extras choose which list loads, and the list screen is built from this intent so its
        // setup reads them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("id", "11").putExtra("videotype", "番剧");
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        // The rows are read only once the episode title shows. The first entries are then checked
        // by their order in the joined visible text.
        waitUntil(() -> visibleText(list).contains("剑破苍穹 第1集"));
        assertTrue(visibleText(list).startsWith("番剧 | 星河守望者 PV | 剑破苍穹 第1集"));
        // The second laid-out row is tapped. The player built from it shows the first episode, so
        // that row belongs to that episode.
        tap(((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(1));

        // Robolectric records the started intent instead of launching it, so the player screen is
        // built by hand from that intent.
        Intent play = shadowOf(list).getNextStartedActivity();
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        assertTrue(visibleText(activity).contains("剑破苍穹 第1集 | 断剑重铸。"));
        PlayerView playerView = activity.findViewById(R.id.playerView);
        SimpleExoPlayer player = (SimpleExoPlayer) playerView.getPlayer();
        // The expected URI is the test server's base URL followed by video/2.mp4.
        assertEquals(server.baseUrl() + "video/2.mp4", player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayWhenReady());

        // No decoder runs here: the size a decoder would report is handed to the player's listeners.
        Field listeners = SimpleExoPlayer.class.getDeclaredField("videoListeners");
        // The listener collection is a private field, so reflection must open it before it can be
        // read.
        listeners.setAccessible(true);
        // Each registered listener gets a 1920x1080 size, no unapplied rotation and square pixels,
        // which is what a decoder reports for a landscape 1080p frame.
        for (Object l : (Iterable<?>) listeners.get(player)) {
            ((VideoListener) l).onVideoSizeChanged(1920, 1080, 0, 1f);
        }
        // Tapping fangda asks for landscape and stretches the player to fill its parent.
        tap(activity.findViewById(R.id.fangda));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, playerView.getLayoutParams().height);
        // The back button returns to portrait and restores the player's fixed height of 660
        // pixels.
        tap(activity.findViewById(R.id.back_btn));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(660, playerView.getLayoutParams().height);
    }
}
