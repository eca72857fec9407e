/*
 * Marker interface with no members that RouteLifecycleListener extends.
 */
package com.lordaren.push.route

interface LifecycleCallback
