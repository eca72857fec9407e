/*
 * A report-event bridge handler that inherits all of its behavior from BaseReportEventHandler and
 * only sets JS_WINDOWS_CALLBACK as its callback type.
 */
package com.lordaren.push.webbridge;

import java.lang.ref.WeakReference;

import com.lordaren.push.callback.CallbackType;
import com.lordaren.push.handler.BaseReportEventHandler;

public class ReportEventHandler extends BaseReportEventHandler {
    public ReportEventHandler(WeakReference<Object> contextRef) {
        super(contextRef);
    }

    @Override
    public CallbackType getCallbackType() {
        return CallbackType.JS_WINDOWS_CALLBACK;
    }
}
