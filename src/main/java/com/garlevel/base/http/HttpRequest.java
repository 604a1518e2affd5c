/*
 * Sends a JSON request to a gateway endpoint by HTTP POST and returns the parsed JSON reply.
 * sendRequest adds an api_version field and builds the body with RequestJsonBuilder. Except for
 * the create-bill methods, it then encrypts the body with a public key and wraps it in an envelope
 * that carries the key version. buildUrl derives the endpoint from the configured gateway URL, and
 * postRequest performs the exchange. The key and its version live in the "store"
 * SharedPreferences: they are read before encrypting, and saveKeys overwrites them when the server
 * answers with a key-invalid code and supplies a new key, after which the request is re-encrypted
 * and resent.
 */
package com.garlevel.base.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garlevel.base.ConfigConstants;
import com.garlevel.base.GlobalInfo;
import com.garlevel.base.model.ReturnInfo;
import com.garlevel.base.util.BaseUtil;
import com.garlevel.base.util.ContextUtil;
import com.garlevel.base.util.CryptoUtil;
import com.garlevel.base.util.LogUtil;
import com.garlevel.base.util.RequestJsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    /**
     * Returns null only when request is null; otherwise it returns whatever postRequest parsed,
     * which may be the CODE1007 error object. request itself is modified in place by the
     * api_version put. method picks both the URL path and whether encryption applies.
     * hasPreSignData reaches postRequest as needKeyChange, which decides whether a reply prefixed
     * with ue1_0_1 is decrypted.
     */
    public static JSONObject sendRequest(JSONObject request, final String method, final String type, boolean hasPreSignData) {
        if (request == null) {
            return null;
        }
        // Defaults to an empty string so the log lines still format when the request has no
        // transcode.
        String transcode = request.optString("transcode", "");
        // api版本
        try {
            request.put("api_version", "1.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.logd("HttpRequest", "发起交易[" + transcode + "]加密前报文:" + request.toString());
        // ori holds the plaintext body; jsonObject is kept so that a resend encrypts the same
        // built message with the new key.
        JSONObject jsonObject = RequestJsonBuilder.build(request);
        String ori = jsonObject.toString();
        String msg = null;
        if (!isCreateBillApi(method)) {//创单接口为明文，不需要加密
            // Built-in key and version, used until a key pair has been saved to preferences.
            String pubKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4B4/Ux+0er5euGtRvcDo5mnCXy/7YwamF0dXODr0l0SpMEY7WdUxXhfayJt1pLY/qQbTZm+Lhh7SI72rm6YbEvXx8sCYzFs7Sf+rCvow9hgCPTdW2sSisi2ummW/cpVBAxCGx/St21GkMnEf87A5OUTFnX4w5wRWRio7XMh/pKpLbBCe7fFMl0MZjYD611rnYlbUPQ/cNQHRUYJrG/OjPlyb4WNT0NgZtE80o+vMKut3eEwoY0gk/qkNGRT4kNBCVEhn/XbIQ38g7ew7FHPawT320oOT9AvpiycgIUEQ+eFZ+RMPIZE8l0wiMYcmhgALDUdByuOrBh42tQTKA416EwIDAQAB";
            String verPubKey = "0.0.1";
            String storedPubKey = getStoredPubKey();
            String storeVerPubKey = getStoredVerPubKey();
            // The stored pair replaces the built-in one only when both values are non-empty; the
            // getters return an empty string when nothing is saved, so a first run falls back to
            // the built-in key.
            if (storedPubKey != null && !TextUtils.isEmpty(storedPubKey) && storeVerPubKey != null && !TextUtils.isEmpty(storeVerPubKey)) {
                pubKey = storedPubKey;
                verPubKey = storeVerPubKey;
            }
            // Three fresh random strings of lengths 16, 16 and 8 are generated for every
            // encryption and passed to CryptoUtil.encrypt with the key.
            msg = CryptoUtil.encrypt(ori, pubKey, BaseUtil.getRandomString(16),
                    BaseUtil.getRandomString(16), BaseUtil.getRandomString(8));
            // The wire body carries the key version next to the ciphertext, so it always names the
            // key actually used, whether built-in or stored.
            JSONObject consJson = new JSONObject();
            try {
                consJson.put("ver_sdk", "4.0.1");
                consJson.put("ver_pub_key", verPubKey);
                consJson.put("algorithm", "SHA256");//加签算法
                consJson.put("busi_encryption_area", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            msg = consJson.toString();

        } else {
            // Create-bill methods send the built JSON unencrypted.
            msg = ori;
        }

        LogUtil.logd("HttpRequest", "发起交易[" + transcode + "]请求报文:" + msg);
        String url = buildUrl(method);
        LogUtil.logd("HttpRequest", "请求URL [" + url + "]");

        JSONObject object = postRequest(url, msg, hasPreSignData);
        String code = object.optString("ret_code");
        // i is decremented on every pass, including passes where the reply carries no new key, so
        // the loop runs at most three times; e.g. three consecutive 444444 replies give three
        // resends, and the third reply is returned as is.
        int i = 3;// 密钥失效时最多重试3次
        while (!isCreateBillApi(method) && isKeyInvalidCode(code) && i > 0) {
            String pubKey = object.optString("pub_key");
            String verPubKey = object.optString("ver_pub_key");
            // A key-invalid reply without both pub_key and ver_pub_key resends nothing; that pass
            // only uses up one of the three attempts.
            if (verPubKey != null && !TextUtils.isEmpty(verPubKey) && pubKey != null && !TextUtils.isEmpty(pubKey)) {
                try {
                    LogUtil.logd("HttpRequest", "重新发起交易[]" + verPubKey);
                    // 动态公钥，记录公钥版本号
                    JSONObject keys = new JSONObject();
                    keys.put("pub_key", pubKey);
                    keys.put("ver_pub_key", verPubKey);
                    // The new key is persisted before resending, so later calls start with it
                    // instead of hitting the key-invalid code again.
                    saveKeys(keys);
                    // Encrypts jsonObject again rather than msg, which by now holds the previous
                    // envelope string.
                    msg = CryptoUtil.encrypt(jsonObject.toString(), pubKey, BaseUtil.getRandomString(16), BaseUtil.getRandomString(16), BaseUtil.getRandomString(8));
                    JSONObject consJson = new JSONObject();
                    try {
                        consJson.put("ver_sdk", "4.0.1");
                        consJson.put("ver_pub_key", verPubKey);
                        consJson.put("algorithm", "SHA256");//加签算法
                        consJson.put("busi_encryption_area", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    msg = consJson.toString();

                    LogUtil.logd("HttpRequest", "发起交易[" + transcode + "]请求报文:" + msg);
                    LogUtil.logd("HttpRequest", "请求URL [" + url + "]");
                    object = postRequest(url, msg, hasPreSignData);
                    code = object.optString("ret_code");
                } catch (JSONException e) {
                    LogUtil.loge("HttpRequest", e.getMessage());
                    try {
                        return new JSONObject("{'ret_code':'" +
                                ReturnInfo.CODE1007.retCode + "','ret_msg':'" +
                                ReturnInfo.CODE1007.retMsg + "'}");
                    } catch (JSONException e1) {
                        LogUtil.loge("HttpRequest", e1.getMessage());
                        continue;
                    }
                }
            }
            i--;
        }

        return object;
    }

    private static String buildUrl(String method) {
        String url = "";
        if (GlobalInfo.getType() == 1) {
            if (GlobalInfo.getSdkType() == 1) {
                if (isCreateBillApi(method)) {
                    // 创单接口返回空地址
                    return url;
                } else {
                    String gateway = ConfigConstants.getGatewayUrl();
                    // start skips past the scheme separator, and end is where the token query
                    // begins, so the token never reaches the built URL.
                    int start = gateway.indexOf("://") + 3;
                    int end = gateway.indexOf("?token=");
                    String domain = gateway.substring(start, end);
                    if (!domain.endsWith("/")) {
                        domain = "https://" + domain + "/";
                    } else {
                        domain = "https://" + domain;
                    }
                    url = domain + method;
                }
            } else {
                String gateway = ConfigConstants.getGatewayUrl();
                int start = gateway.indexOf("://") + 3;
                int end = gateway.indexOf("?token=");
                String domain = gateway.substring(start, end);
                if (!domain.endsWith("/")) {
                    domain = "https://" + domain + "/";
                } else {
                    domain = "https://" + domain;
                }
                url = domain + method;
            }
        } else {
            String gateway = ConfigConstants.getGatewayUrl();
            if (!gateway.contains("test.paygate-inc.example")) {
                int start = gateway.indexOf("://") + 3;
                int end = gateway.indexOf("?token=");
                String domain = gateway.substring(start, end);
                if (!domain.endsWith("/")) {
                    domain = "http://" + domain + "/";
                } else {
                    domain = "http://" + domain;
                }
                url = domain + method;
            } else {
                int start = gateway.indexOf("://") + 3;
                int end = gateway.indexOf("?token=");
                String domain = gateway.substring(start, end);
                if (!domain.endsWith("/")) {
                    domain = "https://" + domain + "/";
                } else {
                    domain = "https://" + domain;
                }
                url = domain + method;
            }
        }
        return url;
    }

    /**
     * 444444 and 4444 are the only codes treated as a rejected public key; any other code,
     * including null, ends the retry loop.
     */
    private static boolean isKeyInvalidCode(String code) {
        if (code == null) {
            return false;
        } else if ("444444".equals(code)) {
            return true;
        } else if ("4444".equals(code)) {
            return true;
        }
        return false;
    }

    /**
     * Matching is exact, so a method with extra path or query text is treated as an ordinary
     * encrypted call.
     */
    private static boolean isCreateBillApi(String method) {
        return "paycreatebill".equals(method) || "signcreatebill.htm".equals(method);
    }

    /**
     * Empty input yields null. Text that is not valid JSON is replaced by the CODE1007 error
     * object, which is built from single-quoted text that org.json parses leniently.
     */
    private static JSONObject parseResponse(String resp) {
        JSONObject ret = null;
        if (TextUtils.isEmpty(resp)) {
            ret = null;
        } else {
            try {
                ret = new JSONObject(resp);
            } catch (JSONException e) {
                LogUtil.loge("HttpRequest", e.getMessage());
                try {
                    ret = new JSONObject("{'ret_code':'" +
                            ReturnInfo.CODE1007.retCode + "','ret_msg':'" +
                            ReturnInfo.CODE1007.retMsg + "'}");
                } catch (JSONException e1) {
                    LogUtil.loge("HttpRequest", e1.getMessage());
                }
            }
        }
        return ret;
    }

    /**
     * Every failure path (non-200 status, malformed URL, timeout, other IO errors) becomes a
     * CODE1007 JSON string, so callers get a parsed object rather than an exception. For a non-200
     * status the status number is appended directly to ret_msg, e.g. the message followed by 500.
     */
    private static JSONObject postRequest(final String url, final String request, boolean needKeyChange) {
        String resp = null;
        HttpURLConnection conn = HttpConnectionFactory.createConnection(url);
        try {
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Chunked mode with 2048-byte chunks streams the body without needing its length up
            // front.
            conn.setChunkedStreamingMode(2048);
            conn.setRequestProperty("Content-Type", "application/json");
            // Asks for the socket to be closed after the reply rather than kept alive for reuse.
            conn.setRequestProperty("connection", "close");
            // 写入要POST的数据
            OutputStream out = conn.getOutputStream();
            out.write(request.getBytes("UTF-8"));
            out.flush();
            out.close();
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // 返回数据
                InputStream is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is, "utf-8"));
                StringBuffer sb = new StringBuffer();
                String temp = null;
                // readLine drops line breaks, so a multi-line reply is joined into one line; JSON
                // parsing is unaffected, since raw newlines can only sit between tokens.
                while ((temp = reader.readLine()) != null) {
                    sb.append(temp);
                }
                is.close();
                reader.close();
                resp = sb.toString();
                LogUtil.logd("HttpRequest", "完成交易[]" + "返回报文:" + resp);
            } else {
                resp = "{'ret_code':'" + ReturnInfo.CODE1007.retCode + "','ret_msg':'" + ReturnInfo.CODE1007.retMsg + code + "'}";
                LogUtil.logd("HttpRequest", "服务器返回码：" + conn.getResponseCode());
            }
        } catch (MalformedURLException e) {
            LogUtil.loge("HttpRequest", e.getMessage());
            resp = "{'ret_code':'" + ReturnInfo.CODE1007.retCode + "','ret_msg':'" + ReturnInfo.CODE1007.retMsg + "'}";
        } catch (SocketTimeoutException e) {
            LogUtil.loge("HttpRequest", e.getMessage());
            resp = "{'ret_code':'" + ReturnInfo.CODE1007.retCode + "','ret_msg':'" + ReturnInfo.CODE1007.retMsg + "'}";
        } catch (IOException e) {
            LogUtil.loge("HttpRequest", e.getMessage());
            resp = "{'ret_code':'" + ReturnInfo.CODE1007.retCode + "','ret_msg':'" + ReturnInfo.CODE1007.retMsg + "'}";
        } finally {
            // Runs on every path, so the connection is released even when writing or reading
            // threw.
            conn.disconnect();
        }
        // Covers a 200 reply with an empty body.
        if (TextUtils.isEmpty(resp)) {
            resp = "{'ret_code':'" + ReturnInfo.CODE1007.retCode + "','ret_msg':'" + ReturnInfo.CODE1007.retMsg + "'}";
        }
        // A reply prefixed with ue1_0_1 is decrypted with the trader private key only when
        // needKeyChange is true. Otherwise that text goes to parseResponse unchanged and, since it
        // does not start with a brace, becomes the CODE1007 object.
        if (needKeyChange && resp.startsWith("ue1_0_1")) {
            resp = CryptoUtil.decrypt(resp, ConfigConstants.getTraderPriKey());
        }
        return parseResponse(resp);
    }

    /**
     * Returns null when no context is available and an empty string when nothing has been saved;
     * sendRequest treats both as absent.
     */
    private static String getStoredPubKey() {
        String pubKey = null;
        Context context = ContextUtil.getInstance().getContext();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("store", Context.MODE_PRIVATE);
            if (sp != null) {
                pubKey = sp.getString("pub_key", "");
            }
        }
        return pubKey;
    }

    /**
     * The same lookup for the key version; sendRequest needs both this value and the stored key
     * before it uses either.
     */
    private static String getStoredVerPubKey() {
        String verPubKey = null;
        Context context = ContextUtil.getInstance().getContext();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("store", Context.MODE_PRIVATE);
            if (sp != null) {
                verPubKey = sp.getString("ver_pub_key", "");
            }
        }
        return verPubKey;
    }

    /**
     * Writes both values in one editor and commits them synchronously, so the next sendRequest
     * reads the new pair. Nothing is saved when no context is available.
     */
    private static void saveKeys(JSONObject keys) {
        Context context = ContextUtil.getInstance().getContext();
        if (keys != null && context != null) {
            SharedPreferences sp = context.getSharedPreferences("store", Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null) {
                    editor.putString("ver_pub_key", keys.optString("ver_pub_key"));
                    editor.putString("pub_key", keys.optString("pub_key"));
                    editor.commit();
                }
            }
        }
    }
}
