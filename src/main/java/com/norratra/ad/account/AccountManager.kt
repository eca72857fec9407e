package com.norratra.ad.account

import com.norratra.ad.runtime.UserChangeListener

/**
 * The host user as the SDK knows it; parts that keep per-user state listen for user changes.
 */
object AccountManager {
    /** Told when the host updates the user (TmeAdSdk.addUserChangedListener). */
    interface Listener : UserChangeListener
}
