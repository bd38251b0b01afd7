/*
 * Debounces lists of discovered DLNA devices and records one-time analytics events about whether
 * they offer an AVTransport service. reportDeviceInfo schedules checkDeviceList 3 seconds later
 * and cancels any earlier pending check, so only the last list in a burst is examined. The check
 * stops once any device offers AVTransport: it sends a success event and sets a persisted flag
 * that also short-circuits every later check. Otherwise devices are grouped by the host of their
 * descriptor URL, and each host not yet flagged gets one error event. All flags live in one
 * private SharedPreferences file read and written through getBoolean and putBoolean.
 */
package com.gardelia.lib.screening;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.XXCA.base.OAAPP;
import com.common.XXCA.utils.log.LogUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;

public class CastReportUtils {

    private static final String TAG = "CastReportUtils";
    private static final SharedPreferences sPreferences;
    private static final Handler sHandler;

    static {
        sPreferences = OAAPP.getContext().getSharedPreferences(
                "cast_valid_report", Context.MODE_PRIVATE);
        // The delayed checks run on the looper of the thread that first initialises this class.
        sHandler = new Handler(Looper.myLooper());
    }

    public static void reportDeviceInfo(Collection<Device> devices) {
        // Passing null clears every pending callback on this handler, so three calls within 3
        // seconds lead to a single check of the third collection. That collection is held by
        // reference until the check runs.
        sHandler.removeCallbacksAndMessages(null);
        sHandler.postDelayed(() -> checkDeviceList(devices), 3000);
    }

    private static void checkDeviceList(Collection<Device> devices) {
        LogUtils.d(TAG, "<<<============================>>>\n" +
                "reportDeviceInfo ===>>> start report");

        if (devices == null || devices.isEmpty()) {
            LogUtils.d(TAG, "reportDeviceInfo ===>>> empty deviceList");
            return;
        }

        LogUtils.d(TAG, "reportDeviceInfo ===>>> deviceList size = " + devices.size());

        try {
            // Once an AVTransport device has been recorded, no further host grouping or reporting
            // happens while this preference is stored.
            if (getBoolean("support_av_transport_report")) {
                LogUtils.d(TAG, "reportDeviceInfo ===>>> av transport already report");
                return;
            }

            HashMap<String/*host*/, ArrayList<Device>> hostMap = new HashMap<>();
            UDAServiceType avTransport = new UDAServiceType("AVTransport");
            for (Device device : devices) {
                // Returning here means no host error events are sent in this run, even for hosts
                // already collected.
                if (checkIsSupportAvTransport(device, avTransport)) {
                    return;
                }

                String host = getDeviceHost(device);
                // Non-remote devices come back as null; getDeviceHost has already sent an
                // exception event for them.
                if (TextUtils.isEmpty(host)) {
                    continue;
                }
                createHostList(hostMap, host).add(device);
            }

            triggerReportHostInfo(hostMap);
        } catch (Exception e) {
            // Any exception thrown while inspecting devices ends the run and is reported as an
            // exception event carrying its message.
            reportTryCatchError(e);
        }

    }

    private static void triggerReportHostInfo(HashMap<String/*host*/, ArrayList<Device>> hostMap) {
        if (hostMap.isEmpty()) {
            LogUtils.e(TAG, "triggerReportHostInfo ===>>> hostMap is empty, can not get all device host");
            return;
        }

        for (String host : hostMap.keySet()) {
            // Each host has its own flag, so a host receives at most one error event across runs.
            String hostKey = "device_support_" + host;
            if (getBoolean(hostKey)) {
                LogUtils.i(TAG, "triggerReportHostInfo ===>>> current host already reported = " + host);
                continue;
            }

            ArrayList<Device> devices = hostMap.get(host);
            if (devices != null && !devices.isEmpty()) {
                String deviceInfo = getNotSupportDeviceInfo(devices);
                EventHelper.onEvent(OAAPP.getContext(),
                        "reportDlnaDeviceInfo_error",
                        "not support device info:" + deviceInfo);
                LogUtils.i(TAG, "triggerReportHostInfo ===>>> deviceInfo ：" + deviceInfo);
                // The flag is set only after the event is sent, so hosts whose device list is
                // empty stay eligible for later runs.
                putBoolean(hostKey, true);
            } else {
                LogUtils.d(TAG, "triggerReportHostInfo ===>>> devices is empty");
            }
        }
    }

    /**
     * Joins each device as display string, two spaces and friendly name, separated by "&&"; two
     * devices A and B give "A  nameA&&B  nameB".
     */
    private static String getNotSupportDeviceInfo(ArrayList<Device> devices) {
        StringBuilder deviceInfo = new StringBuilder();
        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            deviceInfo.append(device.getDisplayString())
                    .append("  ")
                    .append(device.getDetails().getFriendlyName());
            if (i < devices.size() - 1) {
                deviceInfo.append("&&");
            }
        }

        return deviceInfo.toString();
    }


    private static boolean checkIsSupportAvTransport(Device device, UDAServiceType avTransport) {
        // findService returns null when the device declares no service of this type.
        Service avTransportService = device.findService(avTransport);
        if (avTransportService != null) {
            LogUtils.d(TAG, "checkIsSupportAvTransport ===>>> findAvTransport device");
            EventHelper.onEvent(OAAPP.getContext(),
                    "reportDlnaDeviceInfo_success",
                    "current device support avTransport");
            putBoolean("support_av_transport_report", true);
            return true;
        }
        return false;
    }

    private static String getDeviceHost(Device device) {
        if (device instanceof RemoteDevice) {
            RemoteDevice castDevice = (RemoteDevice) device;
            URL deviceURL = castDevice.getIdentity().getDescriptorURL();
            // Devices whose descriptors share a host end up in the same list, and so in one
            // combined event.
            String host = deviceURL.getHost();
            LogUtils.d(TAG, "getDeviceHost ===>>> device URL ： " + deviceURL);
            return host;
        } else {
            String errorMsg = "reportDlnaDeviceInfo: not get correct RemoteDevice" +
                    " instance,current is " + device;
            EventHelper.onEvent(OAAPP.getContext(),
                    "reportDlnaDeviceInfo_exception", errorMsg);
            LogUtils.e(TAG, "getDeviceHost ===>>> " + errorMsg);
        }
        return null;
    }

    /**
     * Get-or-create: the list is stored in the map before it is returned, so callers can add to it
     * directly.
     */
    private static ArrayList<Device> createHostList(HashMap<String, ArrayList<Device>> hostMap, String host) {
        ArrayList<Device> deviceList = hostMap.get(host);
        if (deviceList == null) {
            deviceList = new ArrayList<>();
            hostMap.put(host, deviceList);
        }
        return deviceList;
    }

    private static void reportTryCatchError(Exception e) {
        String error = "try catch error : " + e.getMessage();
        EventHelper.onEvent(OAAPP.getContext(), "reportDlnaDeviceInfo_exception", error);
        LogUtils.e(TAG, "reportTryCatchError ===>>> error : " + e.getMessage());
    }

    private static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putBoolean(key, value);
        // apply() writes to disk asynchronously, but later getBoolean calls in this process
        // already see the new value.
        editor.apply();
    }

    private static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    private static boolean getBoolean(String key, boolean defValue) {
        return sPreferences.getBoolean(key, defValue);
    }

    /***
     * Whether to support avTransport service
     */
    public static boolean isSupportAvTransport() {
        // True only after a success event has been recorded in this preferences file.
        return getBoolean("support_av_transport_report");
    }
}
