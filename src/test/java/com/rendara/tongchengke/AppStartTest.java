/*
 * Robolectric test of app start from the manifest. It checks that the application is a
 * BaseApplication that has already initialized Umeng, and that the package's launch intent opens
 * MainActivity. With LogUtils logging on, creating MainActivity and adding a fragment must write
 * logs under the ActivityLifecycle and FragmentLifecycle tags.
 */
package com.rendara.tongchengke;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import me.jessyan.art.base.BaseApplication;
import me.jessyan.art.utils.LogUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The README's start command: the app as the manifest starts it, and the launcher's activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromManifestAndLauncherOpensMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        // getInitStatus is true only after UMConfigure.init ran, so this shows the application
        // initialized Umeng during startup.
        assertTrue(UMConfigure.getInitStatus());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        LogUtils.setLog(true);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            // commitNow adds a bare fragment synchronously, so its lifecycle callbacks have fired
            // before the log checks.
            activity.getSupportFragmentManager().beginTransaction().add(new Fragment(), "probe").commitNow();
            assertFalse(activity.isFinishing());
        } finally {
            // Logging is switched off again in finally so later tests start without it.
            LogUtils.setLog(false);
        }
        assertFalse(ShadowLog.getLogsForTag("ActivityLifecycle").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("FragmentLifecycle").isEmpty());
    }
}
