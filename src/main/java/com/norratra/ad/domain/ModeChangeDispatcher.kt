/*
 * Fans a mode change out to every listener in HostRegistry.modeChangeListeners, in the
 * collection's iteration order; with none registered it does nothing.
 */
package com.norratra.ad.domain

import com.norratra.ad.domain.HostRegistry.DomainCallback

/**
 * @description 状态变更分发
 */
class ModeChangeDispatcher : ModeChangeListener {

    override fun onModeChanged(mode: DomainCallback) {
        if (HostRegistry.modeChangeListeners.isNotEmpty()) {
            HostRegistry.modeChangeListeners.forEach {
                it.onModeChanged(
                    mode
                )
            }
        }
    }
}
