// Stand-in for the QuickJS Android binding (com.tencent.ams.hippo.quickjs.android, outside code; no JS runs here): one JS context of a QuickJS runtime.
package com.tencent.ams.hippo.quickjs.android;

public class JSContext {
    private boolean closed;

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }
}
