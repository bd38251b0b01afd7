/*
 * Stand-in for Cling's DeviceDetails: friendly name and model name.
 */
package org.fourthline.cling.model.meta;

public class DeviceDetails {

    private final String friendlyName;
    private final String modelName;

    public DeviceDetails(String friendlyName, String modelName) {
        this.friendlyName = friendlyName;
        this.modelName = modelName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /**
     * In this stub the model name sits directly on DeviceDetails; in Cling it is read through
     * getModelDetails().
     */
    public String getModelName() {
        return modelName;
    }
}
