// Stand-in for the Hippy engine (outside code, not part of this source): the start parameters a host fills for an engine.
package com.tencent.mtt.hippy;

import com.tencent.mtt.hippy.adapter.image.HippyImageLoader;

import java.util.List;

public class HippyEngine {
    public static class EngineInitParams {
        public boolean debugMode;
        public boolean enableLog;
        public String debugServerHost;
        public HippyImageLoader imageLoader;
        public List<HippyAPIProvider> providers;
        public V8InitParams v8InitParams;
    }

    /** Parameters of the JS (V8) runtime. */
    public static class V8InitParams {
    }
}
