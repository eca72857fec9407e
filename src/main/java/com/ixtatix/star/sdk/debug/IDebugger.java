/*
 * Single-method contract for turning debug behaviour on or off.
 */
package com.ixtatix.star.sdk.debug;

public interface IDebugger {
    void setDebug(boolean debug);
}
