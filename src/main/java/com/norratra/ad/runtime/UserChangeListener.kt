package com.norratra.ad.runtime

import com.norratra.ad.core.InitParams

/**
 * Told when the host updates the user: [isNewAccount] when the user id changed, [isNewUser] when the
 * member level changed.
 */
interface UserChangeListener {
    fun onUserChanged(params: InitParams, isNewAccount: Boolean, isNewUser: Boolean)
}
