/*
 * Wraps a native DTS headphone effect instance from DTSLibJNI and runs interleaved 16-bit PCM
 * audio through it in blocks of 1024 frames. The constructor creates the instance, installs the
 * license bytes from LicenseLoader and enables the effect; if any step fails, the instance is
 * released and the handle stays 0, so processing then returns false. processSamples joins frames
 * left from the previous call with the new input, converts each full block to ints, runs the
 * native processor and converts the output back to shorts. One lock serializes processing, stereo
 * mode changes and release on the shared handle.
 */
package com.lordaren.push.dts

import android.os.Build
import androidx.annotation.RequiresApi
import com.dts.nativelib.DTSLibJNI
import com.lordaren.push.log.PushLog

@RequiresApi(Build.VERSION_CODES.P)
class DTSEffectManager(
    private val channels: Int,
    private val sampleRate: Int,
    stereoMode: StereoMode
) {
    private val lock = Any()
    /**
     * 0 means there is no usable native instance; processing and stereo mode changes check it
     * before making any native call.
     */
    private var instanceHandle = 0L

    /**
     * Frames held back from the previous call because they did not fill a 1024-frame block; only
     * the first pendingFrames * channels samples are valid, and the array may be larger.
     */
    private var pendingSamples: ShortArray? = null
    private var pendingFrames = 0

    private var stereoMode = stereoMode

    /**
     * Scratch space for exactly one 1024-frame block of interleaved samples; the size checks in
     * convertToInt and convertToShort rely on this length.
     */
    val intInBuffer: IntArray by lazy { IntArray(channels * 1024) }
    val intOutBuffer: IntArray by lazy { IntArray(channels * 1024) }
    private val floatInBuffer: FloatArray by lazy { FloatArray(channels * 1024) }
    private val floatOutBuffer: FloatArray by lazy { FloatArray(channels * 1024) }

    /**
     * Keeps the upper 16 bits by dividing by 65536, e.g. 0x12340000 becomes 0x1234; the division
     * truncates toward zero, so -65537 becomes -1 rather than -2. src must have exactly inputSize
     * elements, and dest is written from destOffset on.
     */
    fun convertToShort(
        src: IntArray,
        dest: ShortArray,
        destOffset: Int,
        inputSize: Int
    ) {
        require(src.size == inputSize) {
            "convertIntArrayToShortArray, src array and dest array size is not equal"
        }
        for (i in 0 until inputSize) {
            dest[i + destOffset] = (src[i] / (1 shl 16)).toShort()
        }
    }

    /**
     * Moves each short into the upper 16 bits, e.g. 0x1234 becomes 0x12340000, reading inputSize
     * samples from srcOffest; dest must be exactly inputSize long.
     */
    fun convertToInt(
        src: ShortArray,
        srcOffest: Int,
        inputSize: Int,
        dest: IntArray
    ) {
        require(inputSize == dest.size) {
            "convertShortArrayToIntArray, src array and dest array size is not equal"
        }
        for (i in 0 until inputSize) {
            dest[i] = src[i + srcOffest].toInt() * (1 shl 16)
        }
    }

    /**
     * This runs after the field initializers above it; if the block came before instanceHandle =
     * 0L, that initializer would wipe out the new handle.
     */
    init {
        createInstance(channels, sampleRate, stereoMode)
    }

    fun createInstance(channels: Int, sampleRate: Int, stereoMode: StereoMode) {
        if (!DTSLibJNI.checkSoLoad()) {
            PushLog.error("DTSEffectManager", "createInstance failed, so load failed")
            return
        }
        PushLog.info("DTSEffectManager", "createInstance so load success")
        val licenseData = LicenseLoader.licenseData
        if (licenseData == null || licenseData.isEmpty()) {
            PushLog.error("DTSEffectManager", "createInstance failed, license is empty")
            return
        }

        PushLog.info(
            "DTSEffectManager",
            "createInstance start channels = $channels sampleRate = $sampleRate mode = $stereoMode"
        )

        // A nonzero handle must be released through destroyInstance if any later step fails.
        instanceHandle = DTSLibJNI.DTSHeadphoneXMobileInitialisePCM(
            channels, sampleRate, stereoMode.value
        )
        if (instanceHandle != 0L) {
            val aResult = DTSLibJNI.DTSHeadphoneXMobileInstallLicense(instanceHandle, licenseData)
            if (aResult == DtsResult.DTS_SUCCESS.value) {
                val bResult =
                    DTSLibJNI.DTSHeadphoneXMobileSetDTSEffectEnabled(instanceHandle, true)
                if (bResult == DtsResult.DTS_SUCCESS.value) {
                    PushLog.info(
                        "DTSEffectManager",
                        "createInstance success, instance = $instanceHandle"
                    )
                    // This is the only path that keeps the instance; every failure falls through
                    // to the cleanup below.
                    return
                } else {
                    PushLog.error(
                        "DTSEffectManager",
                        "createInstance setDTSEffectEnabled failed, result = $bResult"
                    )
                }
            } else {
                PushLog.error("DTSEffectManager", "createInstance installLicense failed, result = $aResult")
            }
        } else {
            PushLog.error("DTSEffectManager", "createInstance initialisePCM failed")
        }
        if (instanceHandle != 0L) {
            destroyInstance()
            instanceHandle = 0L
        }
    }

    /**
     * Holding the lock stops the handle from being freed while processSamples or setStereoMode is
     * using it, and the reset to 0 makes later calls fail at once.
     */
    fun release() {
        synchronized(lock) {
            destroyInstance()
            instanceHandle = 0L
        }
    }

    /**
     * Frees the native instance but does not reset instanceHandle, so callers must set it to 0
     * themselves; a failed release is only logged.
     */
    fun destroyInstance() {
        if (instanceHandle != 0L) {
            val result = DTSLibJNI.DTSHeadphoneXMobileReleasePCM(instanceHandle)
            if (result != DtsResult.DTS_SUCCESS.value) {
                PushLog.error(
                    "DTSEffectManager",
                    "createInstance destroyInstance failed, instance = $instanceHandle result = $result"
                )
            }
        }
    }

    // Processes the input in blocks of 1024 frames; frames that do not fill a block are kept for the next call.
    fun processSamples(pcmBuffer: PcmBuffer, result: PcmBuffer): Boolean {
        // Clearing result first means every early return reports no output.
        result.length = 0

        synchronized(lock) {
            if (instanceHandle == 0L) {
                result.length = 0
                return false
            }

            val input = pcmBuffer.samples
            // Counted in whole frames, so a trailing partial frame, where length is not a multiple
            // of channels, is not copied.
            val inputCount = pcmBuffer.length / channels

            if ((input == null) || (inputCount <= 0)) {
                return true
            }

            // Pending frames come first, then the new input, e.g. 300 pending plus 1000 new stereo
            // frames gives 1300 frames, or 2600 shorts.
            val temp = ShortArray((pendingFrames + inputCount) * channels)
            var tempPos = pendingFrames * channels

            if (pendingFrames > 0 && pendingSamples != null) {
                System.arraycopy(pendingSamples, 0, temp, 0, pendingFrames * channels)
            }

            System.arraycopy(input, 0, temp, tempPos, inputCount * channels)

            tempPos += channels * inputCount
            pendingFrames = 0

            val outputIdx = tempPos / channels

            // With fewer than 1024 frames in total, e.g. 300 + 500, nothing is processed: all of
            // temp becomes pending and true is returned with an empty result.
            if (outputIdx < 1024) {
                pendingSamples = temp
                pendingFrames = outputIdx
                return true
            }

            val output = ShortArray(tempPos)
            var outCount = 0
            var processRet = true

            var offset = 0
            while (true) {
                // offset counts frames and grows by 1024 on each pass, e.g. with 2500 frames the
                // loop runs at offsets 0 and 1024 and stops at 2048 with 452 frames left.
                val count = (outputIdx - offset) / 1024
                if (count == 0) break
                convertToInt(temp, offset * channels, channels * 1024, intInBuffer)

                val result = DTSLibJNI.processIntArray(instanceHandle, intInBuffer, intOutBuffer)

                // On failure, result stays empty and pendingFrames stays 0, so the frames in temp
                // are not kept as pending.
                if (result != DtsResult.DTS_SUCCESS.value) {
                    PushLog.error("DTSEffectManager", "processShort failed, result = $result")
                    processRet = false
                    break
                }

                // length counts samples: a full block of channels * 1024, limited to the space
                // still left in output.
                val length = intOutBuffer.size.coerceAtMost(tempPos - outCount * channels)

                convertToShort(
                    intOutBuffer,
                    output,
                    outCount * channels,
                    length
                )

                outCount += length / channels

                offset += 1024
            }

            if (processRet) {
                // Inside apply, length resolves to result.length, so ensureCapacity and setSamples
                // use this value, and result ends up sharing the output array.
                result.length = outCount * channels
                result.apply {
                    ensureCapacity(length)
                    setSamples(output, length)
                }
                // The frames after the last full block, e.g. 452 of 2500, are copied from offset
                // on, and the old pending array is reused when it is large enough.
                if (outCount < outputIdx) {
                    val leftCount = outputIdx - outCount
                    val pending = if ((pendingSamples == null) || (pendingSamples!!.size < leftCount * channels)) {
                        ShortArray(leftCount * channels)
                    } else {
                        pendingSamples!!
                    }
                    // Keep the unprocessed tail of 'temp' for the next processing round.
                    System.arraycopy(temp,
                        offset * channels,
                        pending,
                        0,
                        leftCount * channels
                    )
                    pendingSamples = pending
                    pendingFrames = leftCount
                }
            }
            return processRet
        }
    }

    /**
     * Treats every two bytes as one sample, so an odd trailing byte is not counted. The result is
     * empty on failure, and also when all input was held back as pending.
     */
    fun processBytes(inputBufferArray: ByteArray): ByteArray {
        val inBuffer = PcmBuffer().apply {
            ensureCapacity(inputBufferArray.size / 2)
            inputBufferArray.convertToShortArray(inputBufferArray.size, samples)
            length = inputBufferArray.size / 2
        }
        val outBuffer = PcmBuffer()
        if (!processSamples(inBuffer, outBuffer)) {
            return ByteArray(0)
        }

        return ByteArray(outBuffer.length * 2).apply {
            outBuffer.samples.convertToByteArray(outBuffer.length, this)
        }
    }

    /**
     * The equality check happens before the lock is taken, so asking for the current mode returns
     * true even after release; the stored mode changes only when the native call succeeds.
     */
    fun setStereoMode(mode: StereoMode): Boolean {
        if (mode == stereoMode) return true
        synchronized(lock) {
            if (instanceHandle == 0L) {
                PushLog.error("DTSEffectManager", "setStereoMode failed, instance is invalid")
                return false
            }
            val result = DTSLibJNI.setStereoMode(instanceHandle, mode)
            if (result == DtsResult.DTS_SUCCESS.value) {
                stereoMode = mode
                PushLog.info("DTSEffectManager", "setStereoMode success, mode = $mode")
                return true
            } else {
                PushLog.error("DTSEffectManager", "setStereoMode failed, result = $result")
                return false
            }
        }
    }

    companion object
}
