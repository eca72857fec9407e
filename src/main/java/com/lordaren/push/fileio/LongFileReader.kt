package com.lordaren.push.fileio

import java.io.File

/**
 * Reads a long integer from a file, trimming surrounding whitespace.
 *
 * Throws [NumberFormatException] if the content is not a valid long.
 */
object LongFileReader {
    /**
     * Surrounding whitespace, such as a trailing newline, is trimmed before parsing; empty or
     * non-numeric text throws NumberFormatException.
     */
    fun File.readLongFromFile(): Long = readText().trim().toLong()
}
