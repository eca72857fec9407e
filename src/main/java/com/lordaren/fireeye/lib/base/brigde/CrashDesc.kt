/*
 * Value holding one crash's identifier, type, message and stack text, all nullable.
 */
package com.lordaren.fireeye.lib.base.brigde

data class CrashDesc(
    val exceptionUuid: String?,
    val exceptionType: String?,
    val exceptionMsg: String?,
    val exceptionStack: String?
)
