/*
 * Holds one shared push client that the app configures and the native layer calls back into. init
 * validates and stores the app id and key, puts the Context in ContextHolder, subscribes to
 * network changes and passes the app info to native code; repeat calls do nothing. Requests go out
 * through PushNative.sendRequest as the string's bytes, and each reply reaches the callback passed
 * with it. Pushes from native come back through dispatchMessage to the two callbacks from
 * setCallbacks, and registerDevice throws until those are set.
 */
package com.lordaren.push.base;

import android.content.Context;
import android.text.TextUtils;

import com.lordaren.push.network.ContextHolder;
import com.lordaren.push.network.NetworkDash;
import com.lordaren.push.network.NetworkState;
import com.lordaren.push.network.NetworkStateListener;

public class PushManager implements NetworkStateListener {

  public static PushManager sInstance;
  public volatile boolean initialized = false;
  public int appId = 0;
  public String appKey = null;
  public MessageCallback registerCallback = null;
  public MessageCallback notifyCallback = null;
  public BackgroundChecker backgroundChecker = null;

  public PushManager() {
  }

  public static PushManager getInstance() {
    if (sInstance == null) {
      synchronized (PushManager.class) {
        if (sInstance == null) {
          sInstance = new PushManager();
        }
      }
    }
    return sInstance;
  }

  public void init(Context context, int appid, String guid, String appkey,
      Reserved reserved) {
    // Arguments are checked before the initialized flag, so bad input throws even on a repeat
    // call.
    if (context == null || appid == 0 || TextUtils.isEmpty(appkey)) {
      throw new IllegalArgumentException();
    }
    // A repeat call keeps the first app id, key and guid; the new values are ignored.
    if (initialized) {
      return;
    }
    initialized = true;
    this.appId = appid;
    this.appKey = appkey;
    // These run before the library check, so network tracking and ContextHolder work even without
    // the native library.
    ContextHolder.setContext(context);
    NetworkDash.addListener(this);
    if (!PushNative.isLoaded()) {
      return;
    }
    // The callback class is given as a slash-separated name, the form JNI class lookup uses.
    PushNative.nativeSetAppInfo(this.appId, this.appKey, guid, "com/lordaren/push/base/PushNativeCallback");
  }

  public void setBackgroundChecker(BackgroundChecker bgChecker) {
    if (bgChecker == null) {
      throw new IllegalArgumentException();
    }
    this.backgroundChecker = bgChecker;
  }

  /**
   * Reading the field once into a local keeps the null check and the call on the same checker; the
   * result is 0 with no checker, 2 in background and 1 otherwise.
   */
  public int getAppState() {
    BackgroundChecker checker = backgroundChecker;
    if (checker == null) {
      //返回0表示不确定
      return 0;
    }
    if (checker.isBackground()) {
      return 2;
    } else {
      return 1;
    }
  }

  public void setCallbacks(MessageCallback registerCallback,
      MessageCallback notifyCallback) {
    if (registerCallback == null || notifyCallback == null) {
      throw new IllegalArgumentException();
    }
    this.registerCallback = registerCallback;
    this.notifyCallback = notifyCallback;
  }

  public void setTestEnv(String envName, short mode) {
    if (!PushNative.isLoaded()) {
      return;
    }
    PushNative.nativeSetTestEnv(envName, mode);
  }

  public void setLogEnabled(boolean enabled) {
    if (!PushNative.isLoaded()) {
      return;
    }
    PushNative.nativeSetLogEnabled(enabled);
  }

  public boolean registerDevice(String params) {
    if (TextUtils.isEmpty(params) || registerCallback == null) {
      throw new IllegalArgumentException();
    }

    // Returns false when the library is missing, because sendRequest then yields -1.
    return PushNative.sendRequest("t.push.device.register", params.getBytes(),
        registerCallback) > 0;
  }

  public boolean updateDevice(String params, MessageCallback callback) {
    if (TextUtils.isEmpty(params) || registerCallback == null) {
      throw new IllegalArgumentException();
    }

    return PushNative.sendRequest("t.push.device.update", params.getBytes(), callback) > 0;
  }

  public boolean reportAssist(String params, MessageCallback callback) {
    if (TextUtils.isEmpty(params) || callback == null) {
      throw new IllegalArgumentException();
    }

    return PushNative.sendRequest("t.push.report.assist", params.getBytes(), callback) > 0;
  }

  public boolean sendRequest(String busiCmd, String params,
      MessageCallback callback) {
    if (TextUtils.isEmpty(busiCmd) || TextUtils.isEmpty(params) || callback == null) {
      throw new IllegalArgumentException();
    }

    return PushNative.sendRequest(busiCmd, params.getBytes(), callback) > 0;
  }

  /**
   * Each callback gets code 0, subCode 0, an empty msg and the raw payload; other commands, and
   * pushes arriving before setCallbacks, are dropped.
   */
  public void dispatchMessage(String cmd, String message) {
    if ("t.push.notify.config".equals(cmd)) {
      if (registerCallback != null) {
        registerCallback.onResult(0, 0, "", message);
      }
    } else if ("t.push.notify.message".equals(cmd)) {
      if (notifyCallback != null) {
        notifyCallback.onResult(0, 0, "", message);
      }
    }
  }

  @Override
  public void onNetworkStateChanged(NetworkState oldNetworkInfo, NetworkState newNetworkInfo) {
    if (!PushNative.isLoaded()) {
      return;
    }
    // Only the new state is sent, encoded by networkStatusToNative; for example, a connected WIFI
    // state posts "5".
    PushNative.nativePostNotification("networkstatus",
        PushNativeCallback.networkStatusToNative(newNetworkInfo));
  }

  public interface Reserved {
  }

  public interface BackgroundChecker {
    boolean isBackground();
  }

  public interface MessageCallback {
    void onResult(int code, int subCode, String msg, String data);
  }

}
