/*
 * Decides flag queries against the privacy policy string only while the privacy strategy has not
 * been agreed to. An id found in the policy, or in the default policy when none is configured, is
 * decided as not allowed. It never decides values.
 */
package com.qq.e.comm.plugin.privacy;

import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.managers.setting.GlobalSetting;

public class PrivacyPolicyHandler extends ChainHandler {
    @Override
    public Pair<Boolean, Boolean> evaluateFlag(int eId, boolean isEEncode) {
        // 已同意隐私保护策略时不处理，交给下一个 handler
        if (GlobalSetting.isAgreePrivacyStrategy()) {
            return new Pair<>(false, null);
        }
        String policy = PrivacyManager.getInstance().getPolicy();
        // 如果下发的隐私保护策略为空, 使用默认策略
        if (TextUtils.isEmpty(policy)) {
            policy = PrivacyManager.getInstance().getDeviceIdentity();
        }
        // 不是空就去判断是否包含
        if (!TextUtils.isEmpty(policy)) {
            // The test is a substring search on the whole policy string, so id 10 also matches a
            // policy containing 101.
            if (policy.contains(String.valueOf(eId))) {
                // 自己消化
                return new Pair<>(true, false);
            }
        }
        return new Pair<>(false, null);
    }

    @Override
    public Pair<Boolean, Object> evaluateValue(int eId, boolean isEEncode) {
        return new Pair<>(false, null);
    }
}
