// Stand-in for the crash-report service client's CrashReport: the app still calls it at start,
// but this one sends nothing anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
