// Stand-in for the X5 (TBS) web SDK's WebResourceResponse (outside code, not part of this source): the answer to a page's request.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceResponse {
    int getStatusCode();

    String getReasonPhrase();
}
