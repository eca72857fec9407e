/*
 * Exposes the SDK's debug switch through the IDebugger interface by casting the held DebugHolder
 * to DebugConfig and forwarding setDebug to it.
 */
package com.ixtatix.star.adapter;

import com.ixtatix.star.debug.DebugConfig;
import com.ixtatix.star.debug.DebugHolder;
import com.ixtatix.star.sdk.debug.IDebugger;

public final class DebuggerAdapter implements IDebugger {
    public final DebugHolder debugHolder;

    public DebuggerAdapter(DebugHolder debugHolder) {
        this.debugHolder = debugHolder;
    }

    @Override
    public void setDebug(boolean enabled) {
        ((DebugConfig) debugHolder).setDebug(enabled);
    }
}
