package com.qq.e.comm.plugin.router;

import java.util.Map;

/**
 * A module's implementation behind the router: it names the ModuleApi interfaces it serves.
 */
public abstract class BasePresenter {
    public abstract Map<Class<? extends ModuleApi>, ModuleApi> getModuleApi();
}
