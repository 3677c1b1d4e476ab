/*
 * Sets up process-wide services in onCreate: crash reporting, WeChat API registration, a
 * statistics reporter and a screen size string, each kept in a static field for the rest of the
 * app.
 */
package com.dorteno.hsp.samadhicomics;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.StatisticsReporter;

public class MyApplication extends Application {
    public static MyApplication instance;
    public static String screenSize = "";

    public static IWXAPI wxApi;

    public static StatisticsReporter apiClient;

    public void registerWeChat() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Registers the app with WeChat again whenever the WeChat client sends its refresh
        // broadcast. The receiver is tied to the Application and is never unregistered.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        registerWeChat();

        // instance is assigned only after crash reporting and WeChat setup, so code run by those
        // steps cannot rely on it.
        instance = this;
        // The comics.stats system property, when set, replaces the default base URL for the
        // statistics reporter.
        String baseUrl = System.getProperty("comics.stats", "http://api.example/");
        apiClient = new StatisticsReporter(this, baseUrl);
        apiClient.init();
        apiClient.setDebug(false);
        apiClient.reportAppVersion("2.5.8");

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Width, then height in pixels, joined by an asterisk, for example 1080*2340.
        screenSize = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
    }
}
