// Stand-in for the X5 (TBS) web SDK's SslError (outside code, not part of this source): the SSL error a page load hit.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();
}
