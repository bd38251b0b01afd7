/*
 * Builds a JSON text that describes a DLNA device for a cast action. It includes the device's
 * display and friendly names, the current Wi-Fi SSID, the global and per-device AVTransport
 * support flags, the action and, when given, the media URI. Failures are returned as prefixed
 * error strings instead of being thrown.
 */
package com.gardelia.lib.screening;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSONObject;
import com.gardelia.lib.screening.bean.MediaInfo;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.types.UDAServiceType;

public class DlnaDeviceUtils {

   public static String getDeviceInfo(Context context, String action, Device<?, ?, ?> device, MediaInfo mediaInfo) {
      JSONObject jsonObject = new JSONObject();
      DeviceDetails deviceDetails = device.getDetails();
      try {
         jsonObject.put("dis", device.getDisplayString() + "--" + deviceDetails.getFriendlyName());
         jsonObject.put("wifi", getCurrentWifiInfo(context));
         jsonObject.put("all_su_av", CastReportUtils.isSupportAvTransport());
         jsonObject.put("c_su_av", currentDeviceIsSupportAvs(device));
         jsonObject.put("action", action);
         // With no media info, the uri key is left out of the JSON.
         if (mediaInfo != null) {
            jsonObject.put("uri", mediaInfo.getUri());
         }
      } catch (Exception e) {
         // Any exception raised while the object is filled is returned as text that starts with
         // err_device_info.
         return "err_device_info : " + e.getMessage();
      }
      return jsonObject.toString();
   }

   private static String getCurrentWifiInfo(Context context) {
      try {
         WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
         if (wifiManager == null) {
            return "unknown";
         }
         // The quotes around the SSID are stripped, and the platform's <unknown ssid> placeholder
         // is mapped to unknown ssid.
         String ssid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
         return "<unknown ssid>".equals(ssid) ? "unknown ssid" : ssid;
      } catch (Exception e) {
         return "error_" + e.getMessage();
      }
   }

   private static boolean currentDeviceIsSupportAvs(Device<?, ?, ?> device) {
      return device.findService(new UDAServiceType("AVTransport")) != null;
   }

}
