/*
 * Starts a MediaView playing while its video downloads, then points it at the finished file. The
 * first progress report above zero calls play() once, and records this in the shared playState Ref
 * so every holder of that Ref sees it. On completion, the view's source becomes the file in the
 * cache directory named by the MD5 of cacheKey. Every other callback only logs.
 */
package com.norratra.ad.slidercard

import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.download4.DownloadException
import com.norratra.ad.download4.DownloadListener2
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.nativead.widget.MediaView
import com.norratra.ad.util.FileUtils
import kotlin.jvm.internal.Ref
import java.io.File

// 定义 SliderCardListener 类，实现 DownloadListener2 接口
class SliderCardListener(
    private val mediaView: MediaView, // 媒体视图
    private val playState: Ref.BooleanRef, // 播放状态
    private val cacheKey: String  // 视频地址
) : DownloadListener2 {

    companion object {
        private const val TAG = "SliderCardViewHolder" // 日志标签
    }

    // 当取消时的回调方法
    override fun onCanceled() {
        CoreLog.i(TAG, "视频边下边播回调, onCanceled")
    }

    // 当完成时的回调方法
    override fun onCompleted() {
        CoreLog.i(TAG, "视频边下边播回调, onCompleted")
        // 下载完成后改为播放本地缓存文件
        mediaView.setDataSource(
            "${FileUtils.getCacheDir()}${File.separator}${EncryptManager.instance.computeMd5(cacheKey)}"
        )
    }

    override fun onConnected(offset: Long, supportRange: Boolean, resumed: Boolean) {
        CoreLog.i(TAG, "视频边下边播回调, onConnected:$offset, $supportRange, $resumed")
    }

    override fun onConnecting() {
        CoreLog.i(TAG, "视频边下边播回调, onConnecting")
    }

    override fun onFailed(exception: DownloadException) {
        CoreLog.e(TAG, "视频边下边播回调, onFailed:$exception")
    }

    override fun onPartialDownloadCompleted(startOffset: Long, index: Int, size: Long) {
        CoreLog.i(TAG, "视频边下边播回调, onPartialDownloadCompleted, $startOffset, $index, $size")
    }

    override fun onPaused() {
        CoreLog.i(TAG, "视频边下边播回调, onPaused")
    }

    override fun onProgress(downloaded: Long, total: Long, percent: Int) {
        // 已有下载进度且尚未播放时，主动开始播放（只触发一次）
        if (percent > 0 && (!mediaView.isPlaying()) && (!playState.element)) {
            mediaView.play()
            // Left true for good, so later progress never calls play() again, even if the view has
            // since stopped.
            playState.element = true
        }
        CoreLog.i(TAG, "视频边下边播回调, onProgress:$downloaded, $total, $percent%, 主动调用play:" + playState.element)
    }

    override fun onStarted() {
        CoreLog.i(TAG, "视频边下边播回调, onStarted")
    }

}
