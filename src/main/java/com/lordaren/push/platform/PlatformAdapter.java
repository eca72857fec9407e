/*
 * Base type for a push platform backend. Subclasses implement initialization, the availability,
 * support and enablement checks, token, alias and registration-id lookup, register and unregister,
 * activity and view filtering, message building and notification handling. The base class holds
 * only the application context and three public fields that subclasses can use freely.
 */
package com.lordaren.push.platform;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lordaren.push.info.AppInfo2;
import com.lordaren.push.info.ReportSource;
import com.lordaren.push.info.SimInfo;
import com.lordaren.push.info.SystemInfo;

public abstract class PlatformAdapter {

    /**
     * label starts empty, startTime starts at -1 and retryCount starts at 0; the base class never
     * reads or changes these fields after initialization.
     */
    public String label = "";
    public long startTime = -1;
    public int retryCount = 0;
    public Context context;

    /**
     * The application context is stored instead of the argument itself, so passing an Activity
     * does not keep that Activity alive. A null context throws NullPointerException here.
     */
    public PlatformAdapter(Context context) {
        this.context = context.getApplicationContext();
    }

    public abstract void init();

    public abstract boolean isAvailable();

    public abstract boolean isSupported();

    public abstract boolean isEnabled();

    public abstract String getToken(SimInfo simInfo);

    public abstract void register(SimInfo simInfo, SystemInfo systemInfo);

    public abstract void unregister(SimInfo simInfo, SystemInfo systemInfo);

    public abstract String getAlias(SimInfo simInfo);

    public abstract boolean isActivityAllowed(Activity activity);

    public abstract boolean isViewAllowed(View view);

    public abstract String buildMessage(ReportSource reportSource, int i, String token);

    public abstract String getMessageId(ReportSource reportSource);

    public abstract String getRegId(SimInfo simInfo);

    public abstract void onNotify(Context context, SimInfo simInfo, AppInfo2 appInfo);

}
