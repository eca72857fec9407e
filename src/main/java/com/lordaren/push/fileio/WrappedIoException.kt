package com.lordaren.push.fileio

import java.io.IOException

/**
 * IOException carrying a message and an optional cause.
 */
class WrappedIoException(msg: String, cause: Exception?) : IOException(msg, cause)
