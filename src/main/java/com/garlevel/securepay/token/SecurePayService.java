/*
 * Entry points for signing and paying. Each stores the context, gateway URL and type in the
 * process-wide holders, then sends one request on a new thread named after the transcode. The
 * result goes to the callback through a main-looper Handler. secureSign, securePay and
 * MobileBankService.pay differ only in the transcode and pre-sign flag they pass. Because the
 * settings are static, each call overwrites the values left by the previous one.
 */
package com.garlevel.securepay.token;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garlevel.base.ConfigConstants;
import com.garlevel.base.GlobalInfo;
import com.garlevel.base.PayCallback;
import com.garlevel.base.http.HttpRequest;
import com.garlevel.base.util.ContextUtil;
import com.garlevel.base.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签约与支付：网关地址已带商户创单所得的 token（sdkType 1）
 */
public class SecurePayService {

    public static void secureSign(Context context, String gatewayUrl, int type, PayCallback callback, boolean hasPreSignData) {
        request(context, gatewayUrl, type, "securesign.htm", callback, hasPreSignData);
    }

    public static void securePay(Context context, String gatewayUrl, int type, PayCallback callback, boolean hasPreSignData) {
        request(context, gatewayUrl, type, "securepay.htm", callback, hasPreSignData);
    }

    /**
     * 在工作线程发起一次交易，结果在主线程交给 callback
     */
    public static void request(Context context, String gatewayUrl, final int type, final String method,
                               final PayCallback callback, final boolean hasPreSignData) {
        // Storing the application context rather than the caller's keeps the static holder from
        // referencing an Activity.
        ContextUtil.getInstance().setContext(context.getApplicationContext());
        ConfigConstants.setGatewayUrl(gatewayUrl);
        GlobalInfo.setType(type);
        // Every call through here sets sdkType to 1. The 0 mode is reached only where other code
        // sets it, as HttpRequestTest does for create-bill.
        GlobalInfo.setSdkType(1);
        // The Handler is bound to the main looper, so the callback runs on the main thread
        // whichever thread called request.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject request = new JSONObject();
            try {
                request.put("transcode", method);
            } catch (JSONException e) {
                LogUtil.loge("SecurePayService", e.getMessage());
            }
            // The blocking send runs on this worker thread, never the UI thread, with the type
            // passed as a decimal string.
            final JSONObject retMap = HttpRequest.sendRequest(request, method, String.valueOf(type), hasPreSignData);
            // Posting moves the callback onto the main thread. It runs only when the main looper
            // handles the message, which tests drive by idling that looper.
            handler.post(() -> callback.callback(retMap));
        }, method).start();
    }
}
