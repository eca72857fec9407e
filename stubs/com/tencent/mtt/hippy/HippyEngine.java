// Stand-in for the outside SDK class com.tencent.mtt.hippy.HippyEngine (no registry serves it): only the members callers use.
package com.tencent.mtt.hippy;

public class HippyEngine {
    public static class EngineInitParams {
        public boolean debugMode;
        public java.lang.Object debugServerHost;
        public boolean enableLog;
        public java.lang.Object imageLoader;
        public java.util.List providers;
        public java.lang.Object v8InitParams;
        public void fetchImage(java.lang.String p0, com.qq.e.comm.plugin.tangramrewardvideo.Callback p1, java.lang.Object p2) {}
        public void fetchImage(java.lang.String p0, java.lang.Object p1, java.lang.Object p2) {}
        public interface Callback {
        }
    }
    public static class V8InitParams {
    }
}
