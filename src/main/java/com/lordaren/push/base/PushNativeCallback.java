/*
 * Gives the native layer static methods to call back into, plus a per-request wrapper around a
 * MessageCallback. Push messages go to PushManager.dispatchMessage and request replies go to the
 * wrapped callback. Queries are answered with strings: app state, notification switch, network and
 * carrier codes, directories, Wi-Fi SSID, DNS lookups and a fresh UUID. Answers that need a
 * Context read ContextHolder, which PushManager.init fills.
 */
package com.lordaren.push.base;

import androidx.core.app.NotificationManagerCompat;

import com.lordaren.push.network.ContextHolder;
import com.lordaren.push.network.NetworkDash;
import com.lordaren.push.network.NetworkState;

import java.net.InetAddress;
import java.util.UUID;

class PushNativeCallback {

  private PushManager.MessageCallback mCallback;

  public PushNativeCallback() {
  }

  public PushNativeCallback(PushManager.MessageCallback callback) {
    mCallback = callback;
  }

  // 供native层调用
  public static void onPushCallback(String busiCmd, byte[] jsonData) {
    // A null payload arrives as an empty string; bytes are decoded in the platform default
    // charset.
    PushManager.getInstance().dispatchMessage(busiCmd, jsonData == null ? "" : new String(jsonData));
  }

  // 供native层调用
  public static void onTransferCallback(PushNativeCallback callback, int code, byte[] jsonData) {
    if (callback == null || callback.mCallback == null) {
      return;
    }
    callback.mCallback.onResult(code, 0, "", jsonData == null ? "" : new String(jsonData));
    // Clearing the reference makes each wrapper fire once, so a second reply for the same request
    // is ignored.
    callback.mCallback = null;
  }

  // 供native层调用
  public static String getHeartBeatAppInfos() {
    // The result starts with a comma and has no braces, e.g.
    // ,"fore_back":2,"notification_switch":1 when in background with notifications enabled.
    return "" + ",\"fore_back\":" + PushManager.getInstance().getAppState()
        + ",\"notification_switch\":" + getNotificationSwitch();
  }

  // 供native层调用
  public static String getDomainIp(String domain) {
    // Returns null when resolution throws; otherwise it returns the text form of the address
    // getByName picks.
    String ip = null;
    try {
      InetAddress inetAddress = InetAddress.getByName(domain);
      ip = inetAddress.getHostAddress();
    } catch (Exception e) {
    }
    return ip;
  }

  // 供native层调用
  public static String getNetworkStatus() {
    return networkStatusToNative(NetworkDash.getNetworkState());
  }

  // 供native层调用
  public static String getRunMode() {
    return Integer.toString(PushManager.getInstance().getAppState());
  }

  // 供native层调用
  public static String getSingleFeatureByKey(String key) {
    // Unknown keys yield an empty string, while a null key throws from the string switch.
    switch (key) {
      case "networkstatus":
        return getNetworkStatus();
      case "apn":
        return getApn();
      case "cachepath":
        return ContextHolder.getContext().getCacheDir().getAbsolutePath();
      case "homepath":
      case "documentpath":
        // Both keys give the parent directory of the app's cache directory.
        return ContextHolder.getContext().getCacheDir().getParent();
      case "wifibssid":
        String wifiBssid = getWifiSSIDFromNetDash();
        return wifiBssid != null ? wifiBssid : "";
      case "uuid":
        // A new random UUID is made on every call, so the value differs from call to call.
        return UUID.randomUUID().toString();
      case "runmode":
        return getRunMode();
      case "deviceinfo":
      case "deviceid":
        return "N/A";
      case "platform":
        return "2";
      default:
        return "";
    }
  }

  private static int getNotificationSwitch() {
    // The result is 1 when notifications are enabled, 2 when they are disabled, and 0 if the
    // lookup throws.
    int switchStatus = 0;
    try {
      switchStatus = NotificationManagerCompat.from(ContextHolder.getApplicationContext())
          .areNotificationsEnabled() ? 1 : 2;
    } catch (Exception ignored) {
    }
    return switchStatus;
  }

  public static String networkStatusToNative(NetworkState networkStatus) {
    String nativeNetworkStatus = "0";
    // Null or disconnected maps to "1", the same as type NONE. Connected types map as follows:
    // ETHERNET or WIFI to "5", 4G to "4", 3G to "3", 2G to "2", and any other type to "0".
    if (networkStatus == null || !networkStatus.connected) {
      nativeNetworkStatus = "1";
    } else {
      switch (networkStatus.type) {
        case NONE:
          nativeNetworkStatus = "1";
          break;
        default:
          nativeNetworkStatus = "0";
          break;
        case ETHERNET:
        case WIFI:
          nativeNetworkStatus = "5";
          break;
        case MOBILE_4G:
          nativeNetworkStatus = "4";
          break;
        case MOBILE_3G:
          nativeNetworkStatus = "3";
          break;
        case MOBILE_2G:
          nativeNetworkStatus = "2";
          break;
      }
    }

    return nativeNetworkStatus;
  }

  private static String getApn() {
    // The result is "4" on Wi-Fi and "1" to "3" for the three listed carriers on mobile. It is "0"
    // when disconnected or when the carrier is not listed.
    String apnStr = "0";
    NetworkState networkStatus = NetworkDash.getNetworkState();
    if (networkStatus != null && networkStatus.connected) {
      if (NetworkDash.isWifi()) {
        apnStr = "4";
      } else {
        switch (NetworkDash.getApnType()) {
          case CHINA_MOBILE:
            apnStr = "1";
            break;
          case CHINA_TELECOM:
            apnStr = "3";
            break;
          case CHINA_UNICOM:
            apnStr = "2";
            break;
          default:
            apnStr = "0";
        }
      }
    }

    return apnStr;
  }

  private static String getWifiSSIDFromNetDash() {
    if (!NetworkDash.isWifi()) {
      return null;
    }
    String ssid = NetworkDash.getWifiSsid();
    if (ssid == null || "".equals(ssid)) {
      return null;
    }

    //ssid的原始值是以双引号包裹的
    if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
      return ssid.substring(1, ssid.length() - 1);
    }

    return ssid;
  }
}
