/*
 * Wraps a platform-specific device object behind a connection check and a device getter. Only a
 * ClingDeviceInfo is recognised, so any other content reads as disconnected with a null device.
 */
package com.galdania.cast.bean;

import com.gardelia.lib.screening.bean.ClingDeviceInfo;

import org.fourthline.cling.model.meta.Device;

/**
 * 设备信息，需要提供isConnected 和 getDevice, 方便上层使用
 */
public class DmDeviceInfo {
    /**
     * ClingPlatform fills this with each discovered ClingDeviceInfo. startConnect casts it back,
     * so it must hold that type there.
     */
    public Object deviceInfo;

    public boolean isConnected() {
        if (deviceInfo instanceof ClingDeviceInfo) {
            return ((ClingDeviceInfo) deviceInfo).isConnected();
        }
        return false;
    }

    public Device getDevice() {
        if (deviceInfo instanceof ClingDeviceInfo) {
            return ((ClingDeviceInfo) deviceInfo).getDevice();
        }
        return null;
    }

    @Override
    public String toString() {
        return "DmDeviceInfo{" +
                "deviceInfo=" + deviceInfo +
                '}';
    }
}
