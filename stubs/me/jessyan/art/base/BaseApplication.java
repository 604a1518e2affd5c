/* Stand-in for MVPArt (me.jessyan.art): the Application that hands its life cycle to AppDelegate. */
package me.jessyan.art.base;

import android.app.Application;
import android.content.Context;

import me.jessyan.art.base.delegate.AppDelegate;

/**
 * Unlike MVPArt's, this stub offers no getAppComponent method.
 */
public class BaseApplication extends Application {
    private AppDelegate mAppDelegate;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mAppDelegate = new AppDelegate(base);
        mAppDelegate.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAppDelegate.onCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        mAppDelegate.onTerminate(this);
    }
}
