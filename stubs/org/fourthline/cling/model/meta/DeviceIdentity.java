/*
 * Stand-in for Cling's DeviceIdentity: the device's unique device name (UDN).
 */
package org.fourthline.cling.model.meta;

public class DeviceIdentity {

    private final String udn;

    public DeviceIdentity(String udn) {
        this.udn = udn;
    }

    public String getUdn() {
        return udn;
    }
}
