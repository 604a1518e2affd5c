/*
 * Maps a CC action name to a constant whose callbackJsData runs that action: Sign and Pay call
 * SecurePayService, BankPay calls MobileBankService, and any other name resolves to UNKNOWN. Each
 * handler reads gatewayUrl and starts the service call. The outcome is reported later through
 * LLianPayGlobalHelper.sendMessage under the callback name componentName + actionName.
 */
package com.jalralio.lianlianpay.cc;

import com.billy.cc.core.component.CC;
import com.garlevel.mobilebank.MobileBankService;
import com.garlevel.securepay.token.SecurePayService;
import com.jalralio.lianlianpay.LLianPayGlobalHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * Describe: 枚举 去封装
 */

public enum LLianPayFunctionEnum {



    /**
     * The Sign.
     */
    SIGN("Sign") {
        @Override
        public boolean callbackJsData(CC cc) {
            // The name is built before the asynchronous call so the lambda can capture it; for
            // example, component ComponentGarleVel with action Sign gives ComponentGarleVelSign.
            final String callbackName=cc.getComponentName() + cc.getActionName();
            Map<String, Object> params = cc.getParams();
            // gatewayUrl is known to be non-empty because of the check in ComponentGarleVel. Only
            // ret_code "0000" counts as success; any other code, or none, is posted as -1 along
            // with the full retMap.
            SecurePayService.secureSign(cc.getContext(), params.get("gatewayUrl").toString().trim(), 1, (JSONObject retMap) -> {
                    if ("0000".equals(retMap.optString("ret_code"))) {
                        LLianPayGlobalHelper.sendMessage(callbackName, 0, "签约成功", retMap);
                    }else {
                        LLianPayGlobalHelper.sendMessage(callbackName, -1, "签约失败", retMap);
                    }
            },false);
            // Returns true without waiting, so the callback may run after onCall has already
            // returned.
            return true;
        }
    },
    /**
     * The Pay.
     */
    PAY("Pay") {
        @Override
        public boolean callbackJsData(CC cc) {
            final String callbackName = cc.getComponentName() + cc.getActionName();
            Map<String, Object> params = cc.getParams();
            // Same flow as SIGN but calls securePay; the status code is 0 only for ret_code
            // "0000".
            SecurePayService.securePay(cc.getContext(), params.get("gatewayUrl").toString().trim(), 1, (JSONObject retMap) -> {
                    if ("0000".equals(retMap.optString("ret_code"))) {
                        LLianPayGlobalHelper.sendMessage(callbackName, 0, "支付成功", retMap);
                    }else {
                        LLianPayGlobalHelper.sendMessage(callbackName, -1, "支付失败", retMap);
                    }
            },false);
            return true;
        }
    },
    /**
     * The Bank Pay.
     */
    BANK_PAY("BankPay") {
        @Override
        public boolean callbackJsData(CC cc) {
            final String callbackName = cc.getComponentName() + cc.getActionName();
            Map<String, Object> params = cc.getParams();
            // Unlike the two SecurePayService calls, MobileBankService.pay takes no trailing
            // boolean argument.
            MobileBankService.pay(cc.getContext(), params.get("gatewayUrl").toString().trim(), 1, (JSONObject retMap) -> {
                    if ("0000".equals(retMap.optString("ret_code"))) {
                        LLianPayGlobalHelper.sendMessage(callbackName, 0, "支付成功", retMap);
                    }else {
                        LLianPayGlobalHelper.sendMessage(callbackName, -1, "支付失败", retMap);
                    }
            });
            return true;
        }
    },
    /**
     * The Unknown.
     */
    UNKNOWN("unknown") {
        @Override
        public boolean callbackJsData(CC cc) {
            // Posts code -1 with the String "{}" as data, not an empty JSONObject.
            LLianPayGlobalHelper.sendMessage(cc.getComponentName() + cc.getActionName(), -1, "unknown Action", "{}");
            return true;
        }
    };
    /**
     * The M action.
     */
    private String mAction;

    /**
     * mAction is the exact action string this constant answers to.
     */
    LLianPayFunctionEnum(String mAction) {
        this.mAction = mAction;
    }

    /**
     * Gets value by action.
     *
     * @param action the action
     * @return the value by action
     */
    public static LLianPayFunctionEnum getValueByAction(String action) {
        for (LLianPayFunctionEnum type : LLianPayFunctionEnum.values()) {
            // Matching is exact and case-sensitive, so "pay" resolves to UNKNOWN. A null action
            // also gives UNKNOWN, because mAction is never null.
            if (type.mAction.equals(action)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * Callback js data boolean.
     *
     * @param cc the cc
     * @return the boolean
     */
    protected abstract boolean callbackJsData(CC cc);
}
