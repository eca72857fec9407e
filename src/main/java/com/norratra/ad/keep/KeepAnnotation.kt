package com.norratra.ad.keep

/**
 * Marks a class or member that shrinker rules must keep, because it is reached by name (reflection,
 * JSON field names, the manifest) rather than from code.
 */
@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.FIELD,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.CONSTRUCTOR
)
annotation class KeepAnnotation
