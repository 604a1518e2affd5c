/*
 * Initializes Umeng analytics once per process. The first getInstance call sets its logging flag
 * and calls UMConfigure.init with the application context. Later calls return the same instance
 * and ignore their arguments.
 */
package com.jalralio.umeng;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟统计初始化，单例
 */
public class UMGlobalHelper {
    private static volatile UMGlobalHelper instance;

    private UMGlobalHelper(Context context, boolean isDebug) {
        UMConfigure.setLogEnabled(isDebug);
        // appkey 与渠道为 null 时由友盟从 AndroidManifest 的 meta-data 中读取
        UMConfigure.init(context, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static UMGlobalHelper getInstance(Context context, boolean isDebug) {
        // Double-checked locking on the volatile field. The outer check skips the lock once the
        // instance exists, and the inner one stops two racing threads from both initializing.
        if (instance == null) {
            synchronized (UMGlobalHelper.class) {
                if (instance == null) {
                    instance = new UMGlobalHelper(context.getApplicationContext(), isDebug);
                }
            }
        }
        return instance;
    }
}
