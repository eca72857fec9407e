/*
 * Collects memory, thread and file-descriptor statistics for the current process and formats them
 * as text reports. Procfs files named by Proc constants are read line by line through FileUtil,
 * and getDigits pulls the first integer out of each matched line. getPidStatus and fileLimits feed
 * getExtraInfo, whose map extraToString renders as a table, and summary joins that table to the
 * heap table from getHeapString. A lazily loaded native library backs memoryInfo, vssMapToFile,
 * decreaseStackSize and memoryToString; each checks sIsSoLoaded first, so it does nothing or falls
 * back when loading failed. Other methods return sorted snapshots of open descriptors and thread
 * stacks.
 */
package com.lordaren.fireeye.memory.util

import android.os.Debug
import android.os.Process
import android.system.Os
import android.text.TextUtils
import com.lordaren.fireeye.memory.common.Constants.Proc
import com.lordaren.fireeye.memory.common.MemoryInfo
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.HashMap
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Memory util, also a wrapper class of so library
 */
class MemoryUtil {

    companion object {

        private const val TAG = "MemoryUtil"

        const val KEY_VM_PEAK = "VmPeak"
        const val KEY_VM_SIZE = "VmSize"
        const val KEY_THREAD_COUNT = "Threads"
        const val KEY_THREAD_ACTIVE = "ActiveThread"
        const val KEY_FILE_MAX_COUNT = "Max open files"

        const val KEY_FD_SIZE = "FDSize"
        const val KEY_FD_OPEN = "FDOpen"

        /**
         * Evaluated once, on first access, and the load is never retried, so a failed load leaves
         * every guarded native wrapper inert for the rest of the process.
         */
        val sIsSoLoaded: Boolean by lazy {
            try {
                System.loadLibrary("fireeye-memory")
                return@lazy true
            } catch (e: UnsatisfiedLinkError) {
                MLog.e(TAG, "so failed!", e)
                return@lazy false
            }
        }

        fun memoryInfo(): MemoryInfo {
            return memoryInfo(Process.myPid())
        }

        fun vssMapToFile(path: String) {
            MLog.i(TAG, "vssMapToFile path:" + path)
            if (sIsSoLoaded) {
                nativeMapToFile(Process.myPid(), path)
            }
        }

        /**
         * Copies Proc.SMAPS verbatim to path and creates missing parent directories. It returns
         * silently when path is empty or the source is absent, and it logs errors instead of
         * throwing them.
         */
        fun vssRawMapToFile(path: String) {
            MLog.i(TAG, "vssRawMapToFile path:" + path)
            if (TextUtils.isEmpty(path)) {
                return
            }
            try {
                val src = File(Proc.SMAPS)
                if (src.exists() == false) {
                    return
                }
                val dst = File(path)
                val parent = dst.parentFile
                if (parent.exists() == false) {
                    parent.mkdirs()
                }
                dst.createNewFile()
                var bw: BufferedWriter? = null
                var fr: FileReader? = null
                var br: BufferedReader? = null
                try {
                    bw = BufferedWriter(FileWriter(dst))
                    fr = FileReader(src)
                    br = BufferedReader(fr)
                    var line = br.readLine()
                    while (line != null) {
                        bw.write(line)
                        bw.newLine()
                        // Flushing after each line keeps what has already been copied on disk if a
                        // later read fails.
                        bw.flush()
                        line = br.readLine()
                    }
                    fr.close()
                    bw.close()
                } catch (e: Throwable) {
                    MLog.i(TAG, "dumpSmaps error, " + e.message)
                    fr?.close()
                    bw?.close()
                } finally {
                    br?.close()
                }
            } catch (e: Throwable) {
                MLog.i(TAG, "dumpSmaps error, " + e.message)
            }
        }

        fun summary(): String {
            return getHeapString() + "\n\n" + extraToString(getExtraInfo())
        }

        private fun extraToString(map: HashMap<String, Int>): String {
            val str = StringBuilder()
            str.append("   Vm   Vm      All Active      Fd   Fd   Fd\n")
            str.append(
                " Peak Size   Thread Thread   Limit Open Size\n"
            )
            str.append(
                " ---- ----   ------ ------   ----- ---- ----\n"
            )
            // Vm values are divided by 1024 and default to 0 when absent, so a VmPeak of 2097152
            // prints as 2048. The other columns are passed as nullable Ints, so a missing key
            // prints as null under %d.
            val vmPeak = (map[KEY_VM_PEAK] ?: 0) / 1024
            val vmSize = (map[KEY_VM_SIZE] ?: 0) / 1024
            val fdLimit = map[KEY_FILE_MAX_COUNT]
            val fdOpen = map[KEY_FD_OPEN]
            val fdSize = map[KEY_FD_SIZE]
            str.append(
                String.format(
                    " %4d %4d   %6d %6d   %5d %4d %4d",
                    vmPeak,
                    vmSize,
                    map[KEY_THREAD_COUNT],
                    map[KEY_THREAD_ACTIVE],
                    fdLimit,
                    fdOpen,
                    fdSize
                )
            )
            return str.toString()
        }

        /**
         * Starts from the status map and adds the open-file limit, the current descriptor count
         * and the JVM's active-thread estimate.
         */
        private fun getExtraInfo(): HashMap<String, Int> {
            val map = getPidStatus()
            map[KEY_FILE_MAX_COUNT] = fileLimits
            map[KEY_FD_OPEN] = getFileSize()
            map[KEY_THREAD_ACTIVE] = Thread.activeCount()
            return map
        }

        /**
         * Cached after the first read of Proc.LIMITS, and it stays -1 when no line mentions Max
         * open files. For a line such as Max open files 32768 65536 files, getDigits yields 32768,
         * the first number.
         */
        val fileLimits: Int by lazy {
            var res = -1
            FileUtil.readFile(Proc.LIMITS) { line ->
                if (line.contains(KEY_FILE_MAX_COUNT)) {
                    res = getDigits(line)
                    return@readFile true
                }
                return@readFile false
            }
            return@lazy res
        }

        /**
         * Counts the entries in the Proc.FD directory. listFiles returns null when the path is not
         * a readable directory, and that case maps to -1.
         */
        fun getFileSize(): Int {
            val list = File(Proc.FD).listFiles()
            return list?.size ?: -1
        }

        /**
         * Returns the first integer on a Proc.STATUS line that contains key, or -1 when no line
         * matches. Matching is by substring, so a key that appears inside another field name also
         * matches that line.
         */
        fun getPidStatus(key: String): Int {
            var res = -1
            FileUtil.readFile(Proc.STATUS) { line ->
                if (line.contains(key)) {
                    res = getDigits(line)
                    return@readFile true
                }
                return@readFile false
            }
            return res
        }

        /**
         * Each line is tested against the keys in a fixed order and stores at most one entry. The
         * callback always returns false, and keys that are never found are simply absent from the
         * map.
         */
        private fun getPidStatus(): HashMap<String, Int> {
            var map: HashMap<String, Int> = HashMap()
            FileUtil.readFile(Proc.STATUS) { line ->
                if (line.contains(KEY_FD_SIZE)) {
                    map[KEY_FD_SIZE] = getDigits(line)
                } else if (line.contains(KEY_VM_PEAK)) {
                    map[KEY_VM_PEAK] = getDigits(line)
                } else if (line.contains(KEY_VM_SIZE)) {
                    map[KEY_VM_SIZE] = getDigits(line)
                } else if (line.contains(KEY_THREAD_COUNT)) {
                    map[KEY_THREAD_COUNT] = getDigits(line)
                }
                return@readFile false
            }
            return map
        }

        private fun getHeapString(): String {
            val str = StringBuilder()
            str.append("                Heap    Heap    Heap    Heap\n")
            str.append("                Size   Alloc    Free     Max\n")
            str.append("              ------  ------  ------  ------\n")

            // Native figures come from android.os.Debug in bytes and are shown divided by 1024. No
            // native maximum is reported, so the Max column shows a slash.
            str.append(
                String.format(
                    " Native Heap %7d %7d %7d       /\n", Debug.getNativeHeapSize() / 1024L,
                    Debug.getNativeHeapAllocatedSize() / 1024L,
                    Debug.getNativeHeapFreeSize() / 1024L
                )
            )
            // Allocated Java heap is derived as total minus free: a total of 8388608 and a free of
            // 2097152 give 6291456 bytes, printed as 6144.
            str.append(
                String.format(
                    " Dalvik Heap %7d %7d %7d %7d",
                    Runtime.getRuntime().totalMemory() / 1024L,
                    (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024L,
                    Runtime.getRuntime().freeMemory() / 1024L,
                    Runtime.getRuntime().maxMemory() / 1024L
                )
            )
            return str.toString()
        }

        /**
         * Resolves each descriptor link under Proc.FD to its target with readlink. An exception
         * stops the scan, but the entries gathered so far are still sorted and returned.
         */
        fun readFdList(): ArrayList<String> {
            val list = ArrayList<String>()
            try {
                val fdDir = File(Proc.FD)
                val files = fdDir.listFiles()
                if (files != null) {
                    for (f in files) {
                        if (f.exists()) {
                            list.add(Os.readlink(f.absolutePath))
                        }
                    }
                }
            } catch (e: Throwable) {
                MLog.e(TAG, "readFdList error, " + e.message)
            }
            list.sort()
            return list
        }

        fun readThreadList(): ArrayList<String> {
            val list = ArrayList<String>()
            try {
                // Each entry starts with a header of Thread.toString, state and id. When the stack
                // is non-empty, a separator line and then one frame per line follow.
                for ((thread, stacks) in Thread.getAllStackTraces()) {
                    var str = thread.toString() + "|" + thread.state + "|" + thread.id + "\n"
                    if (stacks.isNotEmpty()) {
                        str += "-----------------\n"
                        str += stacks.joinToString("\n") + "\n"
                        list.add(str)
                    } else {
                        list.add(str)
                    }
                }
                // Sorting happens inside the try, so if an exception interrupts the loop, the
                // partial list is returned unsorted.
                list.sort()
            } catch (e: Throwable) {
                MLog.e(TAG, "readThreadList error, " + e.message)
            }
            return list
        }

        /**
         * Returns the first run of decimal digits in line, so VmSize:   123456 kB yields 123456. A
         * line with no digits, or a number too large for Int, yields -1.
         */
        internal fun getDigits(line: String): Int {
            try {
                val p: Pattern = Pattern.compile("\\d+")
                val m: Matcher = p.matcher(line)
                if (m.find()) {
                    return Integer.parseInt(m.group())
                }
            } catch (t: Throwable) {
                // ignored, falls back to -1
            }
            return -1
        }

        fun decreaseStackSize(size: Int) {
            if (sIsSoLoaded) {
                nativeDecreaseStackSize(size)
            }
        }

        /**
         * Without the native library the returned MemoryInfo is left as constructed. The int
         * result of nativeMemoryInfo is discarded.
         */
        private fun memoryInfo(pid: Int): MemoryInfo {
            val info = MemoryInfo()
            if (sIsSoLoaded) {
                nativeMemoryInfo(pid, info)
            }
            return info
        }

        private fun memoryToString(memoryInfo: MemoryInfo): String {
            if (sIsSoLoaded) {
                return nativeMemoryToString(memoryInfo)
            } else {
                return memoryInfo.toString()
            }
        }

        /**
         * Unlike the wrappers above, these two are public externals with no sIsSoLoaded check, so
         * calling them before the library is loaded throws UnsatisfiedLinkError.
         */
        external fun hookLookUp(): Boolean

        external fun lookUp(clazz: String, addr: Long): Boolean

        private external fun nativeMapToFile(pid: Int, path: String)

        /**
         * access assigned pid memory infomation
         */
        private external fun nativeMemoryInfo(pid: Int, info: MemoryInfo): Int

        /**
         * native memory to string formatter
         */
        private external fun nativeMemoryToString(info: MemoryInfo): String

        /**
         * decrease stack segment block size
         */
        private external fun nativeDecreaseStackSize(size: Int): Boolean
    }
}
