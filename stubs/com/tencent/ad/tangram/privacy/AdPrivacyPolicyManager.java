// Stand-in for the Tangram ad library's AdPrivacyPolicyManager (outside code, not part of this source): one shared instance holding the host's adapter.
package com.tencent.ad.tangram.privacy;

import java.lang.ref.WeakReference;

public class AdPrivacyPolicyManager {
    private static final AdPrivacyPolicyManager INSTANCE = new AdPrivacyPolicyManager();
    private volatile WeakReference<AdPrivacyPolicyManagerAdapter> adapter;

    public static AdPrivacyPolicyManager getInstance() {
        return INSTANCE;
    }

    public void setAdapter(WeakReference<AdPrivacyPolicyManagerAdapter> adapter) {
        this.adapter = adapter;
    }
}
