/* Stand-in for the Umeng analytics service (com.umeng.commonsdk): records that the app started it; sends nothing. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean logEnabled;
    private static boolean initialized;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        initialized = true;
        if (logEnabled) {
            Log.i("UMConfigure", "analytics started for " + context.getPackageName());
        }
    }

    public static boolean getInitStatus() {
        return initialized;
    }
}
