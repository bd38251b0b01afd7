/*
 * Holds the device name block list that DLNARegistryListener parses from JSON into the
 * device_black_list field.
 */
package com.gardelia.lib.screening.bean;

import java.util.List;

/**
 * 设备黑名单
 */
public class DeviceBlackBean {

    public List<String> device_black_list;
}
