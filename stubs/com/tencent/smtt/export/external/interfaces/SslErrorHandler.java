// Stand-in for the X5 (TBS) web SDK's SslErrorHandler (outside code, not part of this source): how a client answers an SSL error.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
}
