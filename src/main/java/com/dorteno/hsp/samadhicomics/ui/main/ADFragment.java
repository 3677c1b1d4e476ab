/*
 * Shows a splash ad and removes itself when the ad is done. It observes AdViewModel and picks a
 * looping ExoPlayer video or a Glide image from the url's extension. A one-second countdown then
 * runs on a scheduled executor, with each UI update posted back to the main thread. When the
 * fragment is not resumed, a tick shuts the executor down, and onResume restarts it from the saved
 * countdown. finishAd ends the ad on timeout, skip, click return or any load error, then shows the
 * nonage tip dialog or asks SettingsViewModel for a version check.
 */
package com.dorteno.hsp.samadhicomics.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.dorteno.hsp.samadhicomics.BaseFragment;
import com.dorteno.hsp.samadhicomics.MyApplication;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.databinding.FragmentAdBinding;
import com.dorteno.hsp.samadhicomics.dialog.NonageTipDialog;
import com.dorteno.hsp.samadhicomics.model.AdBean;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.viewmodel.AdViewModel;
import com.dorteno.hsp.samadhicomics.viewmodel.SettingsViewModel;

import java.util.LinkedHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.NonageTipChecker;

public class ADFragment extends BaseFragment {
    public UserInfoBean userInfo;
    public FragmentAdBinding binding;
    public AdBean adBean;
    /**
     * This is in seconds and stays when the executor stops, so a resumed countdown carries on from
     * the same value.
     */
    public int countdown;
    /**
     * Set before an external screen is opened, so onResume on return can finish the ad.
     */
    public boolean clicked = false;
    public ExoPlayer player;
    /**
     * Null means the countdown has not started. A shut-down instance means it is paused.
     */
    public ScheduledExecutorService executor;
    public SettingsViewModel settingsViewModel;

    // Chooses video or image display from the file extension of the ad url
    private void onAdLoaded(Resource<AdBean> response) {
        if (response.status == Resource.SUCCESS) {
            if (response.data != null) {
                adBean = response.data;

                String url = adBean.getUrl();
                int index = url.lastIndexOf('.');
                // A url with no dot at all cannot be classified, so the ad ends with
                // "media_error".
                if (index == -1) {
                    finishAd("media_error");
                    return;
                }

                // The match is exact and case-sensitive. "a/b.mp4" plays as video, while
                // "a/b.MP4", "a/b.jpg" and a url whose last dot is in the host all go to
                // showImage.
                if (TextUtils.equals(url.substring(index + 1), "mp4")) {
                    playVideo();
                } else {
                    showImage();
                }
            } else finishAd("ad_data_null");

        } else if (response.status == Resource.ERROR) finishAd("load_ad_error");
    }

