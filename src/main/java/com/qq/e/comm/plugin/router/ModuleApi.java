package com.qq.e.comm.plugin.router;

/**
 * Marker of an API a module offers through the router (the PublicApi.*Api interfaces).
 */
public interface ModuleApi {
}
