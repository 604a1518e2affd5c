/*
 * Return codes paired with their messages; CODE1007 is the result for a failed network request.
 */
package com.garlevel.base.model;

public enum ReturnInfo {
    CODE1007("1007", "网络请求失败");

    public final String retCode;
    public final String retMsg;

    ReturnInfo(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }
}
