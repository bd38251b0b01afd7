/*
 * Stand-in for Cling's Device: identity, type, details and services of a root device (no embedded
 * devices on the stand-in network).
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceType;

import java.lang.reflect.Array;

public abstract class Device<DI extends DeviceIdentity, D extends Device, S extends Service> {

    private final DI identity;
    private final DeviceType type;
    private final DeviceDetails details;
    private final S[] services;

    /**
     * A null services array throws here; Cling's Device accepts null services.
     */
    protected Device(DI identity, DeviceType type, DeviceDetails details, S[] services) {
        this.identity = identity;
        this.type = type;
        this.details = details;
        this.services = services;
        for (S service : services) {
            service.setDevice(this);
        }
    }

    public DI getIdentity() {
        return identity;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public String getDisplayString() {
        return details.getModelName();
    }

    /**
     * This device when it is of the given type, else null.
     */
    @SuppressWarnings("unchecked")
    public D[] findDevices(DeviceType deviceType) {
        // A type that does not match gives null in this stub, where Cling returns an empty array;
        // Cling also collects matching embedded devices.
        if (!type.equals(deviceType)) {
            return null;
        }
        D[] found = (D[]) Array.newInstance(getClass(), 1);
        found[0] = (D) this;
        return found;
    }

    /**
     * Only this device's own services are searched; Cling also searches embedded devices.
     */
    public S findService(ServiceType serviceType) {
        for (S service : services) {
            if (service.getServiceType().equals(serviceType)) {
                return service;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "(" + getClass().getSimpleName() + ") " + identity.getUdn() + " " + details.getFriendlyName();
    }
}
