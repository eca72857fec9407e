package com.norratra.ad.core.storage.db

/** Names the table column the annotated field is stored in. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class Column(val column: String)
