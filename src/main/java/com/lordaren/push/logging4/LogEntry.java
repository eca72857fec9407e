/*
 * Empty marker interface; LogRecord2 implements it.
 */
package com.lordaren.push.logging4;

public interface LogEntry {
}
