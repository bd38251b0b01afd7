/*
 * Stand-in for Cling's RemoteDevice: a device found on the network, known by its descriptor URL.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

public class RemoteDevice extends Device<RemoteDeviceIdentity, RemoteDevice, Service> {

    public RemoteDevice(RemoteDeviceIdentity identity, DeviceType type, DeviceDetails details, Service... services) {
        super(identity, type, details, services);
    }
}
