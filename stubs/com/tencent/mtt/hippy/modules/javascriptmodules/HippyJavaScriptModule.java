// Stand-in for the Hippy engine (com.tencent.mtt.hippy, outside code): a JS module native code can call.
package com.tencent.mtt.hippy.modules.javascriptmodules;

public interface HippyJavaScriptModule {
}
