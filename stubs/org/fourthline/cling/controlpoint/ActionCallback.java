/*
 * Stand-in for Cling's ActionCallback: sends its invocation to the device on the stand-in network,
 * then reports success, or failure with the device's error.
 */
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;

import standin.StandInTv;

public abstract class ActionCallback implements Runnable {

    protected final ActionInvocation actionInvocation;

    protected ActionCallback(ActionInvocation actionInvocation) {
        this.actionInvocation = actionInvocation;
    }

    @Override
    public void run() {
        StandInTv.deliver(actionInvocation);
        if (actionInvocation.getFailure() != null) {
            failure(actionInvocation, null, actionInvocation.getFailure().getMessage());
        } else {
            success(actionInvocation);
        }
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
