package com.norratra.ad.listener

/** Listener of user changes on the SDK (TmeAdSdk.userChangedListeners): the runtime interface. */
typealias UserChangedListener = com.norratra.ad.runtime.UserChangeListener
