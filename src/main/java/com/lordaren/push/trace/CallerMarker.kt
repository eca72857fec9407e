package com.lordaren.push.trace

/**
 * 其简单类名用作人工堆栈帧的类名
 */
class CallerMarker
