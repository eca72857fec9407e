package com.lordaren.push.collection

import java.util.concurrent.ConcurrentHashMap

/**
 * Route table of the router (url to page class, url to downgrade url); read from the main thread
 * and filled from channel callbacks.
 */
class RouteMap<K : Any, V : Any> : ConcurrentHashMap<K, V>()
