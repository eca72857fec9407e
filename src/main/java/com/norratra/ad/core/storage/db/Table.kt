package com.norratra.ad.core.storage.db

/** Names the database table that rows of the annotated class are stored in. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Table(val name: String)
