/*
 * Wraps a parameterless block that yields a T, without running it at construction.
 */
package com.lordaren.push.http2

class DeferredValue<T>(val block: () -> T)
