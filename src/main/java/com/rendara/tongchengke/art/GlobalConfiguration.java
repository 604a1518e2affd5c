package com.rendara.tongchengke.art;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.List;

import me.jessyan.armscomponent.commonsdk.core.ActivityLifecycleCallbacksImpl;
import me.jessyan.armscomponent.commonsdk.core.FragmentLifecycleCallbacksImpl;
import me.jessyan.art.base.delegate.AppLifecycles;
import me.jessyan.art.di.module.GlobalConfigModule;
import me.jessyan.art.integration.ConfigModule;

/**
 * ConfigModule 的实现类可以给框架配置一些参数,需要在 AndroidManifest 中声明该实现类
 * AndroidManifest 中声明的 ConfigModule 实现类的优先级高于 Application 的 ConfigModule 实现类
 * 此类必须继承于 ConfigModule
 */

public final class GlobalConfiguration implements ConfigModule {
    /**
     * 使用 {@link GlobalConfigModule.Builder} 给框架配置一些配置参数
     *
     * @param context
     * @param builder
     */
    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {

    }

    /**
     * 使用 {@link AppLifecycles} 在 Application 的生命周期中注入一些操作
     *
     * @param context
     * @param lifecycles
     */
    @Override
    public void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles) {
        //注册Application 的生命周期回调
        lifecycles.add(new AppLifecyclesImpl());
    }

    /**
     * 使用 {@link Application.ActivityLifecycleCallbacks} 在 Activity 的生命周期中注入一些操作
     *
     * @param context
     * @param lifecycles
     */
    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
        //注册 Activity 的生命周期回调
        lifecycles.add(new ActivityLifecycleCallbacksImpl());
    }

    /**
     * 使用 {@link FragmentManager.FragmentLifecycleCallbacks} 在 Fragment 的生命周期中注入一些操作
     * 不允许在 {@link FragmentManager.FragmentLifecycleCallbacks} 中进行堆栈管理以外的操作，
     * 因为这个 ArtUtils.obtainAppComponentFromContext(activity) 可能无值
     *
     * @param context
     * @param lifecycles
     */
    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {
        // Each inject method only appends to the list it is handed, so callbacks added by other
        // ConfigModules stay registered. As the note above says, FragmentLifecycleCallbacksImpl
        // should do nothing beyond stack management, because the app component may not be
        // obtainable from the activity yet when these callbacks fire.
        lifecycles.add(new FragmentLifecycleCallbacksImpl());
    }

}
