/*
 * Categories a file is filed under when passed to CosUpload.upload.
 */
package com.lordaren.fireeye.lib.base.cosupload

enum class BizDomain {
    Crash,
    Anr,
    Error,
    Fd,
    Bitmap,
    Block,
    MetricKit,
    OOM, Leak,
    MEMORY_DUMP
}
