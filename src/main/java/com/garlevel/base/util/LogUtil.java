/*
 * Writes debug and error lines via android.util.Log, printing a null message as the text null.
 */
package com.garlevel.base.util;

import android.util.Log;

public class LogUtil {

    public static void logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
