/* Stand-in for the CC component framework (com.billy.cc.core.component): where a component's action runs. */
package com.billy.cc.core.component;

public interface IMainThread {
    Boolean shouldActionRunOnMainThread(String actionName, CC cc);
}
