package com.norratra.ad.base.proxy

import com.norratra.ad.log2.CoreLog
import java.util.concurrent.ConcurrentHashMap

/**
 * Service registry of the SDK: an interface is registered with its implementation class (or the
 * class name, for implementations that may be missing from the build); [get] makes one instance
 * per interface on first use with the no-arg constructor.
 */
object ProxyManager {

    private const val TAG = "ProxyManager"

    private val implementations = ConcurrentHashMap<Class<*>, Any>()
    private val instances = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun <T> register(service: Class<T>, implementation: Class<out T>) {
        implementations[service] = implementation
        instances.remove(service)
    }

    @JvmStatic
    fun <T> register(service: Class<T>, implementationName: String) {
        implementations[service] = implementationName
        instances.remove(service)
    }

    /** The registered implementation of [service]; throws when none is registered or it cannot be made. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> get(service: Class<T>): T {
        instances[service]?.let { return it as T }
        val impl = implementations[service] ?: throw IllegalStateException("no implementation for ${service.name}")
        val cls: Class<*> = if (impl is String) Class.forName(impl) else impl as Class<*>
        val instance = cls.getDeclaredConstructor().newInstance()
        if (!service.isInstance(instance)) {
            throw IllegalStateException("${cls.name} does not implement ${service.name}")
        }
        CoreLog.info(TAG, "created ${cls.name} for ${service.name}")
        return (instances.putIfAbsent(service, instance) ?: instance) as T
    }

    /** Older call form of the same registry. */
    object ServiceLocator {
        @JvmStatic
        fun <T> register(service: Class<T>, implementation: Class<out T>) = ProxyManager.register(service, implementation)
    }
}
