/*
 * Answers every Tangram privacy-policy check with a constant true.
 */
package com.qq.e.comm.plugin.adapter;

import com.tencent.ad.tangram.privacy.AdPrivacyPolicyManagerAdapter;

public final class GdtPrivacyPolicyAdapter implements AdPrivacyPolicyManagerAdapter {

    @Override
    public boolean isAllowed() {
        return true;
    }
}
