package com.tencent.ams.dynamicwidget

/**
 * Marks an Int that is one of the engine helper's init states (IEngineHelper.getInitStatue).
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
annotation class EngineStatue
