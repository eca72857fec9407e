// Stand-in for the QuickJS Android binding (com.tencent.ams.hippo.quickjs.android, outside code; no JS runs here): a JS function value (e.g. a callback handed to native code).
package com.tencent.ams.hippo.quickjs.android;

public class JSFunction extends JSValue {
    public JSFunction(JSContext jsContext) {
        super(jsContext);
    }
}
