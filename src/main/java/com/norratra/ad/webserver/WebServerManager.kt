/*
 * Keeps one LocalWebServer in a process-wide object and starts it on request. It returns true if a
 * server is already running or the new one starts.
 */
package com.norratra.ad.webserver

import com.norratra.ad.log2.CoreLog

/**
 * WebServerManager - holds the single LocalWebServer instance.
 */
object WebServerManager {

    var instance: LocalWebServer? = null

    fun startServer(port: Int): Boolean {
        return try {
            if (instance != null && instance!!.running.get()) {
                CoreLog.info("LocalWebViewManager", "Server already running")
                return true
            }
            // A stopped or failed instance is replaced rather than restarted, and the new port
            // argument applies.
            instance = LocalWebServer(port)
            val started = instance!!.start()
            if (started) {
                CoreLog.info("LocalWebViewManager", "Server started: http://127.0.0.1:${instance!!.boundPort}")
            }
            started
        } catch (e: Exception) {
            CoreLog.errorWithThrowable("LocalWebViewManager", "Failed to start server", e)
            false
        }
    }
}
