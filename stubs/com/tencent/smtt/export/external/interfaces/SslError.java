// Stand-in for the outside SDK class com.tencent.smtt.export.external.interfaces.SslError (no registry serves it): only the members callers use.
package com.tencent.smtt.export.external.interfaces;

public class SslError {
    public int getPrimaryError() { return 0; }
}
