package com.tencent.ams.mosaic.jsengine;

/**
 * Native functions a host offers to a JS engine's pages; set on the engine with setNativeApiProvider.
 */
public interface NativeApiProvider {
}
