/*
 * Keeps two separate counters, for pushes and for pages, each moved by one per call; nothing
 * bounds them, so extra releases go below zero.
 */
package com.lordaren.push.flutter3

/**
 * 记录引用计数
 */
object EngineRefCounter {
        /**
         * 引用计数
         */
        var pushRefCount: Int = 0

        var pageRefCount: Int = 0
        /**
         * 引用计数 +1
         */
        fun retainPush() {
            pushRefCount++
        }

        fun retainPage() {
            pageRefCount++
        }

        /**
         * 引用计数 -1
         */
        fun releasePush() {
            pushRefCount--
        }
        fun releasePage() {
            pageRefCount--
        }


}
