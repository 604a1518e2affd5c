/* Stand-in for ArmsComponent's CommonSDK (me.jessyan.armscomponent.commonsdk.core): logs each Fragment callback. */
package me.jessyan.armscomponent.commonsdk.core;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import me.jessyan.art.utils.LogUtils;

/**
 * Only logs the eight callbacks it overrides, through LogUtils.debugLongInfo under the tag
 * FragmentLifecycle; others, such as view-created and save-state, keep FragmentLifecycleCallbacks'
 * empty defaults.
 */
public class FragmentLifecycleCallbacksImpl extends FragmentManager.FragmentLifecycleCallbacks {
    private static final String TAG = "FragmentLifecycle";

    @Override
    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
        LogUtils.debugLongInfo(TAG, f + " - onFragmentAttached");
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        LogUtils.debugLongInfo(TAG, f + " - onFragmentCreated");
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {
        LogUtils.debugLongInfo(TAG, f + " - onFragmentStarted");
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        LogUtils.debugLongInfo(TAG, f + " - onFragmentResumed");
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        LogUtils.debugLongInfo(TAG, f + " - onFragmentPaused");
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment f) {
        LogUtils.debugLongInfo(TAG, f + " - onFragmentStopped");
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        LogUtils.debugLongInfo(TAG, f + " - onFragmentDestroyed");
    }

    @Override
    public void onFragmentDetached(FragmentManager fm, Fragment f) {
        LogUtils.debugLongInfo(TAG, f + " - onFragmentDetached");
    }
}
