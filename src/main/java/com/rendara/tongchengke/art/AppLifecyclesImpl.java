/*
 * Application lifecycle hook: attachBaseContext installs MultiDex before anything else runs, and
 * onCreate turns off logging and CC debug and remote calls, then initialises CC and the
 * UMGlobalHelper singleton.
 */
package com.rendara.tongchengke.art;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;

import com.billy.cc.core.component.CC;
import com.jalralio.umeng.UMGlobalHelper;

import me.jessyan.art.base.delegate.AppLifecycles;
import me.jessyan.art.utils.LogUtils;

/**
 * BaseApplication 生命周期实现类，运行在主线程
 * {@link AppDelegate} 会调用这里对应的接口方法
 */
public class AppLifecyclesImpl implements AppLifecycles {

    @Override
    public void attachBaseContext(@NonNull Context base) {
        // 这里比 onCreate 先执行,常用于 MultiDex 初始化,插件化框架的初始化
        MultiDex.install(base);
    }

    @Override
    public void onCreate(@NonNull Application application) {
        //调试
        LogUtils.setLog(false);
        // CC logging, debug mode and cross-process calls are all turned off before CC.init runs.
        CC.enableVerboseLog(false);
        CC.enableDebug(false);
        CC.enableRemoteCC(false);

        // 注册组件
        CC.init(application);

        //友盟
        UMGlobalHelper.getInstance(application, false);
    }

    /**
     * Nothing is released on termination.
     */
    @Override
    public void onTerminate(@NonNull Application application) {

    }
}
