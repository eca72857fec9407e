/*
 * Holds two public, non-final static strings, the second one empty.
 */
package com.lordaren.push.share;

public class QQMusicConfig {
    public static String qqMusicKey = "QQMusicKey";
    public static String emptyValue = "";
}
