/*
 * Keeps two process-wide int settings, the caller's type and the SDK type, both 0 until set.
 * SecurePayService.request sets type from its argument and sdkType to 1.
 */
package com.garlevel.base;

/**
 * 接入类型：type 由调用方传入；sdkType 为 1 时网关地址已带商户创单所得的 token
 */
public class GlobalInfo {
    private static int type;
    private static int sdkType;

    public static int getType() {
        return type;
    }

    public static void setType(int value) {
        type = value;
    }

    public static int getSdkType() {
        return sdkType;
    }

    public static void setSdkType(int value) {
        sdkType = value;
    }
}
