/*
 * A source-retained marker for value parameters and types, so it is not kept in compiled output.
 */
package com.norratra.ad.tmead.core.madmodel

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
annotation class AdUiType
