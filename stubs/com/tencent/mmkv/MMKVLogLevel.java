// Stand-in for Tencent MMKV's log level (com.tencent.mmkv, see MMKV.java): the store keeps no log.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
