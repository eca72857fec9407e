package com.lordaren.push.logcache

/**
 * One log line kept until a listener takes it: Android log level, tag and text.
 */
data class LogEntry(val level: Int, val tag: String?, val message: String?)
