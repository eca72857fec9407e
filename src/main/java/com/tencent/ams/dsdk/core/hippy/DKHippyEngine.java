package com.tencent.ams.dsdk.core.hippy;

public class DKHippyEngine implements com.tencent.ams.dsdk.core.DKEngine {
    public com.tencent.mtt.hippy.HippyEngine.EngineInitParams getInitParams() { return null; }
}
