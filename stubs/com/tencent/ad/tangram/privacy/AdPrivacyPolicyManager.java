// Stand-in for the outside SDK class com.tencent.ad.tangram.privacy.AdPrivacyPolicyManager (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.privacy;

public class AdPrivacyPolicyManager {
    public static com.tencent.ad.tangram.privacy.AdPrivacyPolicyManager getInstance() { return null; }
    public void setAdapter(java.lang.ref.WeakReference<com.qq.e.comm.plugin.adapter.GdtPrivacyPolicyAdapter> p0) {}
}
