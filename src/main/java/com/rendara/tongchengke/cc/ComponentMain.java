/*
 * Opens MainActivity for two CC actions and rejects every other action with
 * errorUnsupportedActionName. All actions run on the main thread, and each branch sends its own
 * CCResult before returning.
 */
package com.rendara.tongchengke.cc;

import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.CCUtil;
import com.billy.cc.core.component.IComponent;
import com.billy.cc.core.component.IMainThread;
import com.billy.cc.core.component.remote.RemoteCC;
import com.rendara.tongchengke.MainActivity;

import me.jessyan.art.utils.LogUtils;

/**
 * Describe: 首页模块
 */
public class ComponentMain implements IComponent, IMainThread {


    @Override
    public boolean onCall(CC cc) {
        LogUtils.debugLongInfo("ComponentMain", Thread.currentThread().getName() + cc.toString());
        Context context = cc.getContext();
        String methodName = cc.getActionName();
        // Action names are matched exactly; a null action name would throw here.
        switch (methodName) {
            case "OpenMainActivity":
            {
                CCUtil.navigateTo(cc, MainActivity.class);
                // Success is sent as soon as the launch is requested, not when MainActivity is
                // shown, and this branch returns false.
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return false;
            }
            case "OpenMainApp":
            {
                Intent intent = new Intent(context, MainActivity.class);
                // NEW_TASK lets the launch work from a non-Activity context. CLEAR_TOP reuses an
                // existing MainActivity and clears any screens above it. The RemoteCC and call id
                // extras pass the call to MainActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("cc_extra_remote_cc", new RemoteCC(cc));
                intent.putExtra("cc_extra_call_id", cc.getCallId());
                context.startActivity(intent);
                CC.sendCCResult(cc.getCallId(), CCResult.success());
                return true;
            }

            default:
                CC.sendCCResult(cc.getCallId(), CCResult.errorUnsupportedActionName());
                return false;

        }
    }

    @Override
    public Boolean shouldActionRunOnMainThread(String actionName, CC cc) {
        return true;
    }

    @Override
    public String getName() {
        return "ComponentMain";
    }
}
