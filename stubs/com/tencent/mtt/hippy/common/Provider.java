// Stand-in for the Hippy engine (com.tencent.mtt.hippy, outside code): makes a native module when JS first needs it.
package com.tencent.mtt.hippy.common;

public interface Provider<T> {
    T get();
}
