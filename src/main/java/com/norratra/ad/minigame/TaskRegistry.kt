/*
 * Keeps mini-game task handlers by string key in a concurrent map shared across threads.
 */
package com.norratra.ad.minigame

import java.util.concurrent.ConcurrentHashMap

internal object TaskRegistry {
    val tasks: ConcurrentHashMap<String, WxMiniGameTaskHandler> = ConcurrentHashMap<String, WxMiniGameTaskHandler>()
}
