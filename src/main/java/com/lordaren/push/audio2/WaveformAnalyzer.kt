package com.lordaren.push.audio2

import com.lordaren.push.zz.FftProcessor
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.log10

object WaveformAnalyzer {
    fun computeSpectrum(waveform: ByteArray): FloatArray {
        // fftSize is a quarter of the byte count because each frame is 4 bytes; for 4096 bytes
        // this gives 1024 samples.
        val fftSize = (waveform.size * 32) / 16 / 2 / 4
        val fftResult = FloatArray(fftSize)
        run {
            val readBuffer1 = waveform
            var i = 0
            while (i < fftResult.size) {
                // Each 4-byte frame is read as two little-endian 16-bit values and treated as
                // signed -32768..32767.
                val value1: Int = (readBuffer1[i * 4].toInt() and 0xFF or ((readBuffer1[i * 4 + 1].toInt() and 0xFF) shl 8)).toShort().toInt()
                val value2: Int = (readBuffer1[i * 4 + 2].toInt() and 0xFF or ((readBuffer1[i * 4 + 3].toInt() and 0xFF) shl 8)).toShort().toInt()
                // The two values are averaged and scaled by 65536, so each sample lies in -0.5..0.5.
                fftResult[i] = (value1 / 2 + value2 / 2) / 65536.0f
                i++
            }
        }

        val fftProcessor = FftProcessor(fftSize)
        // The buffer is twice fftSize and only its first half is filled, because forward() writes
        // interleaved real/imaginary pairs (read back as [i*2] and [i*2+1]).
        val fftCenteredGaussian = FloatArray(fftSize * 2)
        System.arraycopy(fftResult, 0, fftCenteredGaussian, 0, fftResult.size)
        fftProcessor.forward(fftCenteredGaussian)

        val halfSize = (fftResult.size / 2).toFloat()
        // The start and end bins are fixed fractions of halfSize; with halfSize 512 they come to 1
        // and 17.
        val spectrumStartFreqIndex = (0.0009090909f * halfSize).toInt() + 1
        val spectrumEndFreqIndex = (halfSize * 0.03181818f).toInt() + 1

        var spectrumIndexesCnt = spectrumEndFreqIndex - spectrumStartFreqIndex
        val buckets = 16
        // bucketStep is at least 1, so a range with fewer than 16 bins gives one output per bin.
        val bucketStep = (spectrumIndexesCnt / buckets).coerceAtLeast(1)

        // The output length is the number of steps that fit, rounded up, which matches how many
        // times the loop below runs.
        spectrumIndexesCnt = ((spectrumIndexesCnt + bucketStep - 1) / bucketStep)
        val spectrumOut = FloatArray(spectrumIndexesCnt)

        var index = 0
        for (i in spectrumStartFreqIndex until spectrumEndFreqIndex step bucketStep) {
            val db = 20 * log10(
                hypot(
                    fftCenteredGaussian[i * 2].toDouble(),
                    fftCenteredGaussian[i * 2 + 1].toDouble()
                ).toFloat() / 32768
            )
            // map -90..0 dB to 0..1; levels outside [0, 1) become 0
            var level = (db + 90) / 90
            // The negated test also catches NaN, since NaN > 0 is false.
            if (!(level > 0f)) {
                level = 0f
            }
            // A level of exactly 1 (0 dB or more) is written as 0, not clamped to 1.
            spectrumOut[index++] = if (level < 1f) level else 0f
        }

        return spectrumOut
    }

    /**
     * Returns 0..1 for the mean absolute left-channel level, where -34 dBFS and below maps to 0
     * and 0 dBFS maps to 1.
     */
    fun measureLevel(waveform: ByteArray): Float {
        if (waveform.isEmpty()) {
            return 0.0f
        }

        val buf = ByteBuffer.wrap(waveform)
        buf.order(ByteOrder.LITTLE_ENDIAN)

        var count = 0
        var sumOfSquares = 0f
        // This reads 4 bytes per pass; when the length is not a multiple of 4, the last getShort
        // throws BufferUnderflowException.
        while (buf.remaining() > 0) {
            val sampleValueLeft = buf.short
            val sampleValueRight = buf.short
            count++

            val value = sampleValueLeft.toFloat()

            // sum of absolute amplitudes of the left channel
            sumOfSquares += Math.abs(value)
        }
        if (count == 0) {
            return 0.0f
        }


        // Despite the name, this is the mean absolute amplitude, not an RMS.
        val rms: Float = sumOfSquares / count.toDouble().toFloat()
        var rmsDb: Float = 0f
        if (rms == 0f) {
            return 0.0f
        }
        else {
            rmsDb = 20 * log10((rms / Short.MAX_VALUE.toFloat()).toDouble()).toFloat()
        }

        val floor = -34f
        // For example, -17 dB maps to (−17 + 34) / 34 = 0.5.
        return ((rmsDb - floor) / abs(floor)).coerceIn(0.0f, 1.0f)
    }
}
