/*
 * Shared helpers: checkKeys validates call parameters, sendMessage and sendMessageFinish wrap a
 * result as a JSONObject with data, callback, code and errorMessage fields and post it on the
 * default EventBus, and the convert methods move data between JSON text, JSONObject and Map.
 * Listeners match a reply only by its callback name, so the name a caller passes must be the one
 * the listener expects.
 */
package com.jalralio.lianlianpay;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class LLianPayGlobalHelper {
    /**
     * Tag used for every post from this class; a subscriber must use the same tag to receive these
     * results.
     */
    public static final String EVENT_XVIEW_DATA = "eventXViewData";

    /**
     * 简单的检查Map参数的KEY值，key值存在，且value为非空
     *
     * @param callbackName
     * @param params
     * @param keys
     * @return
     */
    public static boolean checkKeys(String callbackName, Map<String, Object> params, String... keys) {
        // A null params map or an empty keys list passes the check and returns false, so nothing
        // is posted.
        if (params != null && keys.length > 0) {
            for (int i = 0; i < keys.length; i++) {
                // A key fails if it is absent, maps to null, or its toString() is empty; for
                // example, gatewayUrl = "" fails but " " passes, because TextUtils.isEmpty does
                // not trim.
                if (!params.containsKey(keys[i]) || params.get(keys[i]) == null
                        || TextUtils.isEmpty(params.get(keys[i]).toString())) {
                    // Stops at the first failing key. The message lists every required key, not
                    // just the failing one, and true tells the caller to stop.
                    sendMessage(callbackName, -1, "请检查 key - value :" + Arrays.toString(keys), "{}");
                    return true;
                }
            }
        }
        return false;
    }

    public static void sendMessage(String callbackName, int statusCode, String message, Object obj) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", obj);
            jsonObject.put("callback", callbackName);
            jsonObject.put("code", statusCode);
            jsonObject.put("errorMessage", message);

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Posting in finally means a JSONException still delivers whatever fields were already
            // set.
            EventBus.getDefault().post(jsonObject, EVENT_XVIEW_DATA);
        }
    }

    public static void sendMessageFinish(String name, int statusCode, String message, Object obj, Activity activity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", obj);
            jsonObject.put("callback", name);
            jsonObject.put("code", statusCode);
            jsonObject.put("errorMessage", message);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            EventBus.getDefault().post(jsonObject, EVENT_XVIEW_DATA);
            // activity must be non-null. The result is posted before the Activity finishes, and an
            // Activity that is already destroyed is not finished again.
            if (!activity.isDestroyed()) {
                activity.finish();
            }
        }
    }


    public static Object convertObjectToJson(String jsonStr) {
        // jsonStr must be non-null. The first character after trimming picks the type: "[1]" gives
        // a JSONArray, "{...}" gives a JSONObject, and " ok " comes back as the String "ok". Text
        // that starts like JSON but fails to parse gives null.
        String jsonString = jsonStr.trim();
        Object json = null;
        try {
            if (jsonString.startsWith("[")) {
                json = new JSONArray(jsonString);
            } else if (jsonString.startsWith("{")) {
                json = new JSONObject(jsonString);
            } else {
                return jsonString;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    public static Map<String, Object> convertToMap(JSONObject jsonObj) {
        Map<String, Object> json = null;
        if (jsonObj != null) {
            try {
                json = new HashMap<String, Object>(jsonObj.length());
                Iterator<String> keys = jsonObj.keys();
                String key;
                Object value;
                while (keys.hasNext()) {
                    key = keys.next();
                    try {
                        value = jsonObj.get(key);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    // JSONObject.NULL becomes Java null, and keys whose get fails are skipped. A
                    // null jsonObj returns null, not an empty map.
                    value = JSONObject.NULL == value ? null : value;
                    json.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }


    public static JSONObject convertToJson(Map<String, String> map) {
        JSONObject jsonObject = null;
        if (map != null) {
            try {
                jsonObject = new JSONObject();
                Object value;
                Object key;
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    value = entry.getValue();
                    key = entry.getKey();
                    if (key == null) {
                        // A null key is stored under the literal name "null".
                        key = "null";
                    }
                    if (value == null) {
                        // On Android, put with a null value removes the name, so entries with null
                        // values are missing from the result.
                        jsonObject.put(key.toString(), null);
                    } else {
                        jsonObject.put(key.toString(), value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure discards the partly built object, so the caller gets null.
                jsonObject = null;
            }
        }
        return jsonObject;
    }
}
