package com.ixtatix.star.debug;

/**
 * The SDK's debug switch, as the debugger adapter holds it ({@link DebugConfig} is the one kind).
 */
public interface DebugHolder {
}
