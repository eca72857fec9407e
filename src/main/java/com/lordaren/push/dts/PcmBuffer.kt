/*
 * A growable holder of 16-bit samples, where length rather than the array size marks how many
 * samples are valid.
 */
package com.lordaren.push.dts

class PcmBuffer() {
    var samples: ShortArray? = null
    var length: Int = 0

    /**
     * Null arrays, non-positive lengths and lengths beyond the array size are ignored, leaving the
     * buffer unchanged.
     */
    fun setSamples(samples: ShortArray?, length: Int) {
        if (samples == null || length <= 0 || length > samples.size) {
            return
        }
        this.samples = samples
        this.length = length
    }

    /**
     * A new array replaces the old contents rather than copying them.
     */
    fun ensureCapacity(capacity: Int) {
        val current = samples
        if (current == null || current.size < capacity) {
            samples = ShortArray(capacity)
        }
    }
}
