/* Stand-in for MVPArt (me.jessyan.art): debug logging that can be switched off. */
package me.jessyan.art.utils;

import android.util.Log;

public class LogUtils {
    private static final int LINE_MAX = 3 * 1024;
    private static boolean isLog = true;

    public static void setLog(boolean log) {
        isLog = log;
    }

    /** Logs a long message in pieces, as logcat cuts longer lines. */
    public static void debugLongInfo(String tag, String msg) {
        if (!isLog || msg == null) {
            return;
        }
        for (int start = 0; start < msg.length(); start += LINE_MAX) {
            Log.d(tag, msg.substring(start, Math.min(msg.length(), start + LINE_MAX)));
        }
    }
}
