/*
 * Directory names kept as compile-time string constants for uploads.
 */
package com.lordaren.fireeye.lib.base.cosupload

object Constants {
    const val BASE_DIR = "fireeye"

    const val TMP_PLACEHOLDER_DIR = "cosPlaceHolder"
}
