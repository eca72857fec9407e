/*
 * Lifecycle callbacks plus mode-level hooks for type check, preparation and finishing.
 */
package com.norratra.ad.reward4

import com.norratra.ad.reward.AdLifecycleCallback

interface RewardModeListener : AdLifecycleCallback {

    fun checkType()

    fun getModeType(): Int

    fun prepare()

    fun finish()

}
