/*
 * Stand-in for Cling's ServiceType: known by its URN, equal when the URNs are.
 */
package org.fourthline.cling.model.types;

public class ServiceType {

    private final String urn;

    public ServiceType(String namespace, String type, int version) {
        this.urn = "urn:" + namespace + ":service:" + type + ":" + version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ServiceType && urn.equals(((ServiceType) o).urn);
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
