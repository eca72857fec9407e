/*
 * Annotation naming, by fully qualified class name, the implementation that ProxyFactory loads;
 * runtime retention lets getAnnotation find it.
 */
package com.norratra.ad.proxy

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class ProxyImplementation(
    val impl: String
)
