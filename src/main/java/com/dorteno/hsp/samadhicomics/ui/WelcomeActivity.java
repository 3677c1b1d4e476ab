package com.dorteno.hsp.samadhicomics.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.AdBean;
import com.dorteno.hsp.samadhicomics.ui.main.MainActivity;
import com.dorteno.hsp.samadhicomics.viewmodel.AdViewModel;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.dorteno.hsp.samadhicomics.util.Resource;
import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;

/**
 * 欢迎页面，显示广告页
 */

public class WelcomeActivity extends BaseActivity {
    private ImageView adImage;
    private TextView skipButton;

    /**
     * Seconds left on the skip button. It is read and decremented only inside the UI-thread part
     * of each tick.
     */
    private int countdown;
    /**
     * Null until the first countdown starts, which is why each shutdown outside the tick checks
     * for null first.
     */
    private ScheduledExecutorService executor;

    /**
     * Set when the user opens the ad's target, so that returning to this screen skips the rest of
     * the ad.
     */
    private boolean navigated = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ad_layout);
        initViews();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // onResume also runs on first start, when navigated is false, so this fires only after
        // returning from the ad's target.
        if (navigated)
            goToMain();
    }

    private void initViews()
    {
        adImage = findViewById(R.id.ad_img);
        skipButton = findViewById(R.id.skip_btn);

        skipButton.setOnClickListener(new OnSlowClickListener() {
            @Override
            public void onSlowClick(View v)
            {
                goToMain();
            }
        });

        AdViewModel adViewModel = new ViewModelProvider(WelcomeActivity.this).get(AdViewModel.class);
        adViewModel.getAds().observe(this, new Observer<Resource<AdBean>>() {
            @Override
            public void onChanged(@Nullable Resource<AdBean> result)
            {
                switch (result.status)
                {
                    case Resource.SUCCESS:
                        if (result.data != null) {
                            RequestBuilder<Drawable> request = Glide.with(adImage).load(result.data.getUrl()).centerCrop();

                            request.listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                                {
                                    // The countdown starts only once the image has loaded, so the
                                    // seconds count from when the ad is ready to show.
                                    startCountdown();
                                    // Returning false lets Glide go on and put the drawable into
                                    // adImage.
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                                {
                                    // A broken ad image goes straight to MainActivity instead of
                                    // leaving an empty splash screen.
                                    goToMain();
                                    return false;
                                }
                            }).into(adImage);

                            adImage.setOnClickListener(new OnSlowClickListener() {
                                @Override
                                public void onSlowClick(View v)
                                {
                                    switch (result.data.getDestination())
                                    {
                                        case 1:
                                            // Stops the countdown so it cannot call goToMain while
                                            // the user is on the ad's target; before the image has
                                            // loaded there is none yet.
                                            if (executor != null)
                                                executor.shutdown();
                                            navigated = true;
                                            Intent webPageIntent = new Intent(WelcomeActivity.this, WebPageActivity.class);
                                            // No "title" extra is passed, so WebPageActivity shows
                                            // the page's own title.
                                            webPageIntent.putExtra("url", result.data.getPath());
                                            startActivity(webPageIntent);
                                            break;
                                        case 2:
                                            if (executor != null)
                                                executor.shutdown();
                                            navigated = true;
                                            Intent detailIntent = new Intent(Intent.ACTION_VIEW);
                                            // Handled by whatever activity registers the detail
                                            // scheme, the same scheme WebPageActivity forwards.
                                            detailIntent.setData(Uri.parse("detail://sanmei/read?nid=" + result.data.getNid()));
                                            startActivity(detailIntent);
                                            break;

                                    }
                                }
                            });


                        }else{
                            // With no ad data the countdown still runs over the empty image view.
                            startCountdown();
                        }
                        break;
                    case Resource.ERROR:
                        // ERROR skips the ad. Other statuses fall through the switch with no
                        // effect.
                        goToMain();
                        break;
                }
            }
        });
        // Called after the observer is attached, so the ad result it leads to is delivered to that
        // observer.
        adViewModel.resetPage();

    }

    private void goToMain()
    {
        // the countdown may not have started yet
        if (executor != null)
            executor.shutdown();
        Intent intent = new Intent(this, MainActivity.class);
        // finish() after startActivity removes this screen from the back stack, so back from
        // MainActivity does not return to the ad.
        startActivity(intent);
        finish();
    }


    private void startCountdown()
    {
        // Ticks run on this background thread, and each one posts its work to the UI thread
        // because it touches skipButton and countdown.
        executor = Executors.newSingleThreadScheduledExecutor();
        // Worked trace: ticks at about 0, 1, 2, 3 and 4 s show 5, 4, 3, 2 and 1. The sixth tick,
        // about 5 s after the start, shows 0 and calls goToMain.
        countdown = 5;
        // The first tick runs with no initial delay, and each later tick waits 1000 ms after the
        // previous one ends.
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run()
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        // Ticks that arrive while the activity is paused or stopped change nothing
                        // and do not decrement. The countdown therefore freezes while the user is
                        // away and continues on return.
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                            if (countdown > 0)
                                skipButton.setText(getString(R.string.skip_t, countdown));
                            else {
                                skipButton.setText(getString(R.string.skip_t, countdown));
                                //取消倒计时
                                goToMain();
                                executor.shutdown();
                            }
                            countdown--;
                        }
                    }
                });
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }


}
