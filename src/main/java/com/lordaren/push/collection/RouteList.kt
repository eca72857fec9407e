package com.lordaren.push.collection

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Listener list of the router: safe to iterate while listeners are added or removed, so a
 * listener may unregister itself from inside a callback.
 */
class RouteList<T> : CopyOnWriteArrayList<T>()
