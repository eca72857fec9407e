// Stand-in for the outside SDK class com.tencent.smtt.export.external.interfaces.WebResourceResponse (no registry serves it): only the members callers use.
package com.tencent.smtt.export.external.interfaces;

public class WebResourceResponse {
    public java.lang.String getReasonPhrase() { return null; }
    public int getStatusCode() { return 0; }
}
