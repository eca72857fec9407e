package com.lordaren.push.registry

import java.util.concurrent.ConcurrentHashMap

/**
 * Keyed handler table; one handler per key, a later register replaces the earlier one.
 */
class HandlerRegistry<K : Any, V : Any> {
    private val handlers = ConcurrentHashMap<K, V>()

    /**
     * Returns a function that removes this handler again, and only this one: if the key was
     * registered anew meanwhile, the newer handler stays.
     */
    fun register(key: K, handler: V): () -> Unit {
        handlers[key] = handler
        return { handlers.remove(key, handler) }
    }

    fun contains(key: K): Boolean = handlers.containsKey(key)

    fun get(key: K): V? = handlers[key]
}
