/*
 * Class-only marker annotation kept in class files but hidden from runtime reflection.
 */
package com.norratra.ad.base.annotation

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class KeepSignature