    private void onCountdownTick() {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            // Starting from 3, the text shows 3, 2, 1, then 0, and the ad finishes on the 0 tick,
            // which is the fourth tick.
            if (countdown > 0) {
                binding.adText.setText(getString(R.string.skip_t, countdown));
            } else {
                binding.adText.setText(getString(R.string.skip_t, countdown));
                finishAd("timing_complete");
            }
            countdown--;
        } else {
            // onResume starts the countdown again from where it stopped.
            executor.shutdown();
        }
    }

    private void postCountdownTick() {
        // Ticks arrive on the executor thread, and views can only be touched on the main thread.
        requireActivity().runOnUiThread(this::onCountdownTick);
    }

    public static ADFragment newInstance() {
        final Bundle args = new Bundle();
        final ADFragment fragment = new ADFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.skip_btn) {
            finishAd("skin");

        } else if (id == R.id.ad_layout) {
            if (adBean != null) {
                // Destination 1 opens a browsable view intent built from the path, and 2 opens the
                // read deep link for the ad's nid. Any other value does nothing and leaves clicked
                // false.
                switch (adBean.getDestination()) {
                    case 1:
                        // Marking comes before startActivity, so when the user comes back,
                        // onResume sees clicked and finishes with "click".
                        markClicked();
                        final Intent browser = new Intent(Intent.ACTION_VIEW)
                                .addCategory(Intent.CATEGORY_BROWSABLE)
                                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                .setData(Uri.parse("sinner" + adBean.getPath()));
                        startActivity(browser);
                        break;

                    case 2:
                        markClicked();
                        final Intent intent = new Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse("detail://sanmei/read?nid=" + adBean.getNid()));
                        startActivity(intent);
                        break;
                }
            }
        }
    }

    public final void finishAd(String reason) {
        if (executor != null) {
            // Stopping the executor first keeps later ticks from updating views after removal.
            executor.shutdown();
        }
        requireActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();

        // The tip dialog is shown only when no nonage password is set and NonageTipChecker allows
        // it; otherwise the version request with the fixed string is made.
        if (TextUtils.isEmpty(userInfo.getNonagePwd()) && NonageTipChecker.shouldShow()) {
            NonageTipDialog.newInstance()
                    .show(requireActivity().getSupportFragmentManager(), "nonage_tip");
        } else {
            settingsViewModel.requestVersion("2.6.0");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that finishAd can read the nonage password on any path.
        userInfo = new UserInfoBean(requireContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ad, container, false);
        // Passes this fragment to the layout's binding so the layout can reach it.
        binding.setFragment(this);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (clicked) {
            finishAd("click");
        } else if (executor != null && executor.isShutdown()) {
            executor = null;
            startCountdown(countdown);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final AdViewModel viewModel = new ViewModelProvider(this).get(AdViewModel.class);
        // Scoped to the activity, so the version request goes to the activity's shared
        // SettingsViewModel.
        settingsViewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
        viewModel.getAds().observe(getViewLifecycleOwner(), this::onAdLoaded);
        viewModel.resetPage();
    }

    public final void showImage() {
        Glide
                .with(binding.adImage)
                .load(adBean.getUrl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The countdown starts only once the image is ready, so load time does not
                        // use up display time.
                        startCountdown(adBean.getTime());
                        binding.adImage.setBackgroundColor(Color.WHITE);
                        binding.adTag.setVisibility(View.VISIBLE);
                        reportAdShow();
                        // Returning false lets Glide still put the drawable into the ImageView.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        finishAd("img_load_failed");
                        // Returning false leaves Glide's normal failure handling in place after
                        // the fragment is removed.
                        return false;
                    }
                })
                .into(binding.adImage);
    }

    public final void playVideo() {
        binding.player.setVisibility(View.VISIBLE);
        binding.player.setUseController(false);
        player = new SimpleExoPlayer.Builder(requireContext()).build();
        binding.player.setPlayer(player);
        // Looping keeps a clip shorter than the countdown on screen until the countdown ends.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setMediaItem(MediaItem.fromUri(adBean.getUrl()));
        player.prepare();
        player.play();
        // Unlike the image path, the show is reported and the countdown started right away,
        // without waiting for the first frame.
        reportAdShow();
        startCountdown(adBean.getTime());
    }

    public final void markClicked() {
        clicked = true;
        releasePlayer();
    }

    public final void releasePlayer() {
        // The player is null when the image path was taken.
        if (player != null) {
            player.release();
        }
    }

    // Ticks once per second on a background thread; the UI update is posted to the main thread
    public final void startCountdown(int secs) {
        if (executor != null) {
            // Guards against a second executor when both the image callback and onResume could
            // start counting.
            return;
        }

        executor = Executors.newSingleThreadScheduledExecutor();
        countdown = secs;
        // The initial delay of 0 shows the first value at once, and each later run waits 1000 ms
        // after the previous one ends.
        executor.scheduleWithFixedDelay(this::postCountdownTick, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public final void reportAdShow() {
        final LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("task", "50");
        map.put("target", "开屏页");
        // The fixed task code and page label are sent with false and no callback.
        MyApplication.apiClient.sendCountData(map, false, null);
    }

}
