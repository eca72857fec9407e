/*
 * Looks up LocalBroadcastManager's instance and its sendBroadcast and registerReceiver methods
 * once, through reflection, when the class is initialized, binding the instance to the SDK's app
 * context. The two static wrappers invoke these handles. If the lookup fails, the instance stays
 * null, both wrappers do nothing and sendBroadcast returns false. Initialization runs on first
 * use, so the app context must be available by then.
 */
package com.qq.e.comm.plugin.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qq.e.comm.managers.GDTADManager;

import java.lang.reflect.Method;

/**
* Helper class that sends and receives local broadcasts using reflection.
*/
public final class LocalBroadcastHelper {

  // Variables
  private static Class managerClass;
  /**
   * Both wrappers check this field; null means the reflective lookup failed.
   */
  private static Object managerInstance;
  private static Method sendBroadcastMethod;
  private static Method registerReceiverMethod;
  private static Class legacyManagerClass;

  // Static block for initializing the class; a second lookup runs when the first one fails
  static {
    try {
      // reading a member fails here when the manager class is missing
      Class<?> probe = LocalBroadcastManager.class;
      managerClass = LocalBroadcastManager.class;
      // The app context read here stays bound to the instance for as long as the class is loaded.
      managerInstance = LocalBroadcastManager.class.getMethod("getInstance", Context.class).invoke(null, GDTADManager.getInstance().getAppContext());
      sendBroadcastMethod = managerClass.getMethod("sendBroadcast", Intent.class);
      registerReceiverMethod = managerClass.getMethod("registerReceiver", BroadcastReceiver.class, IntentFilter.class);
    } catch (Throwable th) {
      try {
        Class<?> probe = LocalBroadcastManager.class;
        legacyManagerClass = LocalBroadcastManager.class;
        managerInstance = LocalBroadcastManager.class.getMethod("getInstance", Context.class).invoke(null, GDTADManager.getInstance().getAppContext());
        sendBroadcastMethod = legacyManagerClass.getMethod("sendBroadcast", Intent.class);
        registerReceiverMethod = legacyManagerClass.getMethod("registerReceiver", BroadcastReceiver.class, IntentFilter.class);
      } catch (Throwable fallbackError) {
        // After a second failure, all handles are cleared so the wrappers see a null instance. The
        // first error is the one printed.
        legacyManagerClass = null;
        managerInstance = null;
        sendBroadcastMethod = null;
        registerReceiverMethod = null;
        th.printStackTrace();
      }
    }
  }

  public static void registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
    if (managerInstance != null) {
      try {
        // Any Throwable from the reflective call is printed, not rethrown, so callers cannot tell
        // that registration failed.
        registerReceiverMethod.invoke(managerInstance, broadcastReceiver, intentFilter);
      } catch (Throwable th) {
        th.printStackTrace();
      }
    }
  }

  // Method for sending a local broadcast
  public static boolean sendBroadcast(Intent intent) {
    if (managerInstance != null) {
      try {
        // True only means invoke returned without throwing, not that any receiver matched the
        // intent.
        sendBroadcastMethod.invoke(managerInstance, intent);
        return true;
      } catch (Throwable th) {
        th.printStackTrace();
        return false;
      }
    }
    return false;
  }
}
