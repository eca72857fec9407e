/*
 * Keeps one process-wide holder of a FlutterEngineGroup. The holder is created on the first
 * getInstance call using double-checked locking, and later calls return it whatever context they
 * pass.
 */
package com.lordaren.push.engine

import android.content.Context

import io.flutter.embedding.engine.FlutterEngineGroup

class FlutterEngineHolder private constructor(private val context: Context) {
    internal var engineGroup = FlutterEngineGroup(context)

    companion object {
        @Volatile
        private var instance: FlutterEngineHolder? = null

        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                instance ?: FlutterEngineHolder(context).also { instance = it }
            }
    }
}
