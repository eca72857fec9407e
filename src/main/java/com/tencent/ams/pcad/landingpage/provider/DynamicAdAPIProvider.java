/*
 * Registers five native modules with a Hippy engine so that the landing page's script side can
 * call them. getNativeModules maps each module class to a Provider whose get() builds a new
 * instance bound to the engine context passed in. Instances are therefore created only when the
 * engine calls get(), not when the map is built. The provider supplies no view controllers and no
 * JavaScript modules of its own.
 */
package com.tencent.ams.pcad.landingpage.provider;

import com.tencent.ams.pcad.landingpage.module.XJDowngrade;
import com.tencent.ams.pcad.landingpage.module.XJDownloader;
import com.tencent.ams.pcad.landingpage.module.XJPage;
import com.tencent.ams.pcad.landingpage.module.XJPerformance;
import com.tencent.ams.pcad.landingpage.module.XJRouter;
import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;
import com.tencent.mtt.hippy.uimanager.HippyViewController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicAdAPIProvider implements HippyAPIProvider {

    @Override
    public Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> getNativeModules(final HippyEngineContext context) {
        // A new map is built on every call, so separate engines each get their own set of
        // providers.
        final Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> modules =
                new HashMap<>();
        // Each anonymous Provider captures the context parameter, which is why it is declared
        // final.
        modules.put(XJPage.class, new Provider<HippyNativeModuleBase>() {
            @Override
            public HippyNativeModuleBase get() {
                return new XJPage(context);
            }
        });
        modules.put(XJDownloader.class, new Provider<HippyNativeModuleBase>() {
            @Override
            public HippyNativeModuleBase get() {
                return new XJDownloader(context);
            }
        });
        modules.put(XJDowngrade.class, new Provider<HippyNativeModuleBase>() {
            @Override
            public HippyNativeModuleBase get() {
                return new XJDowngrade(context);
            }
        });
        modules.put(XJPerformance.class, new Provider<HippyNativeModuleBase>() {
            @Override
            public HippyNativeModuleBase get() {
                return new XJPerformance(context);
            }
        });
        modules.put(XJRouter.class, new Provider<HippyNativeModuleBase>() {
            @Override
            public HippyNativeModuleBase get() {
                return new XJRouter(context);
            }
        });
        return modules;
    }

    @Override
    public List<Class<? extends HippyViewController>> getControllers() {
        // No custom view controllers are registered.
        return null;
    }

    @Override
    public List<Class<? extends HippyJavaScriptModule>> getJavaScriptModules() {
        // No JavaScript modules are registered.
        return null;
    }
}
