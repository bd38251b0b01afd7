/*
 * Stand-in for Cling's UpnpService (org.fourthline.cling), which no registry serves: only the members
 * this project calls. The UPnP stack runs in process on a stand-in network (standin.StandInTv).
 */
package org.fourthline.cling;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public interface UpnpService {

    Registry getRegistry();

    ControlPoint getControlPoint();

    void shutdown();
}
