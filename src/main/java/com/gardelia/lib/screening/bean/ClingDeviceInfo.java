/*
 * Pairs a Cling Device with the name shown for it and a connected flag. The device and name are
 * fixed when the object is built, while the flag can be changed through setConnected.
 */
package com.gardelia.lib.screening.bean;

import org.fourthline.cling.model.meta.Device;

/**
 * 投屏设备信息：设备、显示名称和是否已连接
 */
public class ClingDeviceInfo {

    private final Device device;
    private final String name;
    /**
     * Starts false, Java's default for a field, until setConnected changes it; toString prints it
     * beside the name but leaves the device out.
     */
    private boolean isConnected;

    public ClingDeviceInfo(Device device, String name) {
        this.device = device;
        this.name = name;
    }

    public Device getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    @Override
    public String toString() {
        return "ClingDeviceInfo{name=" + name + ", isConnected=" + isConnected + '}';
    }
}
