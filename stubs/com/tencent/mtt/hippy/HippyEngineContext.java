// Stand-in for the Hippy engine (com.tencent.mtt.hippy, outside code): the context of one running Hippy engine, handed to its native modules.
package com.tencent.mtt.hippy;

public interface HippyEngineContext {
    int getEngineId();
}
