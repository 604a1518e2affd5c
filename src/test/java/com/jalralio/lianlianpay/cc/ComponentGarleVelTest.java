/*
 * Robolectric tests that call the ComponentGarleVel component through CC, as a web page would,
 * each against a fresh GatewayStandIn. Each test reads the single answer the component posts on
 * the EventBus under EVENT_XVIEW_DATA. The call helper clears old messages, calls the component,
 * then idles the main looper until a message arrives, because the answer may come after call()
 * returns. Cases cover Sign, Pay and BankPay before and after the gateway is marked paid, a
 * missing gatewayUrl, and an unknown action.
 */
package com.jalralio.lianlianpay.cc;

import android.os.Looper;

import com.billy.cc.core.component.CC;
import com.jalralio.lianlianpay.LLianPayGlobalHelper;

import gateway.GatewayStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComponentGarleVelTest {
    /**
     * CopyOnWriteArrayList keeps adds from the bus and reads in the polling loop consistent even
     * when they run on different threads.
     */
    private final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    private GatewayStandIn gateway;

    @Subscriber(tag = LLianPayGlobalHelper.EVENT_XVIEW_DATA)
    private void onMessage(JSONObject message) {
        messages.add(message);
    }

    @Before
    public void setUp() throws Exception {
        gateway = GatewayStandIn.start();
        // Registered before each test and unregistered in tearDown, so posts from other tests
        // never land here.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        gateway.stop();
    }

    /** Calls the component as a web page would, and waits for the answer that it posts on the bus. */
    private JSONObject call(String action, Object gatewayUrl) throws InterruptedException {
        messages.clear();
        // gatewayUrl is passed as any Object, so tests can send null or a padded string. call()'s
        // result is ignored because the answer comes on the bus.
        CC.obtainBuilder("ComponentGarleVel").setActionName(action).addParam("gatewayUrl", gatewayUrl).build().call();
        // Polls up to 1000 times, 10 ms apart (about 10 seconds), idling the main looper each
        // round so callbacks posted to it actually run. Stops as soon as a message arrives.
        for (int i = 0; i < 1000 && messages.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one message per call is expected; none within the wait, or a second post, fails
        // here.
        assertEquals(1, messages.size());
        return messages.get(0);
    }

    private static void assertMessage(JSONObject message, String callback, int code, String errorMessage) {
        assertEquals(callback, message.optString("callback"));
        assertEquals(code, message.optInt("code"));
        assertEquals(errorMessage, message.optString("errorMessage"));
    }

    @Test
    public void signPostsFailureWhileUnsignedAndSuccessOnceSigned() throws Exception {
        // Unpaid, GatewayStandIn answers 3001, which the component is expected to report as code
        // -1 with 签约失败 (signing failed), still passing the gateway data with the URL's token T100.
        JSONObject message = call("Sign", gateway.gatewayUrl("T100"));
        assertMessage(message, "ComponentGarleVelSign", -1, "签约失败");
        assertEquals("T100", message.getJSONObject("data").getString("token"));

        // setPaid makes later trade answers 0000, which should become code 0 with 签约成功 (signing
        // succeeded).
        gateway.setPaid(true);
        message = call("Sign", gateway.gatewayUrl("T100"));
        assertMessage(message, "ComponentGarleVelSign", 0, "签约成功");
        assertEquals("securesign.htm", message.getJSONObject("data").getString("transcode"));
    }

    @Test
    public void payPostsSuccessOncePaid() throws Exception {
        gateway.setPaid(true);
        // The padded URL checks that spaces around gatewayUrl are tolerated.
        JSONObject message = call("Pay", " " + gateway.gatewayUrl("T200") + " ");
        assertMessage(message, "ComponentGarleVelPay", 0, "支付成功");
        assertEquals("0000", message.getJSONObject("data").getString("ret_code"));
        // GatewayStandIn copies transcode from the decrypted request, so this shows which entry
        // point the Pay action used.
        assertEquals("securepay.htm", message.getJSONObject("data").getString("transcode"));
    }

    @Test
    public void bankPayPostsFailureWhileUnpaid() throws Exception {
        JSONObject message = call("BankPay", gateway.gatewayUrl("T300"));
        assertMessage(message, "ComponentGarleVelBankPay", -1, "支付失败");
        assertEquals("mobilebankpay.htm", message.getJSONObject("data").getString("transcode"));
    }

    @Test
    public void missingGatewayUrlAndUnknownActionPostErrors() throws Exception {
        // Both an empty string and null are expected to count as a missing gatewayUrl.
        assertMessage(call("Pay", ""), "ComponentGarleVelPay", -1, "请检查 key - value :[gatewayUrl]");
        assertMessage(call("Pay", null), "ComponentGarleVelPay", -1, "请检查 key - value :[gatewayUrl]");

        // An unknown action still posts one message, with its callback named after the action and
        // data as the string {}.
        JSONObject message = call("Refund", gateway.gatewayUrl("T400"));
        assertMessage(message, "ComponentGarleVelRefund", -1, "unknown Action");
        assertEquals("{}", message.getString("data"));
    }
}
