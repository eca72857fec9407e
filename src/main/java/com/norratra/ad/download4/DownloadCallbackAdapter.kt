/*
 * Supplies empty bodies for the connecting, connected, started, progress and paused callbacks, so
 * a subclass overrides only the events it needs.
 */
package com.norratra.ad.download4

/**
 * 下载回调抽象类，提供一些空的默认实现，用户需要啥实现啥。
 *
 */
abstract class DownloadCallbackAdapter : DownloadListener {
    override fun onConnecting() {}
    override fun onConnected(contentLength: Long, resumable: Boolean, partial: Boolean) {}
    override fun onStarted() {}
    override fun onProgress(downloaded: Long, size: Long, percent: Int) {}
    override fun onPaused() {}
}
