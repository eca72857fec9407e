package com.lordaren.push.router

import com.lordaren.push.flutter3.ParsedRecord
import java.util.concurrent.ConcurrentHashMap

/**
 * Routes of embedded Flutter containers kept per engine (entry point), so a container can restore
 * its page after its view was destroyed. The same url is kept once, the latest record wins.
 */
object RouteCache {
    private val routes = ConcurrentHashMap<String, MutableList<ParsedRecord>>()

    fun save(entryPoint: String, record: ParsedRecord) {
        val list = routes.getOrPut(entryPoint) { mutableListOf() }
        synchronized(list) {
            list.removeAll { it.url == record.url }
            list.add(record)
        }
    }

    fun remove(entryPoint: String, record: ParsedRecord?) {
        record ?: return
        val list = routes[entryPoint] ?: return
        synchronized(list) {
            list.removeAll { it.url == record.url }
            if (list.isEmpty()) {
                routes.remove(entryPoint, list)
            }
        }
    }

    fun get(entryPoint: String): List<ParsedRecord> {
        val list = routes[entryPoint] ?: return emptyList()
        synchronized(list) {
            return ArrayList(list)
        }
    }
}
