package com.norratra.ad.downloaddb

/**
 * One part of a download as stored in the thread-info table: part [id] of the download [tag]
 * writing to [uri], covering bytes [start]..[end], of which [finished] are written.
 */
class DownloadThreadInfo() {
    @JvmField
    var id: Int = 0

    @JvmField
    var tag: String? = null

    @JvmField
    var uri: String? = null

    @JvmField
    var start: Long = 0L

    @JvmField
    var end: Long = 0L

    @JvmField
    var finished: Long = 0L

    constructor(tag: String?, uri: String?) : this() {
        this.tag = tag
        this.uri = uri
    }

    constructor(id: Int, tag: String?, uri: String?, start: Long, end: Long) : this(tag, uri) {
        this.id = id
        this.start = start
        this.end = end
    }
}
