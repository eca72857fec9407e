/*
 * Hands out a Logger2 for a given string key.
 */
package com.lordaren.push.log3;

public interface LoggerFactory {
    Logger2 getLogger(String str);
}
