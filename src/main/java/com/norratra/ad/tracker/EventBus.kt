package com.norratra.ad.tracker

import java.util.concurrent.CopyOnWriteArrayList

/**
 * In-process bus for tracker messages: post hands each message to every registered subscriber,
 * in registration order, on the posting thread.
 */
class EventBus private constructor() {

    private val subscribers = CopyOnWriteArrayList<(Any) -> Unit>()

    fun register(subscriber: (Any) -> Unit) {
        subscribers.add(subscriber)
    }

    fun unregister(subscriber: (Any) -> Unit) {
        subscribers.remove(subscriber)
    }

    fun post(message: Any) {
        subscribers.forEach { it(message) }
    }

    companion object {
        @JvmStatic
        val instance: EventBus by lazy { EventBus() }
    }
}
