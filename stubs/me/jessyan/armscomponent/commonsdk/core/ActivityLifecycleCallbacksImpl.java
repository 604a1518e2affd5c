/* Stand-in for ArmsComponent's CommonSDK (me.jessyan.armscomponent.commonsdk.core): logs each Activity callback. */
package me.jessyan.armscomponent.commonsdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import me.jessyan.art.utils.LogUtils;

/**
 * Only logs each callback, through LogUtils.debugLongInfo under the tag ActivityLifecycle, so
 * nothing here alters the Activity; LogUtils.setLog(false) silences it.
 */
public class ActivityLifecycleCallbacksImpl implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityLifecycle";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtils.debugLongInfo(TAG, activity + " - onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtils.debugLongInfo(TAG, activity + " - onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtils.debugLongInfo(TAG, activity + " - onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtils.debugLongInfo(TAG, activity + " - onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtils.debugLongInfo(TAG, activity + " - onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtils.debugLongInfo(TAG, activity + " - onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.debugLongInfo(TAG, activity + " - onActivityDestroyed");
    }
}
