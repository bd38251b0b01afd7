/*
 * Stand-in for Cling's DeviceType: known by its URN, equal when the URNs are.
 */
package org.fourthline.cling.model.types;

public class DeviceType {

    private final String urn;

    public DeviceType(String namespace, String type, int version) {
        this.urn = "urn:" + namespace + ":device:" + type + ":" + version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceType && urn.equals(((DeviceType) o).urn);
    }

    @Override
    public int hashCode() {
        return urn.hashCode();
    }

    @Override
    public String toString() {
        return urn;
    }
}
