package com.jalralio.lianlianpay.cc;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.IComponent;
import com.billy.cc.core.component.IMainThread;
import com.jalralio.lianlianpay.LLianPayGlobalHelper;

/**
 * 连连支付统一接口
 */
public class ComponentGarleVel implements IComponent, IMainThread {
    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean onCall(CC cc) {

        // Every action, UNKNOWN included, needs a non-empty gatewayUrl. If it is missing,
        // checkKeys has already posted an error under a callback name such as
        // "ComponentGarleVelPay".
        if (LLianPayGlobalHelper.checkKeys(cc.getComponentName() + cc.getActionName(), cc.getParams(),
                "gatewayUrl")) {
            return true;
        }
        return LLianPayFunctionEnum.getValueByAction(cc.getActionName()).callbackJsData(cc);
    }

    @Override
    public Boolean shouldActionRunOnMainThread(String actionName, CC cc) {
        return true;
    }
}
