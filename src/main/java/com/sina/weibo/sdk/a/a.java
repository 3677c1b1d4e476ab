/*
 * Keeps one shared helper whose aid field is filled from the Weibo SSO SDK's visitor login. The
 * static a(Context, String) builds a WeiboSsoSdkConfig from the application context, the app key
 * and a fixed source id and channel, and passes it to WeiboSsoSdk.j. Methods c and b both
 * configure the SDK first, then register a listener that copies result.a() into aid. AidLoader
 * writes the same field from another path.
 */
package com.sina.weibo.sdk.a;

import android.content.Context;

import com.weibo.ssosdk.VisitorLoginListener;
import com.weibo.ssosdk.WeiboSsoSdk;
import com.weibo.ssosdk.WeiboSsoSdkConfig;

public final class a {
    public String aid = "";

    /**
     * Returns the single instance held by the nested holder class c.
     */
    public static synchronized a b() {
        return c.a();
    }

    public static void a(Context context, String appKey) {
        WeiboSsoSdkConfig config = new WeiboSsoSdkConfig();
        config.setContext(context.getApplicationContext());
        config.setAppKey(appKey);
        config.setSourceId("1478195010");
        config.setChannel("1000_0001");
        WeiboSsoSdk.j(config);
    }

    public final String c(final Context context, String appKey) {
        // The SDK is configured again on every call, before the listener is registered.
        a(context, appKey);

        try {
            WeiboSsoSdk.i().n(new VisitorLoginListener() {

                @Override
                public final void onResult(WeiboSsoSdk.e result) {
                    if (result != null) {
                        try {
                            // A null result is skipped and exceptions are only printed, so aid
                            // keeps its earlier value in both cases.
                            a.this.aid = result.a();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns aid as it stands when n returns, which holds the listener's value only if the
        // listener has already run.
        return aid;
    }

    /**
     * Same registration as c but returns nothing, and the instance lock is held while it runs.
     */
    public final synchronized void b(Context context, String appKey) {
        a(context, appKey);

        try {
            WeiboSsoSdk.i().n(new VisitorLoginListener() {

                @Override
                public final void onResult(WeiboSsoSdk.e result) {
                    if (result != null) {
                        try {
                            a.this.aid = result.a();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final class c {
        /**
         * Created when c is first loaded, so the instance exists before b() first returns it.
         */
        public static final a a = new a();

        public static a a() {
            return a;
        }
    }

    /**
     * Runnable that copies WeiboSsoSdk.i().m().a() into the given helper's aid and prints any
     * exception.
     */
    public static final class AidLoader implements Runnable {
        public AidLoader(a helper) {
            this.val$d = helper;
        }

        public final a val$d;

        @Override
        public final void run() {
            try {
                this.val$d.aid = WeiboSsoSdk.i().m().a();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
