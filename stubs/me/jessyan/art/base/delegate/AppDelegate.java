/*
 * Stand-in for MVPArt (me.jessyan.art): runs every ConfigModule of the manifest, their AppLifecycles,
 * registers their ActivityLifecycleCallbacks, and their FragmentLifecycleCallbacks on the support
 * FragmentManager of each FragmentActivity.
 */
package me.jessyan.art.base.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.art.di.module.GlobalConfigModule;
import me.jessyan.art.integration.ConfigModule;
import me.jessyan.art.integration.ManifestParser;

public class AppDelegate implements AppLifecycles {
    private final List<ConfigModule> mModules;
    private final List<AppLifecycles> mAppLifecycles = new ArrayList<>();
    private final List<Application.ActivityLifecycleCallbacks> mActivityLifecycles = new ArrayList<>();
    private final List<FragmentManager.FragmentLifecycleCallbacks> mFragmentLifecycles = new ArrayList<>();

    public AppDelegate(@NonNull Context context) {
        mModules = new ManifestParser(context).parse();
        for (ConfigModule module : mModules) {
            module.injectAppLifecycle(context, mAppLifecycles);
            module.injectActivityLifecycle(context, mActivityLifecycles);
        }
    }

    @Override
    public void attachBaseContext(@NonNull Context base) {
        for (AppLifecycles lifecycle : mAppLifecycles) {
            lifecycle.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate(@NonNull Application application) {
        // The filled builder goes unused here, while MVPArt feeds it into the app's Dagger
        // component.
        GlobalConfigModule.Builder builder = new GlobalConfigModule.Builder();
        for (ConfigModule module : mModules) {
            module.applyOptions(application, builder);
            module.injectFragmentLifecycle(application, mFragmentLifecycles);
        }
        application.registerActivityLifecycleCallbacks(new FragmentLifecycleRegistrar());
        for (Application.ActivityLifecycleCallbacks lifecycle : mActivityLifecycles) {
            application.registerActivityLifecycleCallbacks(lifecycle);
        }
        for (AppLifecycles lifecycle : mAppLifecycles) {
            lifecycle.onCreate(application);
        }
    }

    @Override
    public void onTerminate(@NonNull Application application) {
        for (AppLifecycles lifecycle : mAppLifecycles) {
            lifecycle.onTerminate(application);
        }
    }

    private class FragmentLifecycleRegistrar implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof FragmentActivity) {
                for (FragmentManager.FragmentLifecycleCallbacks lifecycle : mFragmentLifecycles) {
                    ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(lifecycle, true);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
