/*
 * Keeps the gateway URL and merchant private key as process-wide statics. Both are null until set,
 * and each setter replaces the value for every later reader.
 */
package com.garlevel.base;

/**
 * 支付网关地址与商户私钥
 */
public class ConfigConstants {
    private static String gatewayUrl;
    private static String traderPriKey;

    public static String getGatewayUrl() {
        return gatewayUrl;
    }

    public static void setGatewayUrl(String url) {
        gatewayUrl = url;
    }

    public static String getTraderPriKey() {
        return traderPriKey;
    }

    public static void setTraderPriKey(String priKey) {
        traderPriKey = priKey;
    }
}
