/*
 * Stand-in for the CC component framework (com.billy.cc.core.component): components listed in
 * META-INF/services/com.billy.cc.core.component.IComponent are registered by CC.init and called by
 * name. call() never blocks: it gives the result that the component sent with sendCCResult while it
 * ran, or null when the component answers later (on the event bus).
 */
package com.billy.cc.core.component;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CC {
    private static final Map<String, IComponent> COMPONENTS = new ConcurrentHashMap<>();
    private static final Map<String, CCResult> RESULTS = new ConcurrentHashMap<>();
    private static final AtomicInteger CALL_IDS = new AtomicInteger();
    private static Application application;
    private static boolean verboseLog;
    private static boolean debug;
    private static boolean remoteCC;

    private final String componentName;
    private final String actionName;
    private final Map<String, Object> params;
    private final Context context;
    private final String callId;

    private CC(Builder builder) {
        componentName = builder.componentName;
        actionName = builder.actionName;
        params = builder.params;
        context = builder.context != null ? builder.context : application;
        callId = componentName + ":" + CALL_IDS.incrementAndGet();
    }

    public static void init(Application app) {
        application = app;
        for (IComponent component : ServiceLoader.load(IComponent.class, CC.class.getClassLoader())) {
            COMPONENTS.put(component.getName(), component);
        }
    }

    public static void enableVerboseLog(boolean enable) {
        verboseLog = enable;
    }

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static void enableRemoteCC(boolean enable) {
        remoteCC = enable;
    }

    public static void sendCCResult(String callId, CCResult result) {
        RESULTS.put(callId, result);
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(componentName);
    }

    public CCResult call() {
        // An unregistered component name gives null here, so onCall below throws
        // NullPointerException. The CC framework instead returns an error CCResult for a component
        // it cannot find.
        final IComponent component = COMPONENTS.get(componentName);
        if (verboseLog || debug) {
            Log.i("CC", "call " + this + (remoteCC ? " (remote calls on)" : ""));
        }
        boolean onMain = component instanceof IMainThread
                && Boolean.TRUE.equals(((IMainThread) component).shouldActionRunOnMainThread(actionName, this));
        if (onMain && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> component.onCall(this));
        } else {
            component.onCall(this);
        }
        // The boolean onCall returns is ignored. In the CC framework, true makes call() wait for
        // the later sendCCResult. Here a result sent after onCall returns stays in RESULTS, and
        // call() gives null.
        return RESULTS.remove(callId);
    }

    public String getComponentName() {
        return componentName;
    }

    public String getActionName() {
        return actionName;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Context getContext() {
        return context;
    }

    public String getCallId() {
        return callId;
    }

    @Override
    public String toString() {
        return "CC{" + callId + ", " + componentName + "/" + actionName + ", params=" + params + "}";
    }

    public static class Builder {
        private final String componentName;
        private final Map<String, Object> params = new HashMap<>();
        private String actionName;
        private Context context;

        private Builder(String componentName) {
            this.componentName = componentName;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public CC build() {
            return new CC(this);
        }
    }
}
