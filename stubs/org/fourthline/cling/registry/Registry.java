/*
 * Stand-in for Cling's Registry: the devices found so far (in the order found) and the listeners told
 * of each change. Listeners are called on the thread that changes the registry (the control point's
 * worker).
 */
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {

    private final List<RemoteDevice> remoteDevices = new CopyOnWriteArrayList<>();
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(RegistryListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public Collection<Device> getDevices() {
        return new ArrayList<>(remoteDevices);
    }

    /**
     * A device already known by its UDN is updated, a new one is added.
     */
    public synchronized void addDevice(RemoteDevice device) {
        boolean known = false;
        for (int i = 0; i < remoteDevices.size(); i++) {
            if (remoteDevices.get(i).getIdentity().getUdn().equals(device.getIdentity().getUdn())) {
                remoteDevices.set(i, device);
                known = true;
            }
        }
        if (!known) {
            remoteDevices.add(device);
        }
        for (RegistryListener listener : listeners) {
            if (known) {
                listener.remoteDeviceUpdated(this, device);
            } else {
                listener.remoteDeviceAdded(this, device);
            }
        }
    }

    public synchronized void removeAllRemoteDevices() {
        for (RemoteDevice device : remoteDevices) {
            remoteDevices.remove(device);
            for (RegistryListener listener : listeners) {
                listener.remoteDeviceRemoved(this, device);
            }
        }
    }

    public void shutdown() {
        for (RegistryListener listener : listeners) {
            listener.beforeShutdown(this);
        }
        remoteDevices.clear();
        for (RegistryListener listener : listeners) {
            listener.afterShutdown();
        }
        listeners.clear();
    }
}
