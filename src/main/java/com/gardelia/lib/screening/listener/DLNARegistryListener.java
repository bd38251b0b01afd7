/*
 * Turns Cling registry events into a filtered list of renderer devices for subclasses. Each remote
 * or local add or removal rebuilds the list from the whole registry through build, passes it to
 * the abstract onDeviceChanged(List), and only then calls the onDeviceAdded or onDeviceRemoved
 * hook. build first reports the raw devices, then picks renderers according to the static
 * device_list_ab_test mode, then drops any whose name contains an entry of a block list read
 * through XADINFOS. Because the mode field is public and static, changing it affects every
 * instance on its next rebuild.
 */
package com.gardelia.lib.screening.listener;

import com.alibaba.fastjson.JSONObject;
import com.gardelia.lib.screening.CastReportUtils;
import com.gardelia.lib.screening.bean.ClingDeviceInfo;
import com.gardelia.lib.screening.bean.DeviceBlackBean;
import com.common.XXCA.interfaces.common.admodel.XADINFOS;
import com.common.XXCA.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;

/**
 * 功能：投屏设备发现抽象
 */
public abstract class DLNARegistryListener implements RegistryListener {
    private static String TAG = "CastRegistryListener";
    /**
     * Matched with findDevices in build, where a null result is taken to mean the device is not a
     * MediaRenderer.
     */
    private final DeviceType DMR_DEVICE_TYPE = new UDADeviceType("MediaRenderer");

    /**
     * 0:所有渲染设备
     * 1:按ip地址分组，每组取支持AVTransport的设备，没有则取该组第一个设备
     * 2:取所有支持AVTransport的渲染设备，没有则取最后一个设备
     * 3:取所有支持AVTransport的渲染设备
     */
    public static int device_list_ab_test = 3;

