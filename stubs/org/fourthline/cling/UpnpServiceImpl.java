/*
 * Stand-in for Cling's UpnpServiceImpl: one registry and one control point, in process.
 */
package org.fourthline.cling;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public class UpnpServiceImpl implements UpnpService {

    private final Registry registry = new Registry();
    private final ControlPoint controlPoint = new ControlPoint(registry);

    /**
     * The configuration is ignored in this stub; Cling's UpnpServiceImpl builds its protocol
     * factory, registry and router from it.
     */
    public UpnpServiceImpl(UpnpServiceConfiguration configuration) {
    }

    @Override
    public Registry getRegistry() {
        return registry;
    }

    @Override
    public ControlPoint getControlPoint() {
        return controlPoint;
    }

    @Override
    public void shutdown() {
        controlPoint.shutdown();
        registry.shutdown();
    }
}
