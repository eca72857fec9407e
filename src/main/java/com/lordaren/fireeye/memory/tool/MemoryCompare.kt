/*
 * Captures memory snapshots of the current process into timestamped directories under a dump
 * folder, and writes per-number differences between two snapshots. start prunes the dump folder
 * when it holds too many entries, requests garbage collection, and records a baseline directory in
 * the shared mStartDir. mark repeats the collection into a fresh directory and, once that
 * finishes, compares it with the baseline. Each snapshot holds a memory-info table, a maps listing
 * and, on request, a heap dump, and comparison results are saved beside the snapshots in baseDir.
 */
package com.lordaren.fireeye.memory.tool

import android.os.Debug
import android.os.ParcelFileDescriptor
import android.os.Process
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.util.FileUtil
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.MemoryUtil
import com.lordaren.fireeye.memory.util.postDelay
import java.io.File
import java.io.FileDescriptor
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

class MemoryCompare {
    companion object {
        private const val TAG = "MemoryCompare"

        private val baseDir by lazy { "${Constants.Disk.cacheDir}/dump" }

        /**
         * Baseline directory set by start and read by mark. While it is empty, compare looks for
         * /info and /map and skips each step unless those files exist and are non-empty.
         */
        private var mStartDir: String = ""

        private fun collectMaps(path: String) {
            MLog.i(TAG, "start vssMapToFile")
            MemoryUtil.vssMapToFile(path)
        }

        /**
         * Dumps the native heap to path only when the libc.debug.malloc.options system property
         * equals exactly "backtrace". The property is read through reflection with an empty
         * default, and any reflection or file error is logged rather than thrown.
         */
        private fun collectNativeInfo(path: String) {
            try {
                val systemProperties = Class.forName("android.os.SystemProperties")
                val get =
                    systemProperties.getMethod("get", String::class.java, String::class.java)
                val options = get.invoke(
                    systemProperties,
                    "libc.debug.malloc.options",
                    ""
                ) as String
                if (options == "backtrace") {
                    MLog.i(TAG, "start dumpNativeHeap")
                    val pfd = ParcelFileDescriptor.open(
                        File(path),
                        ParcelFileDescriptor.MODE_WRITE_ONLY or ParcelFileDescriptor.MODE_CREATE or
                            ParcelFileDescriptor.MODE_TRUNCATE or ParcelFileDescriptor.MODE_APPEND
                    )
                    val args = arrayOf<Any?>(pfd.fileDescriptor)
                    Class.forName("android.os.Debug")
                        .getMethod("dumpNativeHeap", FileDescriptor::class.java)
                        .invoke(null, *args)
                } else {
                    MLog.i(TAG, "collectNativeInfo ignore, options: $options")
                }
            } catch (e: Exception) {
                MLog.e(TAG, "collectNativeInfo fail: ", e)
            }
        }

        private fun collectMemInfo(path: String) {
            try {
                MLog.i(TAG, "start getMemoryInfo")
                // Fills memoryInfo for this process through reflection, so the table written below
                // reflects the values gathered here.
                val getMemoryInfo = Class.forName("android.os.Debug").getMethod(
                    "getMemoryInfo",
                    Int::class.java,
                    Debug.MemoryInfo::class.java
                )
                val memoryInfo = Debug.MemoryInfo()
                val getMemoryInfoArgs = arrayOf(Process.myPid(), memoryInfo)
                getMemoryInfo.invoke(null, *getMemoryInfoArgs)
                MLog.i(TAG, "start dumpMemInfoTable")
                val dumpMemInfoTable = Class.forName("android.app.ActivityThread").getMethod(
                    "dumpMemInfoTable",
                    PrintWriter::class.java,
                    Debug.MemoryInfo::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType
                )
                val printWriter = PrintWriter(File(path))
                // Argument order must match the parameter types looked up above: the writer, the
                // filled info, four booleans, the pid and an empty string. Then come native heap
                // size, allocated and free, and runtime total, used (total minus free) and free,
                // each divided by 1024.
                val dumpMemInfoTableArgs = arrayOf(
                    printWriter,
                    memoryInfo,
                    false,
                    true,
                    true,
                    false,
                    Process.myPid(),
                    "",
                    Debug.getNativeHeapSize() / 1024,
                    Debug.getNativeHeapAllocatedSize() / 1024,
                    Debug.getNativeHeapFreeSize() / 1024,
                    Runtime.getRuntime().totalMemory() / 1024,
                    (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024,
                    Runtime.getRuntime().freeMemory() / 1024
                )
                dumpMemInfoTable.invoke(null, *dumpMemInfoTableArgs)
                printWriter.flush()
                printWriter.close()
            } catch (e: Exception) {
                MLog.e(TAG, "collectMemInfo fail: ", e)
            }
        }

        /**
         * callback runs from MemoryManager.dump's completion lambda, so it fires only when that
         * lambda is invoked; the result value is only logged.
         */
        private fun javaDump(path: String, callback: () -> Unit) {
            MLog.i(TAG, "start javaDump")
            MemoryManager.dump(path) {
                MLog.i(TAG, "dump result $it")
                callback.invoke()
            }
        }

        /**
         * Creates dir, then writes info and map synchronously in that order. callback runs at once
         * when dump is false, and otherwise only after the heap dump to dump.hprof completes.
         */
        internal fun collectData(dir: String, dump: Boolean, callback: () -> Unit) {
            File(dir).mkdirs()
            MLog.i(TAG, "collectData: $dir")
            collectMemInfo("$dir/info")
            collectMaps("$dir/map")
            if (dump) {
                javaDump("$dir/dump.hprof", callback)
            } else {
                callback.invoke()
            }
        }

        private fun compareMaps(from: String, to: String) {
            if (!isFileValid(File(from)) || !isFileValid(File(to))) {
                MLog.e(TAG, "compareMaps ignore: file not valid")
                return
            }
            // The maps comparison is delegated to VmMapTool, and the formatted result is stored as
            // compare_<time>_maps in baseDir.
            val compareMaps = VmMapTool.formatListOutput(VmMapTool.compareFile(from, to))
            FileUtil.save(compareMaps, "$baseDir/compare_${formatTime()}_maps")
        }

        private fun compareMemInfo(from: String, to: String) {
            if (!isFileValid(File(from)) || !isFileValid(File(to))) {
                MLog.e(TAG, "compareMemInfo ignore: file not valid")
                return
            }
            val left = StringBuilder()
            FileUtil.readFile(from) { line: String ->
                left.append("$line\n")
                false
            }
            val right = StringBuilder()
            FileUtil.readFile(to) { line: String ->
                right.append("$line\n")
                false
            }
            // Digit runs are paired in order across both files, so both info tables must list
            // their numbers in the same order. The loop stops as soon as either file runs out of
            // numbers.
            val pattern = Pattern.compile("[0-9]+")
            val leftMatcher = pattern.matcher(left)
            val rightMatcher = pattern.matcher(right)
            while (leftMatcher.find() && rightMatcher.find()) {
                val leftValue = leftMatcher.group().toInt()
                val rightValue = rightMatcher.group().toInt()
                val diff = rightValue - leftValue
                val end = leftMatcher.end()
                // Overwrites the 8 characters ending at the left number with the difference
                // right-aligned to width 8. For example, left 1200 and right 1450 give "     250",
                // and right 1000 gives "    -200".
                left.replace(end - 8, end, String.format("%8d", diff))
            }
            val compare = left.toString()
            FileUtil.save(compare, "$baseDir/compare_${formatTime()}_info")
            MLog.i(TAG, "compareMemInfo finish~")
        }

        internal fun compare(startDir: String, endDir: String, callback: (dir: String) -> Unit) {
            compareMemInfo("$startDir/info", "$endDir/info")
            compareMaps("$startDir/map", "$endDir/map")
            // callback always receives baseDir, even when one or both comparisons were skipped for
            // missing or empty files.
            callback.invoke(baseDir)
        }

        private fun formatTime(): String {
            // Has second resolution, so two calls within the same second return the same text, and
            // directories or result files created that close together share a name.
            val sdf = SimpleDateFormat("yyyyMMdd_HH:mm:ss", Locale.CHINA)
            return sdf.format(Date())
        }

        /**
         * Two gc requests followed by finalization; start and mark schedule this ahead of each
         * collection.
         */
        internal fun gc() {
            System.gc()
            System.gc()
            System.runFinalization()
        }

        private fun isFileValid(file: File): Boolean {
            return file.exists() && file.length() > 0
        }

        internal fun newDir(): String {
            return "$baseDir/point_${formatTime()}"
        }

        internal fun removeDirectory() {
            val file = File(baseDir)
            if (file.exists() && file.isDirectory) {
                // A null listing counts as zero entries. The whole dump folder, snapshots and
                // results included, is deleted only when it holds more than 10 entries.
                if (file.list()?.size ?: 0 > 10) {
                    FileUtil.removeFolder(file)
                }
            }
        }

        fun mark(dump: Boolean, callback: (dir: String) -> Unit) {
            MLog.i(TAG, "mark")
            // gc is posted with delay 0 and the collection with delay 1000, so the gc request is
            // scheduled first.
            postDelay({
                gc()
            }, 0)
            postDelay({
                val newDir = newDir()
                collectData(newDir, dump) {
                    MLog.i(TAG, "mark end~")
                    // Compares against start's baseline only after this snapshot, including any
                    // heap dump, is complete.
                    compare(mStartDir, newDir, callback)
                }
            }, 1000)
        }

        fun start(dump: Boolean) {
            MLog.i(TAG, "start")
            postDelay({
                gc()
            }, 0)
            postDelay({
                removeDirectory()
                // Sets the shared baseline before collecting, so a later mark reads this directory
                // even while its data is still being written.
                mStartDir = newDir()
                collectData(mStartDir, dump) {
                    MLog.i(TAG, "start end~")
                }
            }, 1000)
        }
    }
}
