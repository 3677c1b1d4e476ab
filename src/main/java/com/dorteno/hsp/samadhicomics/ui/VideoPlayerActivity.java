/*
 * Plays one VideoBean passed in the Intent with ExoPlayer and lets the user switch between a
 * fixed-height portrait player and a fullscreen one. onCreate sets the portrait system UI, reads
 * the video, then builds the views and the player. The player's video listener records the video's
 * pixel size, which toggleFullscreen needs before it does anything. The fullscreen flag is shared
 * by the back key, the back button and both system-UI helpers, so back leaves fullscreen before it
 * leaves the screen. Playback is paused in onPause and the player is released in onDestroy.
 */
package com.dorteno.hsp.samadhicomics.ui;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.VideoBean;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.util.Util;

/**
 * 视频播放页面
 */

public class VideoPlayerActivity extends BaseActivity {
    private PlayerView playerView;
    private ImageView fullscreenButton;
    private View backButton;
    private View shareButton;
    private VideoBean video;
    private SimpleExoPlayer player;
    /**
     * Both stay 0 until ExoPlayer reports a video size, so toggling fullscreen has no effect
     * before then.
     */
    private int videoWidth = 0,videoHeight = 0;
    private boolean fullscreen = false;
    private TextView detailsText;
    private TextView nameText;
    private OrientationEventListener orientationListener;
    private String defaultUrl = "https://app.comicsapp.example/special/24.html?";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_player_layout);
        setPortraitSystemUi();
        // Read before initViews and initPlayer, which both use video for its text and its URL.
        video = getIntent().getParcelableExtra("video");

        initOrientationListener();
        initViews();
        initPlayer();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // After release the player frees its decoders and network resources and cannot be used
        // again.
        player.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed in both branches because the method returns true. In fullscreen it only
        // restores the portrait layout; otherwise it finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (fullscreen){
                toggleFullscreen();
            }else
                finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // The orientation listener is active only between onResume and onPause.
        orientationListener.disable();
        // setPlayWhenReady(false) pauses without discarding the buffered position, so playback can
        // continue from the same point.
        player.setPlayWhenReady(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        orientationListener.enable();
    }

    @Override
    public void onSlowClick(View v)
    {
        int viewId = v.getId();
        if (viewId == R.id.fangda){
            toggleFullscreen();
        }else if (viewId == R.id.back_btn){
            if (fullscreen){
                toggleFullscreen();
            } else
                finish();
        }
    }


    private void toggleFullscreen(){
        // Without a known video size nothing happens, so taps on the fullscreen button before the
        // size arrives are ignored.
        if (videoWidth>0 && videoHeight>0){
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) playerView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // fullscreen is flipped first, so the system UI flags below follow the new state.
            fullscreen = !fullscreen;
            if (!fullscreen){
                // Converts 220 dp to pixels with rounding. At a density of 2.0 this is 440.5,
                // which the int cast truncates to 440 px.
                layoutParams.height = (int) (220 * getResources().getDisplayMetrics().density + 0.5f);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setPortraitSystemUi();
            }else{
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                // Landscape is forced only for video wider than tall. A 720x1280 video fills the
                // screen in the current orientation.
                if (videoWidth > videoHeight)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setLandscapeSystemUi();
            }
            // Setting the params back on the view is what applies the new width and height.
            playerView.setLayoutParams(layoutParams);
        }

    }

    private void setPortraitSystemUi(){
        // Lays content out behind the status and navigation bars. The status bar is hidden only
        // when fullscreen is true, which it is not at onCreate or after leaving fullscreen.
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        if (fullscreen)
            visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    private void setLandscapeSystemUi(){
        // Uses immersive mode with the status bar hidden. HIDE_NAVIGATION is added when fullscreen
        // is set, which is the case each time toggleFullscreen calls this.
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (fullscreen)
            visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    private void initPlayer()
    {
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        Uri uri = Uri.parse(video.getVideourl());
        // HTTP requests carry a user agent that Util.getUserAgent builds from the app and the
        // "comicsapp" name.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "comicsapp"));
        // ProgressiveMediaSource reads a single media file from the URI rather than an adaptive
        // streaming manifest.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
        player.prepare(mediaSource);
        // Playback starts as soon as enough data is buffered.
        player.setPlayWhenReady(true);

        // The width and height handed to onVideoSizeChanged are the only writes to videoWidth and videoHeight.
        player.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio)
            {
                videoWidth = width;
                videoHeight = height;
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height)
            {

            }
        });
    }

    private void initOrientationListener()
    {
        // Created here so that onResume and onPause can enable and disable it.
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation)
            {

            }
        };
    }

    private void initViews()
    {
        playerView = findViewById(R.id.playerView);
        fullscreenButton = findViewById(R.id.fangda);
        backButton = findViewById(R.id.back_btn);
        shareButton = findViewById(R.id.share_btn);
        detailsText = findViewById(R.id.video_profile);
        nameText = findViewById(R.id.name_text);

        // All three buttons route to onSlowClick, which dispatches on the view id.
        fullscreenButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        detailsText.setText(video.getDetails());

        nameText.setText(video.getTitle());
    }

}
