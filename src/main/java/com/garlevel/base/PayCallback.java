/*
 * Single-method callback that receives a transaction's result as a JSONObject.
 */
package com.garlevel.base;

import org.json.JSONObject;

/**
 * 交易结果回调，在主线程执行
 */
public interface PayCallback {
    void callback(JSONObject retMap);
}
