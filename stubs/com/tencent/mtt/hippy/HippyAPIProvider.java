// Stand-in for the outside SDK class com.tencent.mtt.hippy.HippyAPIProvider (no registry serves it): only the members callers use.
package com.tencent.mtt.hippy;

public interface HippyAPIProvider {
    java.util.List<java.lang.Class<? extends com.tencent.mtt.hippy.uimanager.HippyViewController>> getControllers();
    java.util.List<java.lang.Class<? extends com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule>> getJavaScriptModules();
    java.util.Map<java.lang.Class<? extends com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase>,com.tencent.mtt.hippy.common.Provider<? extends com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase>> getNativeModules(com.tencent.mtt.hippy.HippyEngineContext context);
}
