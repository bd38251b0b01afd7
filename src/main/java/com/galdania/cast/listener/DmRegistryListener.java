package com.galdania.cast.listener;

import com.galdania.cast.bean.DmDeviceInfo;

import java.util.List;

/**
 * DmRegistryListener
 */
public interface DmRegistryListener {
    /**
     * 当发现设备有变动时会回到改函数
     * @param deviceList 设备列表
     */
    void onDeviceChanged(List<DmDeviceInfo> deviceList);
}
