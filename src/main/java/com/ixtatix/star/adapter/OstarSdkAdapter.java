/*
 * Implements the public IOstarSDK facade over one OstarConfig, casting it to OstarFactory on every
 * call, so a holder of another type fails with ClassCastException. Setters write straight into the
 * factory and return this for chaining. Token reads and validity checks go through the TokenStore
 * keyed by the factory's appKey. getStrategy and getDebugger build a new adapter on each call over
 * the shared per-appKey config and the factory's debugger.
 */
package com.ixtatix.star.adapter;

import android.content.Context;

import com.ixtatix.star.registry.PerNameConfig;
import com.ixtatix.star.core.OstarConfig;
import com.ixtatix.star.core.OstarFactory;
import com.ixtatix.star.core.TokenStore;
import com.ixtatix.star.log.IObservableLog;
import com.ixtatix.star.logging.Logger2;
import com.ixtatix.star.sdk.IOstarSDK;
import com.ixtatix.star.sdk.debug.IDebugger;
import com.ixtatix.star.strategy.terminal.ITerminalStrategy;

public final class OstarSdkAdapter implements IOstarSDK {
    public final OstarConfig sdk;

    public OstarSdkAdapter(OstarConfig sdk) {
        this.sdk = sdk;
    }

    @Override
    public String getSdkVersion() {
        return ((OstarFactory) sdk).getSdkVersion();
    }

    @Override
    public IOstarSDK setChannelID(String channelId) {
        ((OstarFactory) sdk).channelId = channelId;
        return this;
    }

    @Override
    public IOstarSDK setAppVersion(String appVersion) {
        ((OstarFactory) sdk).setAppVersion(appVersion);
        return this;
    }

    @Override
    public IOstarSDK addUserId(String key, String value) {
        ((OstarFactory) sdk).userIds.put(key, value);
        return this;
    }

    @Override
    public IOstarSDK setSdkName(String sdkName) {
        OstarFactory sdk = (OstarFactory) this.sdk;
        // The name is only taken before initialization; later calls still return this but change
        // nothing.
        if (!sdk.initialized) {
            sdk.sdkName = sdkName;
        }
        return this;
    }

    @Override
    public boolean isOstarValid(String q16, String q36) {

        OstarFactory sdk = (OstarFactory) this.sdk;
        // All checks must pass: SDK initialized, both ids non-null, at least one non-empty, q36
        // either empty or exactly 36 characters, and a stored token that is present and not
        // expired. For example q16 "" with a 36-character q36 passes, but a 20-character q36
        // fails.
        boolean pooled = sdk.isInitialized() && q16 != null && q36 != null &&
                (q16.length() != 0 || q36.length() != 0) &&
                (q36.length() <= 0 || q36.length() == 36) &&
                !TokenStore.getInstance(sdk.appKey).isEmpty() && !TokenStore.getInstance(sdk.appKey).isExpired();
        if (pooled) {
            // Only a successful check is reported, with both ids placed into a small JSON text.
            SdkUtils.reportLccEvent(sdk.appKey, "{\"q16\":\"" + q16 + "\", \"q36\":\"" + q36 + "\"}");
        }
        return pooled;
    }

    @Override
    public String getToken() {

        OstarFactory sdk = (OstarFactory) this.sdk;
        String token;
        // Before init no token is read; error code "1" is recorded on the appKey's store so it can
        // be inspected later, and the caller gets "".
        if (!sdk.isInitialized()) {
            Logger2.error("SDK_INIT", "getToken fail, sdk not init!", new Object[0]);
            TokenStore.getInstance(sdk.appKey).errorCode = "1";
            token = "";
        } else {
            token = TokenStore.getInstance(sdk.appKey).getToken();
        }
        return token;
    }

    @Override
    public ITerminalStrategy getStrategy() {

        // The strategy writes into the config shared by every user of this appKey, not into a copy
        // held by the adapter.
        return new TerminalStrategyAdapter(PerNameConfig.forName(((OstarFactory) sdk).appKey).getConfig());
    }

    @Override
    public IDebugger getDebugger() {

        return new DebuggerAdapter(((OstarFactory) sdk).debugger);
    }

    @Override
    public IOstarSDK setLogObserver(IObservableLog observer) {
        ((OstarFactory) sdk).setLogObserver(new LogObserverAdapter(observer));
        return this;
    }

    @Override
    public IOstarSDK setLogAble(boolean logAble) {
        ((OstarFactory) sdk).setLogAble(logAble);
        return this;
    }

    @Override
    public boolean init(Context context) {
        return ((OstarFactory) sdk).init(context);
    }
}
