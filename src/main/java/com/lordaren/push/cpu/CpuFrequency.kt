/*
 * Locates the Linux sysfs cpufreq directory for one CPU core and reads frequency values from its
 * files. Each file path is built lazily, on first access, through the LazyFactory wrapper. The
 * read methods resolve that path and then parse a single long with LongFileReader. Only the max
 * info, current scaling and max scaling files have read methods.
 */
package com.lordaren.push.cpu

import com.lordaren.push.util.Lazy
import com.lordaren.push.util.LazyFactory
import com.lordaren.push.fileio.LongFileReader
import java.io.File

class CpuFrequency(cpuIndex: Int) {
    @JvmField
    val cpuFreqDir: File = File("/sys/devices/system/cpu/cpu$cpuIndex/cpufreq")

    @JvmField
    val scalingMaxFreq: Lazy<File> = LazyFactory.lazy { File(getCpuFreqDir(this), "scaling_max_freq") }

    @JvmField
    val scalingMinFreq: Lazy<File> = LazyFactory.lazy { File(getCpuFreqDir(this), "scaling_min_freq") }

    @JvmField
    val scalingCurFreq: Lazy<File> = LazyFactory.lazy { File(getCpuFreqDir(this), "scaling_cur_freq") }

    @JvmField
    val cpuinfoMaxFreq: Lazy<File> = LazyFactory.lazy { File(getCpuFreqDir(this), "cpuinfo_max_freq") }

    @JvmField
    val cpuinfoMinFreq: Lazy<File> = LazyFactory.lazy { File(getCpuFreqDir(this), "cpuinfo_min_freq") }


    companion object {
        @JvmStatic
        fun getCpuFreqDir(cpuFrequency: CpuFrequency): File {
            return cpuFrequency.cpuFreqDir
        }
    }

    fun getCpuinfoMaxFreq(): File = cpuinfoMaxFreq.value

    fun getScalingCurFreq(): File = scalingCurFreq.value

    fun getScalingMaxFreq(): File = scalingMaxFreq.value

    /**
     * Cpufreq sysfs files report their values in kHz.
     */
    fun readCpuinfoMaxFreq(): Long = LongFileReader.readLongFromFile(getCpuinfoMaxFreq())

    fun readScalingCurFreq(): Long = LongFileReader.readLongFromFile(getScalingCurFreq())

    fun readScalingMaxFreq(): Long = LongFileReader.readLongFromFile(getScalingMaxFreq())
}
