// Stand-in for the Hippy engine (com.tencent.mtt.hippy, outside code): the answer a native module method gives back to JS.
package com.tencent.mtt.hippy.modules;

public interface Promise {
    void resolve(Object value);

    void reject(Object error);
}
