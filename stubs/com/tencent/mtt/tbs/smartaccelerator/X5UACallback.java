// Stand-in for the X5 (TBS) smart accelerator SDK (com.tencent.mtt.tbs.smartaccelerator, outside code): receives the X5 user agent.
package com.tencent.mtt.tbs.smartaccelerator;

public interface X5UACallback {
    void onUAResult(String userAgent);
}