    @Override
    public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice remoteDevice) {

    }

    @Override
    public void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice remoteDevice, Exception ex) {

    }

    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice remoteDevice) {
        // The list is rebuilt from every device in the registry, not only the added one, so
        // subclasses always receive the full current set before the single-device hook runs.
        List<ClingDeviceInfo> clingDeviceInfoList = build(registry.getDevices());
        onDeviceChanged(clingDeviceInfoList);
        onDeviceAdded(registry, remoteDevice);
    }

    @Override
    public void remoteDeviceUpdated(Registry registry, RemoteDevice remoteDevice) {

    }

    @Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice remoteDevice) {
        List<ClingDeviceInfo> clingDeviceInfoList = build(registry.getDevices());
        onDeviceChanged(clingDeviceInfoList);
        onDeviceRemoved(registry, remoteDevice);
    }

    @Override
    public void localDeviceAdded(Registry registry, LocalDevice localDevice) {
        List<ClingDeviceInfo> clingDeviceInfoList = build(registry.getDevices());
        onDeviceChanged(clingDeviceInfoList);
        onDeviceAdded(registry, localDevice);
    }

    @Override
    public void localDeviceRemoved(Registry registry, LocalDevice localDevice) {
        List<ClingDeviceInfo> clingDeviceInfoList = build(registry.getDevices());
        onDeviceChanged(clingDeviceInfoList);
        onDeviceRemoved(registry, localDevice);
    }

    @Override
    public void beforeShutdown(Registry registry) {

    }

    @Override
    public void afterShutdown() {

    }

    // 设备添加
    public void onDeviceAdded(Registry registry, Device device) {

    }

    // 设备移除
    public void onDeviceRemoved(Registry registry, Device device) {

    }

    // 设备列表更新
    public void onDeviceChanged(Collection<Device> devices) {
        // Lets callers push any device collection through the same mode selection and block-list
        // filtering as registry events.
        List<ClingDeviceInfo> clingDeviceInfoList = build(devices);
        onDeviceChanged(clingDeviceInfoList);
    }

    // 设备列表更新,带过滤的设备信息
    public abstract void onDeviceChanged(List<ClingDeviceInfo> devices);

    // 过滤设备列表
    private List<ClingDeviceInfo> build(Collection<Device> devices) {
        List<ClingDeviceInfo> clingDeviceInfoList = new ArrayList<>();
        // AVTransport support is the extra requirement in modes 1, 2 and 3.
        UDAServiceType serviceType = new UDAServiceType("AVTransport");
        // 上报数据
        CastReportUtils.reportDeviceInfo(devices);

        if (device_list_ab_test == 0) {
            for (Device device : devices) {
                // Mode 0 keeps every renderer and does not check for AVTransport.
                if (device.findDevices(DMR_DEVICE_TYPE) == null) continue;
                clingDeviceInfoList.add(new ClingDeviceInfo(device, getDeviceName(device)));
            }
        } else if (device_list_ab_test == 1) {
            // 按ip地址分组
            Map<String, List<Device>> deviceMap = new HashMap<>();
            for (Device device : devices) {
                if (device.findDevices(DMR_DEVICE_TYPE) == null) continue;
                // Devices are keyed by the host of their descriptor URL, so several renderers
                // announced from one IP fall into one group.
                String ip = getDeviceHost(device);
                List<Device> content;
                // The first device for a host starts a new list, and put stores that list under
                // the host.
                if (!deviceMap.containsKey(ip)) {
                    content = new ArrayList<>();
                } else {
                    content = deviceMap.get(ip);
                }
                content.add(device);
                deviceMap.put(ip, content);
            }
            // HashMap iteration means groups come out in no fixed order, not in discovery order.
            for (List<Device> deviceList : deviceMap.values()) {
                boolean isAdded = false;
                if (deviceList != null && !deviceList.isEmpty()) {
                    // Every AVTransport device in a group is kept. For example, a host with A (no
                    // AVTransport) and B (AVTransport) yields only B, while a host with C and D,
                    // neither supporting it, yields C as its first device.
                    for (Device dev : deviceList) {
                        if (dev.findService(serviceType) != null) {
                            clingDeviceInfoList.add(new ClingDeviceInfo(dev, getDeviceName(dev)));
                            isAdded = true;
                        }
                    }
                    if (!isAdded) {
                        clingDeviceInfoList.add(new ClingDeviceInfo(deviceList.get(0), getDeviceName(deviceList.get(0))));
                    }
                }
            }
        } else if (device_list_ab_test == 2) {
            // 取所有支持AVTransport的渲染设备，没有则取最后一个设备
            Device lastDevice = null;
            // lastDevice is set before the renderer check, so the fallback can be a device that is
            // not a renderer.
            for (Device device : devices) {
                lastDevice = device;
                if (device.findDevices(DMR_DEVICE_TYPE) == null || device.findService(serviceType) == null)
                    continue;
                clingDeviceInfoList.add(new ClingDeviceInfo(device, getDeviceName(device)));
            }
            // The fallback applies only when nothing qualified. For example, with devices X and Y
            // and no AVTransport renderer among them, the list becomes just Y.
            if (clingDeviceInfoList.isEmpty() && lastDevice != null) {
                clingDeviceInfoList.add(new ClingDeviceInfo(lastDevice, getDeviceName(lastDevice)));
            }
        } else if (device_list_ab_test == 3) {
            // 取所有支持AVTransport的渲染设备
            for (Device device : devices) {
                // Mode 3, the initial value, keeps only renderers that also offer AVTransport and
                // has no fallback.
                if (device.findDevices(DMR_DEVICE_TYPE) == null || device.findService(serviceType) == null)
                    continue;
                clingDeviceInfoList.add(new ClingDeviceInfo(device, getDeviceName(device)));
            }
        }
        // 存在黑名单则过滤黑名单内容
        List<ClingDeviceInfo> allowedDeviceInfoList = new ArrayList<>();
        // The copy starts as the full list, so the selection is returned unchanged when no block
        // list applies.
        allowedDeviceInfoList.addAll(clingDeviceInfoList);
        // The second argument is a JSON string in the same shape DeviceBlackBean expects, with one
        // device_black_list array.
        String deviceBlackList = XADINFOS.getInstance().getAdInfoValue(
                "device_black_list",
                "{ \"device_black_list\": [\"路由\", \"TP-Link\", \"网关\"] }"
        );
        DeviceBlackBean deviceBlackBean = null;
        try {
            // If parsing throws, the error is logged and the bean stays null, so no devices are
            // filtered.
            deviceBlackBean = JSONObject.parseObject(deviceBlackList, DeviceBlackBean.class);
        } catch (Exception e) {
            LogUtils.d(TAG, "=====>>> deviceBlackBean=null" + e.getMessage());
        }
        List<String> deviceBlackBeanList = new ArrayList<>();
        if (deviceBlackBean != null) {
            // The field can be null when the JSON lacks the key, and the condition below checks
            // for that.
            deviceBlackBeanList = deviceBlackBean.device_black_list;
        }
        // 保留非黑名单的设备
        if (!clingDeviceInfoList.isEmpty() && deviceBlackBeanList != null && !deviceBlackBeanList.isEmpty()) {
            allowedDeviceInfoList.clear();
            for (ClingDeviceInfo item : clingDeviceInfoList) {
                boolean isAdd = true;
                for (String blackName : deviceBlackBeanList) {
                    // The match is a case-sensitive substring test. With the entry "TP-Link", a
                    // device named "TP-Link_1234" is dropped, but one named "tp-link" is kept.
                    if (item.getName().contains(blackName)) {
                        isAdd = false;
                        break;
                    }
                }
                if (isAdd) {
                    allowedDeviceInfoList.add(item);
                }
            }
        }
        return allowedDeviceInfoList;
    }

    /**
     * A null device gets an empty host string, which then serves as the grouping key.
     */
    private String getDeviceHost(Device device) {
        if (device == null) {
            return "";
        }
        RemoteDevice remoteDevice = (RemoteDevice) device;
        return remoteDevice.getIdentity().getDescriptorURL().getHost();
    }

    private String getDeviceName(Device device) {
        // Uses the friendly name when the device details provide one, and otherwise falls back to
        // Cling's display string. This name is what the block-list match tests.
        return (device.getDetails() != null && device.getDetails().getFriendlyName() != null) ? device.getDetails().getFriendlyName() : device.getDisplayString();
    }
}
