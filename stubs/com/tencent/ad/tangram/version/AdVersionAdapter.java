// Stand-in for the outside SDK class com.tencent.ad.tangram.version.AdVersionAdapter (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.version;

public interface AdVersionAdapter {
    java.lang.String getAppVersion();
}
