package com.ixtatix.star.sdk;

import android.content.Context;

import com.ixtatix.star.log.IObservableLog;
import com.ixtatix.star.sdk.debug.IDebugger;
import com.ixtatix.star.strategy.terminal.ITerminalStrategy;

/**
 * The device-id SDK of one app key (OstarSDK.getInstance(appKey)): set it up, init it, then ask for the
 * token or check a device id pair.
 */
public interface IOstarSDK {
    String getSdkVersion();

    IOstarSDK setChannelID(String channelId);

    IOstarSDK setAppVersion(String appVersion);

    IOstarSDK addUserId(String key, String value);

    IOstarSDK setSdkName(String sdkName);

    boolean isOstarValid(String q16, String q36);

    String getToken();

    ITerminalStrategy getStrategy();

    IDebugger getDebugger();

    IOstarSDK setLogObserver(IObservableLog observer);

    IOstarSDK setLogAble(boolean logAble);

    boolean init(Context context);
}
