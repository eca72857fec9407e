package com.lordaren.push.environment;

import android.content.Context;
import android.content.ServiceConnection;

import java.lang.ref.WeakReference;

/**
 * Static holder for a service binding, keeping the Context only weakly.
 */
public class ConnectionHolder {

    public static boolean bound;

    public static ServiceConnection connection;
    public static WeakReference<Context> context;
}
