package com.lordaren.push.fileio

import java.io.IOException

/**
 * IOException describing a failure to read the file at the given path.
 */
class ReadFailedException(
    path: String,
    message: String,
    cause: Exception?,
) : IOException("read $path failed, $message", cause)
