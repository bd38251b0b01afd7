/*
 * Stand-in for Cling's Pause callback: the AVTransport action that pauses playback.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Pause extends ActionCallback {

    public Pause(Service service) {
        super(new ActionInvocation(service.getAction("Pause")));
        actionInvocation.setInput("InstanceID", 0L);
    }
}
