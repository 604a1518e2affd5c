/*
 * Copies a request JSON by reparsing its text, so the caller's object is untouched, and adds a
 * token field taken from the configured gateway URL.
 */
package com.garlevel.base.util;

import com.garlevel.base.ConfigConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复制请求报文，并加上网关地址中 ?token= 之后的 token
 */
public class RequestJsonBuilder {

    public static JSONObject build(JSONObject request) {
        try {
            JSONObject json = new JSONObject(request.toString());
            String gateway = ConfigConstants.getGatewayUrl();
            // The token is everything after ?token= to the end of the URL, e.g. …/gateway?token=T1
            // gives T1. A URL without ?token= adds nothing, and a null gateway URL throws
            // NullPointerException out of build.
            int index = gateway.indexOf("?token=");
            if (index >= 0) {
                json.put("token", gateway.substring(index + "?token=".length()));
            }
            return json;
        } catch (JSONException e) {
            LogUtil.loge("RequestJsonBuilder", e.getMessage());
            // On a JSON failure the caller's original object is returned, without a token.
            return request;
        }
    }
}
