package com.tencent.ams.dynamicwidget.streamad

/**
 * 下载状态信息
 */
internal data class DownloadStatusInfo(
    val status: Int,        // 下载状态
    val progress: Float,    // 下载进度
    val text: String        // 下载文案
)
