/* Stand-in for the CC component framework (com.billy.cc.core.component): the result of a call. */
package com.billy.cc.core.component;

public class CCResult {
    private final boolean success;

    private CCResult(boolean success) {
        this.success = success;
    }

    public static CCResult success() {
        return new CCResult(true);
    }

    public static CCResult errorUnsupportedActionName() {
        return new CCResult(false);
    }

    public boolean isSuccess() {
        return success;
    }
}
