/*
 * Process-wide holder for one Context, kept in a single eagerly created instance. The context is
 * null until setContext, which SecurePayService.request calls with the application context.
 */
package com.garlevel.base.util;

import android.content.Context;

/**
 * 保存 Application Context，单例
 */
public class ContextUtil {
    private static final ContextUtil INSTANCE = new ContextUtil();
    private Context context;

    public static ContextUtil getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
