/* Stand-in for the CC component framework (com.billy.cc.core.component): a component that CC calls by name. */
package com.billy.cc.core.component;

public interface IComponent {
    String getName();

    /** @return true when the result is sent later with CC.sendCCResult */
    boolean onCall(CC cc);
}
