/*
 * Robolectric tests for HttpRequest.sendRequest against a local HTTPS GatewayStandIn. setUp starts
 * the gateway and fills the static holders: application context, a gateway URL with token T1, type
 * 1 and sdkType 1. tearDown stops the gateway and clears the merchant private key, so one test's
 * key never reaches the next. The cases are a refused public key, non-200 and unreachable answers,
 * plain-text create-bill, and answers encrypted for the merchant.
 */
package com.garlevel.base.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.garlevel.base.ConfigConstants;
import com.garlevel.base.GlobalInfo;
import com.garlevel.base.model.ReturnInfo;
import com.garlevel.base.util.ContextUtil;

import gateway.GatewayStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        gateway = GatewayStandIn.start();
        ContextUtil.getInstance().setContext(RuntimeEnvironment.getApplication());
        ConfigConstants.setGatewayUrl(gateway.gatewayUrl("T1"));
        GlobalInfo.setType(1);
        GlobalInfo.setSdkType(1);
    }

    @After
    public void tearDown() {
        gateway.stop();
        ConfigConstants.setTraderPriKey(null);
    }

    private static JSONObject send(String method, boolean hasPreSignData) throws Exception {
        // Sends a request holding only its transcode, with type "1", under whatever static
        // settings the test has set.
        return HttpRequest.sendRequest(new JSONObject().put("transcode", method), method, "1", hasPreSignData);
    }

    @Test
    public void refusedKeyIsReplacedByTheGatewaysAndTheRequestSentAgain() throws Exception {
        // Fresh preferences hold no gateway key, so GatewayStandIn answers 444444 with its own
        // key. sendRequest is expected to store that key and resend, ending with the unpaid code
        // 3001.
        assertEquals("3001", send("securepay.htm", false).getString("ret_code"));
        SharedPreferences store = RuntimeEnvironment.getApplication().getSharedPreferences("store", Context.MODE_PRIVATE);
        // 1.0.0 is the key version GatewayStandIn sends beside its public key.
        assertEquals("1.0.0", store.getString("ver_pub_key", ""));
        assertFalse(store.getString("pub_key", "").isEmpty());
    }

    @Test
    public void non200AnswerAndUnreachableGatewayGiveCode1007() throws Exception {
        // unknown.htm gets a 404. After stop() nothing listens. Both cases are expected to map to
        // 1007.
        assertEquals(ReturnInfo.CODE1007.retCode, send("unknown.htm", false).getString("ret_code"));
        gateway.stop();
        assertEquals(ReturnInfo.CODE1007.retCode, send("securepay.htm", false).getString("ret_code"));
    }

    @Test
    public void createBillGoesInPlainText() throws Exception {
        // With sdkType 0 the create-bill body must be plain JSON, since GatewayStandIn parses it
        // directly and answers 0000 with a new token.
        GlobalInfo.setSdkType(0);
        JSONObject answer = send("paycreatebill", false);
        assertEquals("0000", answer.getString("ret_code"));
        assertFalse(answer.getString("token").isEmpty());
    }

    @Test
    public void encryptedAnswerIsDecryptedWithTheTradersKeyWhenPreSigned() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair trader = generator.generateKeyPair();
        // GatewayStandIn encrypts every 200 answer with this public half, and sendRequest is
        // expected to decrypt it with the private half set next. T1 coming back shows the URL's
        // token reached the encrypted request.
        gateway.setTraderPubKey(Base64.getEncoder().encodeToString(trader.getPublic().getEncoded()));
        ConfigConstants.setTraderPriKey(Base64.getEncoder().encodeToString(trader.getPrivate().getEncoded()));
        JSONObject answer = send("securesign.htm", true);
        assertEquals("3001", answer.getString("ret_code"));
        assertEquals("T1", answer.getString("token"));
    }
}
