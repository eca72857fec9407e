/*
 * Process-wide registry of reward wrappers, looked up by key.
 */
package com.norratra.ad.reward

import android.annotation.SuppressLint
import com.norratra.ad.log2.CoreLog

@SuppressLint("StaticFieldLeak")
object RewardVideoHolder {
    /**
     * The map is public; nothing here adds entries, and a lookup returns null for an unknown key.
     */
    val wrappers = HashMap<String, RewardVideoWrapper>()

    fun getRewardVideoWrapper(key: String): RewardVideoWrapper? {
        CoreLog.i(TAG, "getRewardVideoWrapper, key:$key")
        return wrappers[key]
    }

    private const val TAG = "RewardVideoHolder"
}
