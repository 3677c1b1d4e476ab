/*
 * MainActivity shows a splash ad over a three-tab ViewPager, then checks for an app update once
 * the ad is gone. The ad arrives through AdViewModel; when its image loads, a one-second countdown
 * runs on a scheduled executor and posts each tick to the UI thread. Every way the ad can end
 * (skip, click, timeout, load failure) goes through hideAd, and hideAd requests the version. A
 * newer version opens ShowUpdateDialog. Its download callback queues the APK in DownloadManager,
 * and a broadcast receiver installs the file when the download completes. Before installing on
 * Android O and later, installApk may first send the user to the unknown-sources settings screen
 * under request code 291. Shared fields such as countdownExecutor, countdownSeconds, adClicked and
 * apkFile carry state between these callbacks and the lifecycle methods.
 */
package com.dorteno.hsp.samadhicomics.ui.main;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.BaseFragment;
import com.dorteno.hsp.samadhicomics.MyApplication;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.FragmentPagerAdapter;
import com.dorteno.hsp.samadhicomics.dialog.ShowUpdateDialog;
import com.dorteno.hsp.samadhicomics.model.AdBean;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.model.VersionBean;
import com.dorteno.hsp.samadhicomics.ui.WebPageActivity;
import com.dorteno.hsp.samadhicomics.ui.main.discover.DiscoverPageFragment;
import com.dorteno.hsp.samadhicomics.ui.main.home.HomePageFragment;
import com.dorteno.hsp.samadhicomics.ui.main.mine.MinePageFragment;
import com.dorteno.hsp.samadhicomics.viewmodel.AdViewModel;
import com.dorteno.hsp.samadhicomics.viewmodel.SettingsViewModel;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.dorteno.hsp.samadhicomics.util.Resource;
import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;
import unnamed.ToastUtils;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;

public class MainActivity extends BaseActivity {

    public static final String URI_DETAIL_READING = "detail://sanmei/read";
    /**
     * Sent with every version request, both after the ad hides and on each retry after an error.
     */
    public static final String CURRENT_VERSION = "2.5.8";

    /**
     * Epoch millis of the last back press that showed the exit toast; it starts at 0, so the first
     * press always shows the toast.
     */
    public long lastBackPressTime;

    public ImageView adImage;
    public View adTag;
    public TextView skipButton;
    /**
     * Set when an ad click opens another screen, so that the next onResume hides the ad instead of
     * resuming the countdown.
     */
    public boolean adClicked = false;
    public ViewGroup adLayout;
    public View contentLayout;

    /**
     * Seconds still to show on the skip button; it keeps its value while the countdown is paused,
     * so onResume can restart from it.
     */
    public int countdownSeconds;
    /**
     * Null means no countdown has started, and non-null makes startCountdown a no-op; a shut-down
     * executor while the ad is still visible marks a paused countdown.
     */
    public ScheduledExecutorService countdownExecutor;

    public ViewPager viewPager;
    public FragmentPagerAdapter pagerAdapter;

    public DownloadManager downloadManager;
    /**
     * Remembered by installApk so onActivityResult can retry the install after the user returns
     * from the settings screen.
     */
    public File apkFile;

    public SettingsViewModel settingsViewModel;

