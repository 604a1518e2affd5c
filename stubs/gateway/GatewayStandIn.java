/*
 * Stand-in for the payment gateway (a billing service, not rebuilt): HTTPS on 127.0.0.1 with the key
 * store named by the system property gateway.keystore. It keeps its own RSA key and key version:
 * a request made with another key version, or that its key can't decrypt, is answered 444444 with
 * pub_key and ver_pub_key. Sign and pay requests are answered unpaid unless the caller's own
 * setPaid(true) came first. Create-bill requests come in plain text and get a new bill token.
 */
package gateway;

import com.garlevel.base.util.BaseUtil;
import com.garlevel.base.util.CryptoUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the gateway over HTTPS on a random local port: the constructor makes a fresh RSA key pair
 * and the TLS context from the key store, and handle routes each request by its last path segment
 * to trade or to bill creation. Unlike a real gateway, nothing here checks a signature, an amount
 * or a bill, and trade success comes only from setPaid.
 */
public final class GatewayStandIn {
    private static final char[] STORE_PASSWORD = "changeit".toCharArray();
    private static final String VER_PUB_KEY = "1.0.0";
    private static final List<String> TRADES = Arrays.asList("securesign.htm", "securepay.htm", "mobilebankpay.htm");
    private static final List<String> CREATE_BILLS = Arrays.asList("paycreatebill", "signcreatebill.htm");

    private final HttpsServer server;
    private final String pubKey;
    private final String priKey;
    private volatile boolean paid;
    private volatile String traderPubKey;

    private GatewayStandIn() throws IOException, GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        pubKey = Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
        priKey = Base64.getEncoder().encodeToString(keyPair.getPrivate().getEncoded());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("gateway.keystore"))) {
            store.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, STORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/gateway/", this::handle);
    }

    public static GatewayStandIn start() throws IOException, GeneralSecurityException {
        GatewayStandIn gateway = new GatewayStandIn();
        gateway.server.start();
        return gateway;
    }

    public String gatewayUrl(String token) {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/gateway?token=" + token;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** The merchant's registered public key: once set, answers are encrypted with it. */
    public void setTraderPubKey(String traderPubKey) {
        this.traderPubKey = traderPubKey;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        int status = 200;
        String answer = "";
        try {
            JSONObject request = new JSONObject(body.toString("UTF-8"));
            if (TRADES.contains(method)) {
                answer = trade(request).toString();
            } else if (CREATE_BILLS.contains(method)) {
                // Any JSON object body gets a new token here; none of its fields are read.
                answer = new JSONObject().put("ret_code", "0000").put("ret_msg", "创单成功")
                        .put("token", UUID.randomUUID().toString().replace("-", "")).toString();
            } else {
                status = 404;
            }
        } catch (JSONException e) {
            status = 400;
        }
        if (status == 200 && traderPubKey != null) {
            answer = CryptoUtil.encrypt(answer, traderPubKey, BaseUtil.getRandomString(16),
                    BaseUtil.getRandomString(16), BaseUtil.getRandomString(8));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject trade(JSONObject request) throws JSONException {
        String plain = VER_PUB_KEY.equals(request.optString("ver_pub_key"))
                ? CryptoUtil.decrypt(request.optString("busi_encryption_area"), priKey) : null;
        if (plain == null) {
            return new JSONObject().put("ret_code", "444444").put("ret_msg", "公钥已更新")
                    .put("pub_key", pubKey).put("ver_pub_key", VER_PUB_KEY);
        }
        JSONObject trade = new JSONObject(plain);
        return new JSONObject()
                .put("ret_code", paid ? "0000" : "3001")
                .put("ret_msg", paid ? "交易成功" : "交易未完成")
                .put("transcode", trade.optString("transcode"))
                .put("token", trade.optString("token"));
    }
}
