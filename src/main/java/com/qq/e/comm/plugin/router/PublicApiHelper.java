package com.qq.e.comm.plugin.router;

import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.util.GDTLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The router: finds the module serving an API interface. Presenters register themselves or are
 * picked up from the plugin's router helpers (PM.ROUTER_HELPERS, their static presenter fields) on
 * first lookup.
 */
public class PublicApiHelper {
    private static final Map<Class<?>, ModuleApi> APIS = new ConcurrentHashMap<>();
    private static volatile boolean defaultsLoaded;

    public static void register(BasePresenter presenter) {
        if (presenter == null) {
            return;
        }
        Map<Class<? extends ModuleApi>, ModuleApi> map = presenter.getModuleApi();
        if (map != null) {
            APIS.putAll(map);
        }
    }

    /** @return the module serving api, or null when none is there */
    @SuppressWarnings("unchecked")
    public static <T> T getModuleApi(Class<T> api) {
        loadDefaults();
        return api == null ? null : (T) APIS.get(api);
    }

    private static synchronized void loadDefaults() {
        if (defaultsLoaded) {
            return;
        }
        defaultsLoaded = true;
        for (String name : PM.ROUTER_HELPERS) {
            try {
                Class<?> helper = Class.forName(name);
                for (Field f : helper.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && BasePresenter.class.isAssignableFrom(f.getType())) {
                        f.setAccessible(true);
                        Object p = f.get(null);
                        if (p instanceof BasePresenter) {
                            register((BasePresenter) p);
                        }
                    }
                }
            } catch (Throwable t) {
                GDTLogger.w("router helper not available: " + name, t);
            }
        }
    }
}
