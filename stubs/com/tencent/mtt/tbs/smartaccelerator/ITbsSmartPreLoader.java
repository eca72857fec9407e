// Stand-in for the X5 (TBS) smart accelerator SDK (com.tencent.mtt.tbs.smartaccelerator, outside code): loads landing pages ahead of time, with request headers.
package com.tencent.mtt.tbs.smartaccelerator;

import java.util.Map;

public interface ITbsSmartPreLoader {
    void requestPreload(String url, Map<String, String> headers, Object extra);

    void setPreloadUrlHeader(Map<String, String> headers, String url);
}
