// Stand-in for the outside SDK class com.tencent.ad.tangram.privacy.AdPrivacyPolicyManagerAdapter (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.privacy;

public interface AdPrivacyPolicyManagerAdapter {
    boolean isAllowed();
}
