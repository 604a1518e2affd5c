/*
 * Robolectric tests pinning down LLianPayGlobalHelper's message and JSON helpers. Messages posted
 * on the simple EventBus under EVENT_XVIEW_DATA are collected by a subscriber method on the test
 * object itself. The conversion helpers are checked on arrays, objects, plain text, broken JSON,
 * and null keys or values.
 */
package com.jalralio.lianlianpay;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LLianPayGlobalHelperTest {
    private final List<JSONObject> messages = new ArrayList<>();

    /**
     * EventBus finds this private method through the annotation and delivers only events posted
     * with this tag.
     */
    @Subscriber(tag = LLianPayGlobalHelper.EVENT_XVIEW_DATA)
    private void onMessage(JSONObject message) {
        messages.add(message);
    }

    @Test
    public void sendMessagePostsAndSendMessageFinishAlsoFinishesTheActivity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Unregistering in finally keeps this test object off the bus afterwards, even if a send
        // throws.
        EventBus.getDefault().register(this);
        try {
            LLianPayGlobalHelper.sendMessage("cbA", 0, "ok", new JSONObject().put("k", "v"));
            // Here data is the string "{}" rather than a JSONObject. Passing the activity is
            // expected to finish it as well as post.
            LLianPayGlobalHelper.sendMessageFinish("cbB", -1, "closed", "{}", activity);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The count is checked after unregistering, so both posts must have reached the subscriber
        // before the sends returned.
        assertEquals(2, messages.size());
        JSONObject first = messages.get(0);
        assertEquals("cbA", first.getString("callback"));
        assertEquals(0, first.getInt("code"));
        assertEquals("ok", first.getString("errorMessage"));
        assertEquals("v", first.getJSONObject("data").getString("k"));
        assertEquals("cbB", messages.get(1).getString("callback"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void convertObjectToJsonTellsArraysObjectsAndPlainText() {
        // Whitespace around the text is expected to be ignored when choosing array or object.
        // Non-JSON text comes back trimmed (" abc " gives abc), while text that opens with { but
        // fails to parse gives null.
        assertTrue(LLianPayGlobalHelper.convertObjectToJson(" [1] ") instanceof JSONArray);
        assertTrue(LLianPayGlobalHelper.convertObjectToJson("{\"a\":1}") instanceof JSONObject);
        assertEquals("abc", LLianPayGlobalHelper.convertObjectToJson(" abc "));
        assertNull(LLianPayGlobalHelper.convertObjectToJson("{broken"));
    }

    @Test
    public void convertToMapAndConvertToJsonHandleNulls() throws Exception {
        Map<String, Object> map = LLianPayGlobalHelper.convertToMap(
                new JSONObject("{\"a\":null,\"b\":{\"c\":1}}"));
        // A JSON null is expected to remain as a key mapped to Java null, and a nested object to
        // remain a JSONObject, not a nested map.
        assertTrue(map.containsKey("a"));
        assertNull(map.get("a"));
        assertTrue(map.get("b") instanceof JSONObject);

        Map<String, String> values = new HashMap<>();
        // HashMap accepts a null key and null values. The expected JSON stores the null key as the
        // text "null" and drops the entry whose value is null.
        values.put(null, "x");
        values.put("gone", null);
        JSONObject json = LLianPayGlobalHelper.convertToJson(values);
        assertEquals("x", json.getString("null"));
        assertFalse(json.has("gone"));
    }
}
