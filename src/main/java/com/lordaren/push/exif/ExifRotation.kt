package com.lordaren.push.exif

import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException

/**
 * Reads the EXIF orientation of an image and converts it to degrees.
 */
object ExifRotation {
    /** Returns rotation in degrees (0, 90, 180, 270). Swallows all errors → 0. */
    fun readRotationSafely(_bytes: ByteArray): Int =
        try {
            // Any failure, including malformed or truncated image data, is reported as 0 degrees,
            // indistinguishable from an upright image.
            readRotationFromBytes(_bytes)
        } catch (ignored: Exception) {
            0
        }

    @Throws(IOException::class)
    private fun readRotationFromBytes(bytes: ByteArray): Int =
        ExifInterface(ByteArrayInputStream(bytes)).rotationDegrees

    /** Returns rotation in degrees for a file path. Swallows all errors → 0. */
    fun readRotationFromFile(file: File): Int =
        try {
            // A missing or unreadable file also yields 0 instead of an error.
            ExifInterface(file.absolutePath).rotationDegrees
        } catch (ignored: Exception) {
            0
        }
}
