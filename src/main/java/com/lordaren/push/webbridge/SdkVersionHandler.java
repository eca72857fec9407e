/*
 * An SDK-version bridge handler that inherits all of its behavior from BaseSdkVersionHandler and
 * only sets JS_WINDOWS_CALLBACK as its callback type.
 */
package com.lordaren.push.webbridge;

import java.lang.ref.WeakReference;

import com.lordaren.push.callback.CallbackType;
import com.lordaren.push.handler.BaseSdkVersionHandler;

public class SdkVersionHandler extends BaseSdkVersionHandler {
    public SdkVersionHandler(WeakReference<Object> contextRef) {
        super(contextRef);
    }

    @Override
    public CallbackType getCallbackType() {
        return CallbackType.JS_WINDOWS_CALLBACK;
    }
}
