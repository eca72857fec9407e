/*
 * Provides a Proxiable instance for the TMELog interface as a java.lang.reflect.Proxy. When TMELog
 * carries a ProxyImplementation annotation naming a loadable class that implements it, that class
 * is instantiated and every call is delegated to it. Otherwise an empty proxy returns default
 * values. The proxy is built once and cached per interface class, and getProxy is synchronized so
 * the check-and-create sequence on the shared maps is not interleaved.
 */
package com.norratra.ad.proxy

import com.norratra.ad.base.log.TMELog
import com.norratra.ad.base.proxy.Proxiable
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy

internal object ProxyFactory {
    /**
     * Cached proxies are keyed by the interface class they implement.
     */
    private val proxyCache = HashMap<Class<*>, Proxiable>()
    /**
     * This map is consulted before the annotation lookup; a non-null entry there is used as the
     * implementation class.
     */
    internal val classCache = HashMap<Class<*>, Class<*>?>()

    /**
     * Serializes access to both HashMaps and the creation below, so concurrent callers get the
     * same cached proxy.
     */
    @Synchronized
    fun getProxy(): Proxiable {
        val clazz = TMELog::class.java
        // TMELog must extend Proxiable, because the proxy created below is cast to Proxiable.
        if (!Proxiable::class.java.isAssignableFrom(clazz)) {
            throw IllegalStateException("class must implement Proxiable interface!!")
        }
        var cachedProxy = proxyCache[clazz]
        // A cached entry is reused only if its runtime class implements the requested interface.
        if (cachedProxy != null && clazz.isAssignableFrom(cachedProxy.javaClass)) {
            return cachedProxy
        }
        // 通过注解中声明的实现类名查找实现类
        val clazzImp = classCache[clazz] ?: clazz.getAnnotation(
            ProxyImplementation::class.java
        )?.let {
            var impl = it.impl
            // An empty impl string means no implementation class, which leads to the empty proxy.
            if (impl.isNotEmpty()) {
                var clz: Class<out Proxiable>? = try {
                    // A class name that cannot be found yields null instead of an exception.
                    Class.forName(impl) as? Class<out Proxiable>
                } catch (e: ClassNotFoundException) {
                    null
                }
                // A loaded class that does not implement TMELog is rejected, which also leads to
                // the empty proxy.
                if (clz != null && clazz.isAssignableFrom(clz)) {
                    clz
                } else null
            } else {
                null
            }
        }
        cachedProxy = (if (clazzImp == null) {
            Proxy.newProxyInstance(
                Proxiable::class.java.classLoader, arrayOf<Class<*>>(clazz),
                EmptyProxyHandler(clazz.name)
            )
        } else {
            // newInstance calls the no-arg constructor; any exception it throws propagates out of
            // getProxy and nothing is cached.
            val impl = clazzImp.newInstance()
            Proxy.newProxyInstance(
                Proxiable::class.java.classLoader, arrayOf<Class<*>>(clazz)
            ) { _, method, args -> invokeProxied(impl, method, args) }
        }) as Proxiable
        // Both the delegating and the empty proxy are cached, so an empty proxy stays in place for
        // later calls.
        proxyCache[clazz] = cachedProxy
        return cachedProxy
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    private fun invokeProxied(`object`: Any, method: Method, args: Array<Any?>?): Any? {
        // Reflection passes null args for no-arg methods, so an empty array is substituted before
        // invoking.
        val result = method.invoke(`object`, *(args ?: emptyArray<Any>()))
        // toString results are tagged; an implementation returning "Log@1a" yields "Log@1a
        // TMEProxy".
        return if (method.name == "toString") {
            "$result TMEProxy"
        } else result
    }

    // 没有实现类时使用，所有方法返回返回类型的默认值
    private class EmptyProxyHandler(private val proxyClassName: String) :
        InvocationHandler {
        /**
         * Ignores the arguments and decides the result only from the method name and return type.
         */
        override fun invoke(proxy: Any?, method: Method, args: Array<Any?>?): Any? {
            // toString is answered directly so logging the proxy shows it is empty.
            if (method.name == "toString") {
                return "Empty Proxy@" + proxy?.javaClass?.name
            }
            "[Empty Proxy@$proxyClassName] invoke [${method.name}]"
            // Primitive return types need non-null values, because a Proxy handler returning null
            // for a primitive causes a NullPointerException. Each primitive therefore gets its
            // zero, and String gets "", while other types and void get null.
            return if (method.returnType == Boolean::class.javaPrimitiveType) {
                false
            } else if (method.returnType == Int::class.javaPrimitiveType) {
                0
            } else if (method.returnType == Short::class.javaPrimitiveType) {
                0.toShort()
            } else if (method.returnType == Char::class.javaPrimitiveType) {
                0.toChar()
            } else if (method.returnType == Byte::class.javaPrimitiveType) {
                0.toByte()
            } else if (method.returnType == Long::class.javaPrimitiveType) {
                0L
            } else if (method.returnType == Float::class.javaPrimitiveType) {
                0.0f
            } else if (method.returnType == Double::class.javaPrimitiveType) {
                0.0
            } else if (method.returnType == String::class.java) {
                ""
            } else null
        }
    }
}
