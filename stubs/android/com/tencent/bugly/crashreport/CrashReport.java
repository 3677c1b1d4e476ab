// Stand-in for Tencent Bugly's crash reporting (com.tencent.bugly:crashreport): the served SDK
// contacts its own servers as soon as it is initialised, which no run here may do. Reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
