package com.lordaren.push.handler;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.lordaren.push.bridge.BridgeHandler;
import com.lordaren.push.callback.CallbackType;
import com.lordaren.push.jscallback.JsCallbackBuilder;
import com.lordaren.push.webbridge.BridgeMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * "getSdkVersion" of the H5 bridge: answers data {"sdkVersion": the app's version name,
 * "versionCode": its version code}; ret "-1" when the page's host is gone.
 */
public abstract class BaseSdkVersionHandler implements BridgeHandler {

    public final WeakReference<Object> contextRef;

    public BaseSdkVersionHandler(WeakReference<Object> contextRef) {
        this.contextRef = contextRef;
    }

    @Override
    public String handle(BridgeMessage message) {
        Object host = contextRef == null ? null : contextRef.get();
        if (!(host instanceof Context)) {
            return new JsCallbackBuilder().setCode("-1").setMsg("no context").build();
        }
        Context context = (Context) host;
        final JSONObject data = new JSONObject();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            data.put("sdkVersion", info.versionName);
            data.put("versionCode", info.versionCode);
        } catch (Exception e) {
            return new JsCallbackBuilder().setCode("-1").setMsg(String.valueOf(e.getMessage())).build();
        }
        return new JsCallbackBuilder().setDataProvider(() -> data).build();
    }

    @Override
    public CallbackType getCallbackType() {
        return CallbackType.JS_RETURN;
    }
}
