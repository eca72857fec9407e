/*
 * Parameterless function marker annotation, kept at runtime so reflection can see it.
 */
package com.norratra.ad.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class CallbackApi