    public ShowUpdateDialog updateDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.StateBarTheme);
        setContentView(R.layout.main_activity_layout);

        // Read before both count events, which send its uuid.
        UserInfoBean userInfo = new UserInfoBean(this);

        // settingsViewModel must be assigned before any hideAd call can reach it. The observers
        // use the views that initViews assigns next; this works because LiveData only delivers
        // once the activity is started, after onCreate returns.
        observeData();
        initViews();

        if (userInfo.getLoginToken()) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("task", "52");
            map.put("uid", userInfo.getUuid());
            MyApplication.apiClient.sendCountData(map, false, null);

            // Overwriting "task" reuses the same map, so the second event carries the same uid
            // with task 53.
            map.put("task", "53");
            MyApplication.apiClient.sendCountData(map, false, null);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The clicked-ad path has already shut the executor down. Hiding here makes the layout
        // GONE, so the restart check below does not fire.
        if (adClicked) {
            adClicked = false;
            hideAd("onResume");
        }
        // A countdown stopped while the app was in the background goes on from where it stopped.
        if (countdownExecutor != null && countdownExecutor.isShutdown() && adLayout.getVisibility() == View.VISIBLE) {
            // Cleared so the null guard in startCountdown lets a new executor start.
            countdownExecutor = null;
            startCountdown(countdownSeconds);
        }

        // The light status bar flag follows the current fragment's isVisibleToUser. If that
        // fragment does not exist yet the flag is set, and before the pager is built it is left
        // off.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (viewPager != null && pagerAdapter != null) {
                BaseFragment f = pagerAdapter.getFragment(viewPager, viewPager.getCurrentItem());
                if (f != null) {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | (f.isVisibleToUser() ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0));
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    public final void initViews() {
        adImage = findViewById(R.id.ad_img);
        skipButton = findViewById(R.id.skip_btn);
        adTag = findViewById(R.id.ad_tag);
        adLayout = findViewById(R.id.ad_layout);
        contentLayout = findViewById(R.id.content_layout);
        // Final because the page listener below selects tabs through it.
        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        //跳过点击
        skipButton.setOnClickListener(new OnSlowClickListener() {
            @Override
            public void onSlowClick(View view) {
                hideAd("skip");
            }
        });

        //-- 初始化TabView
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(R.string.main_page_tab_item1, R.drawable.main_page_tab_bg_item1)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(R.string.main_page_tab_item3, R.drawable.main_page_tab_bg_item3)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(R.string.main_page_tab_item4, R.drawable.main_page_tab_bg_item4)));

        //-- 绑定ViewPager内容
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                // Must stay equal to the three tabs added above; onPageSelected's requireNonNull
                // would throw on a page with no tab.
                return 3;
            }

            @NonNull
            @Override
            public BaseFragment createFragment(int position) {
                switch (position) {
                    case 0: {
                        return HomePageFragment.newInstance();
                    }
                    case 1: {
                        return DiscoverPageFragment.newInstance();
                    }
                    // Any position other than 0 or 1 falls through to the mine page.
                    default:
                    case 2: {
                        return MinePageFragment.newInstance();
                    }
                }
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every fragment alive whichever page is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with swipes. The tab listener then asks for the page
                // that is already current, which does not start another page change.
                Objects.requireNonNull(tabLayout.getTabAt(position)).select();
                BaseFragment f = pagerAdapter.getFragment(viewPager, position);
                if (f != null && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MainActivity.this.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | (f.isVisibleToUser() ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // False switches pages without the smooth-scroll animation.
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        //-- end
    }


    public final View createTabView(int stringId, @DrawableRes int iconId) {
        // Inflated with no parent; the tab supplies the container when the view is set as its
        // custom view.
        View customView = LayoutInflater.from(this).inflate(R.layout.main_tab_item_layout, null);
        TextView title = customView.findViewById(R.id.title);
        title.setText(stringId);
        ImageView icon = customView.findViewById(R.id.icon);
        icon.setImageResource(iconId);
        return customView;
    }

    public final void observeData() {
        // Scoped to the activity, so both ViewModels are shared with anything else that asks this
        // provider.
        ViewModelProvider provider = new ViewModelProvider(this);
        settingsViewModel = provider.get(SettingsViewModel.class);
        AdViewModel adViewModel = provider.get(AdViewModel.class);

        //---  广告请求
        adViewModel.getAds().observe(this, new Observer<Resource<AdBean>>() {
            @Override
            public void onChanged(final Resource<AdBean> result) {
                // Any status other than SUCCESS or ERROR is ignored, leaving the ad layout up
                // until a final result arrives.
                if (result.status == Resource.SUCCESS) {
                    //广告数据有数据
                    if (result.data != null) {
                        Glide.with(adImage).load(result.data.getUrl()).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // The countdown starts only once the image is ready, so a slow
                                // load does not use up ad time; the guard in startCountdown stops
                                // a second callback from restarting it.
                                startCountdown(result.data.getTime());
                                adImage.setBackgroundColor(Color.WHITE);
                                adTag.setVisibility(View.VISIBLE);

                                adImage.setOnClickListener(new OnSlowClickListener() {
                                    @Override
                                    public void onSlowClick(View v) {
                                        // Destination 1 opens the ad's path in WebPageActivity and
                                        // also sends click event 50. Destination 2 opens the
                                        // reading deep link. Any other value makes the click do
                                        // nothing.
                                        int dest = result.data.getDestination();
                                        switch (dest) {
                                            default:
                                                break;
                                            case 1: {
                                                adClicked = true;
                                                Intent intent = new Intent(MainActivity.this, WebPageActivity.class);
                                                intent.putExtra("url", result.data.getPath());
                                                startActivity(intent);

                                                LinkedHashMap<String, String> adMap = new LinkedHashMap<>();
                                                adMap.put("task", "50");
                                                adMap.put("target", "开屏页");
                                                MyApplication.apiClient.sendCountData(adMap, false, null);
                                                break;
                                            }
                                            case 2: {
                                                adClicked = true;
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse(URI_DETAIL_READING + "?nid=" + result.data.getNid()));
                                                startActivity(intent);
                                                break;
                                            }
                                        }
                                    }
                                });

                                // The show event (task 51) is sent from the ready callback, so it
                                // is sent only after the image has loaded.
                                LinkedHashMap<String, String> adShowMap = new LinkedHashMap<>();
                                adShowMap.put("task", "51");
                                adShowMap.put("target", "开屏页");
                                MyApplication.apiClient.sendCountData(adShowMap, false, null);
                                // Returning false lets Glide go on to place the drawable into
                                // adImage.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // A failed image ends the ad at once, which also starts the
                                // version check.
                                hideAd("img_load_failed");
                                return false;
                            }
                        }).into(adImage);
                    } else {
                        hideAd("ad_data_null");
                    }
                } else if (result.status == Resource.ERROR) {
                    hideAd("load_ad_error");
                }
            }
        });

        // 版本信息请求
        settingsViewModel.observeVersion().observe(this, new Observer<Resource<VersionBean>>() {
            @Override
            public void onChanged(Resource<VersionBean> versionResult) {
                if (versionResult.status == Resource.SUCCESS) {
                    if (versionResult.data != null) {
                        showUpdateDialog(versionResult.data);
                    }
                } else if (versionResult.status == Resource.ERROR) {
                    // viewPager serves only as a handler for posting the delayed retry on the main
                    // thread.
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            settingsViewModel.requestVersion(CURRENT_VERSION);
                        }
                    }, 2000);
                }
            }
        });
        adViewModel.resetPage();
    }

    //下载apk
    public final long downloadApk(String title, String addr) {
        // Assigned before isApkDownloading, which queries through this field.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // Returns -1 when no new download is queued: either the same URL is already pending or
        // running, or an existing file was handed to the installer.
        if (isApkDownloading(addr)) {
            return -1;
        }
        // Every update uses the same file name, so an older download sits at this path until it is
        // checked below.
        File targetFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "sanmei.apk");
        if (targetFile.exists()) {
            PackageInfo pkgiInfo = getApkPackageInfo(this, targetFile.toString());
            // The existing file is reused only if it parses as this app's package and its
            // versionName equals the requested title. For example, "2.5.9" against "2.5.9"
            // installs at once, and any other file is deleted and downloaded again.
            if (pkgiInfo != null && pkgiInfo.packageName.equals(getPackageName())
                    && TextUtils.equals(pkgiInfo.versionName, title)) {
                installApk(targetFile);
                return -1;
            } else {
                targetFile.delete();
            }
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(addr));
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "sanmei.apk");
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        request.setTitle(getString(R.string.app_name));
        final long downloadId = downloadManager.enqueue(request);
        // A new receiver is made for each download and compares the broadcast's id with its own.
        // It unregisters after the first completion broadcast it receives.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long extraId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (extraId == downloadId) {
                    File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "sanmei.apk");
                    PackageInfo downloadedInfo = getApkPackageInfo(context, file.toString());
                    // The downloaded file is installed only if it parses as this app's package.
                    if (downloadedInfo != null && getPackageName().equals(downloadedInfo.packageName)) {
                        installApk(file);
                    }
                }
                MyApplication.instance.unregisterReceiver(this);
            }
        };
        // Registered on the application instance, and onReceive unregisters from that same
        // instance, so the two calls match.
        MyApplication.instance.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        return downloadId;
    }

    /**
     * Reads the APK's manifest without installing it; PackageManager gives null when the archive
     * cannot be parsed, and every caller checks for that.
     */
    public final PackageInfo getApkPackageInfo(Context context, String archiveFilePath) {
        PackageManager pm = context.getPackageManager();
        return pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen answers RESULT_CANCELED even when the user allows installs.
        if (requestCode == 291 && getPackageManager().canRequestPackageInstalls()) {
            installApk(apkFile);
        }
    }

    public final void installApk(File path) {
        // A missing file is ignored silently, so the caller gets no error.
        if (!path.exists()) {
            return;
        }
        apkFile = path;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without install permission, the user is sent to this app's unknown-sources setting;
            // the install resumes in onActivityResult.
            if (!getPackageManager().canRequestPackageInstalls()) {
                Uri packageUri = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                startActivityForResult(intent, 291);
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(this, "Matisse.Provider", path);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Before Android N a plain file URI is used.
            intent.setDataAndType(Uri.fromFile(path), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    // 检查该地址是否已有排队或进行中的下载
    public final boolean isApkDownloading(String uriStr) {
        DownloadManager.Query query = new DownloadManager.Query();
        // The status values are bit flags, so OR-ing them matches either pending or running
        // downloads.
        query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING);
        Cursor cursor = downloadManager.query(query);
        while (cursor.moveToNext()) {
            String locationUrl = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
            // The match is exact string equality with the URI the download was queued with.
            if (locationUrl.equals(uriStr)) {
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }

    @Override
    public void onBackPressed() {
        long current = System.currentTimeMillis();
        // A second press within 2000 ms exits. For example, presses at 10000 and 11500 exit; a
        // press at 12500 instead shows the toast again and becomes the new reference.
        if (current - lastBackPressTime < 2000) {
            finishAll();
        } else {
            lastBackPressTime = current;
            ToastUtils.show(this, getString(R.string.double_click_exit));
        }
    }

    // ====================
    //   显示更新提示
    // ====================
    public final void showUpdateDialog(VersionBean versionBean) {
        // Stops a second version result from stacking another dialog on one that is already
        // showing.
        if (updateDialog != null && updateDialog.isVisible()) {
            return;
        }
        // The last argument is true only for update status 2.
        updateDialog = ShowUpdateDialog.newInstance(versionBean.getVersionbyandroid(), versionBean.getUpdateInfo(),
                versionBean.getAddress(), versionBean.getUpdateStatus() == 2 ? true : false);
        updateDialog.setOnDownloadListener(new ShowUpdateDialog.DownloadListener() {
            @Override
            public long startDownload(String newVersion, String url) {
                // The dialog gets back the download id, or -1 when nothing new was queued.
                return downloadApk(newVersion, url);
            }
        });
        updateDialog.show(getSupportFragmentManager(), "show update dialog");
    }


    // ====================
    //   启动开屏计时
    // ====================
    public final void startCountdown(int totalSeconds) {
        // Only one countdown runs at a time; a paused one is restarted by clearing this field
        // first, as onResume does.
        if (countdownExecutor != null) {
            return;
        }
        countdownExecutor = Executors.newSingleThreadScheduledExecutor();
        countdownSeconds = totalSeconds;
        // The first tick runs at once and later ones every 1000 ms after each run. A time of 5
        // shows 5, 4, 3, 2, 1 and 0 on the button, then hides the ad on the 0 tick, about 5
        // seconds in.
        countdownExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks count down only while the activity is resumed. Otherwise the
                        // executor stops and countdownSeconds keeps its value for onResume.
                        if (MainActivity.this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                            if (countdownSeconds <= 0) {
                                skipButton.setText(getString(R.string.skip_t, countdownSeconds));
                                hideAd("timing_complete");
                            } else {
                                skipButton.setText(getString(R.string.skip_t, countdownSeconds));
                            }
                            // The decrement happens after the value is shown, so the button shows
                            // the starting count first.
                            --countdownSeconds;
                        } else {
                            countdownExecutor.shutdown();
                        }
                    }
                });
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public final void hideAd(String reason) {
        // The executor is stopped but not cleared. This stops startCountdown from running again,
        // and the GONE layout blocks onResume's restart.
        if (countdownExecutor != null) {
            countdownExecutor.shutdown();
        }
        // Repeated calls return here, so the layout change and the version request below happen
        // only once.
        if (adLayout.getVisibility() == View.GONE) {
            return;
        }
        adLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // 请求版本信息
        settingsViewModel.requestVersion(CURRENT_VERSION);
    }

}
