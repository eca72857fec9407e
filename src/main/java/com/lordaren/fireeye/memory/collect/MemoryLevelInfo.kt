/*
 * Holds process memory figures (PSS, VSS, Dalvik, native, thread count, fd count, available
 * memory) that Gson writes under short keys. Samples arrive through updateAvg, which keeps running
 * means in transient fields and copies them into the written fields, or through updateMax, which
 * keeps the peak of each figure.
 */
package com.lordaren.fireeye.memory.collect

import com.google.gson.annotations.SerializedName

class MemoryLevelInfo {
    @SerializedName("pss")
    var maxPSS = 0

    @SerializedName("vss")
    var maxVSS = 0

    @SerializedName("dalvik")
    var maxDalvik = 0

    @SerializedName("native")
    var maxNative = 0

    @SerializedName("threadCount")
    var maxThreadCount = 0

    @SerializedName("fdCount")
    var maxFdCount = 0


    @SerializedName("availMem")
    var availMem = 0

    /**
     * Gson skips transient fields, so only the annotated fields above reach the JSON.
     */
    @Transient
    private var count = 0

    @Transient
    private var avgPss = 0f

    @Transient
    private var avgVss = 0f

    @Transient
    private var avgDalvik = 0f

    @Transient
    private var avgNative = 0f

    @Transient
    private var avgThreadCount = 0f

    @Transient
    private var avgFdCount = 0f

    @Transient
    private var avgAvailMem = 0f

    override fun toString(): String {
        return "pss:$maxPSS"+", vss:$maxVSS, dalvik:$maxDalvik, native:$maxNative, threadCount:$maxThreadCount, fdCount:$maxFdCount, availMem:$availMem"
    }

    /**
     * Running mean: with count 1 and avgPss 100, a pss of 200 gives (100*1+200)/2 = 150. A
     * non-positive currentAvailMem is skipped, but count still rises, so that sample ends up
     * weighted as the previous mean.
     */
    fun updateAvg(pss: Int, vss: Int, dalvik: Int, nativeSize: Int, threadCount: Int, fdCount: Int, currentAvailMem: Long) {
        avgPss = (avgPss * count + pss) / (count + 1)
        avgVss = (avgVss * count + vss) / (count + 1)
        avgDalvik = (avgDalvik * count + dalvik) / (count + 1)
        avgNative = (avgNative * count + nativeSize) / (count + 1)
        avgThreadCount = (avgThreadCount * count + threadCount) / (count + 1)
        avgFdCount = (avgFdCount * count + fdCount) / (count + 1)
        if (currentAvailMem > 0) {
            avgAvailMem = (avgAvailMem * count + currentAvailMem) / (count + 1)
        }
        count++

        maxPSS = avgPss.toInt()
        maxVSS = avgVss.toInt()
        maxDalvik = avgDalvik.toInt()
        maxNative = avgNative.toInt()
        maxThreadCount = avgThreadCount.toInt()
        maxFdCount = avgFdCount.toInt()
        availMem = avgAvailMem.toInt()
    }

    /**
     * Raises each figure only when the new sample is larger; availMem is left unchanged.
     */
    fun updateMax(
        pss: Int,
        vss: Int,
        dalvik: Int,
        nativeSize: Int,
        threadCount: Int,
        fdCount: Int
    ) {

        if (pss > maxPSS) {
            maxPSS = pss
        }
        if (vss > maxVSS) {
            maxVSS = vss
        }
        if (dalvik > maxDalvik) {
            maxDalvik = dalvik
        }
        if (nativeSize > maxNative) {
            maxNative = nativeSize
        }
        if (threadCount > maxThreadCount) {
            maxThreadCount = threadCount
        }
        if (fdCount > maxFdCount) {
            maxFdCount = fdCount
        }
    }
}
