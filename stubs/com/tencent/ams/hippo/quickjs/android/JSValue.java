// Stand-in for the QuickJS Android binding (com.tencent.ams.hippo.quickjs.android, outside code; no JS runs here): a value living in a JS context.
package com.tencent.ams.hippo.quickjs.android;

public class JSValue {
    protected final JSContext jsContext;

    public JSValue(JSContext jsContext) {
        this.jsContext = jsContext;
    }

    public JSContext getJSContext() {
        return jsContext;
    }
}
