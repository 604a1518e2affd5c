/*
 * Starts a mobile-bank payment by handing transcode mobilebankpay.htm, with no pre-sign data, to
 * SecurePayService.request, which delivers the result on the main thread.
 */
package com.garlevel.mobilebank;

import android.content.Context;

import com.garlevel.base.PayCallback;
import com.garlevel.securepay.token.SecurePayService;

/**
 * 手机银行支付
 */
public class MobileBankService {

    public static void pay(Context context, String gatewayUrl, int type, PayCallback callback) {
        SecurePayService.request(context, gatewayUrl, type, "mobilebankpay.htm", callback, false);
    }
}
