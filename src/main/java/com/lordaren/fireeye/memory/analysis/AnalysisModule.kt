/*
 * Runs one memory analysis at a time and can also write heap dumps. start checks the request and
 * the disk, clears older non-OOM result folders, creates an AnalysisTask and hands it to the
 * analysts. The ones whose bits are set in the type mask are started only on request. Analysts
 * built with this module as listener report back through onResult with their type bit. Once the
 * reported bits equal the requested mask, the results are saved, an event is sent, the listener is
 * told, and the task slot is freed. dump and stripDump defer a forked heap dump and report success
 * to a callback.
 */
package com.lordaren.fireeye.memory.analysis

import android.os.SystemClock
import com.kwai.koom.javaoom.fastdump.ForkJvmHeapDumper
import com.kwai.koom.javaoom.hprof.ForkStripHeapDumper
import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.common.MemoryEvent
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.report.ReportModule
import com.lordaren.fireeye.memory.util.FileUtil
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.MemoryUtil
import com.lordaren.fireeye.memory.util.postDelay
import java.io.File

class AnalysisModule(
    private val mListener: IAnalysisResult
) : IInnerAnalysisResult {

    /**
     * Each analyst is built on first use, so an unrequested analysis costs nothing.
     */
    private val mSummaryAnalyst by lazy { SummaryAnalyst(this) }
    private val mDalvikAnalyst by lazy { JavaAnalyst(this) }
    private val mFdAnalyst by lazy { FdAnalyst(this) }
    private val mThreadAnalyst by lazy { ThreadAnalyst(this) }
    private val mModelAnalyst by lazy { ModelInfoAnalyst() }
    private val mProcessAnalyst by lazy { ProcessAnalyst() }
    private val mBusinessAnalyst by lazy { BusinessAnalyst() }
    private val mVssAnalyst by lazy { VssAnalyst(this) }

    /**
     * Non-null while a run is in progress; start refuses new work until onResult clears it.
     */
    private var mAnalystTask: AnalysisTask? = null

    private fun onAnalystEnd(dir: String) {
        MLog.i(TAG, "onAnalystEnd $dir")
        MemoryEvent.onAnalystEnd(dir)
        // Called before mAnalystTask is cleared, so the listener gets the finishing task's result.
        mListener.onResult(dir, mAnalystTask?.result)
    }

    fun dump(path: String, callback: (Boolean) -> Unit) {
        // Any existing file at the path is deleted first. The callback gets false when the native
        // library is not loaded or the dump throws.
        postDelay({
            var result = false
            if (MemoryUtil.sIsSoLoaded) {
                result = try {
                    val file = File(path)
                    if (file.exists()) file.delete()
                    ForkJvmHeapDumper.getInstance().dump(path)
                } catch (e: Throwable) {
                    MLog.e(TAG, "dump exception!", e)
                    false
                }
            }
            callback(result)
        }, 0L)
    }

    override fun onResult(type: Int, code: Int) {
        MLog.i(TAG, "onResult type $type, code $code")
        mAnalystTask?.apply {
            // Bits accumulate with OR. For type 0x5 (SUMMARY|FD), an FD report gives finish 0x4,
            // and a later SUMMARY report gives 0x5, which completes the run.
            finish = finish or type
            // Stores keys such as "4_t" (milliseconds since the task was created) and "4_c" (the
            // analyst's code).
            map["${type}_t"] = (SystemClock.elapsedRealtime() - startTs).toString()
            map["${type}_c"] = code.toString()
            if (this.type == finish) {
                map["type"] = this.type.toString()
                // Writes the folder's last path segment and the rendered AnalysisResult into
                // other.json.
                FileUtil.save(
                    "time_type: ${dir.substringAfterLast(File.separator)}\n$result",
                    "${this.dir}/other.json"
                )
                MemoryEvent.dispatch(201, this.map, this.dir)
                onAnalystEnd(dir)
                // Clearing the task last lets onAnalystEnd still read its result, and this is what
                // allows the next start.
                mAnalystTask = null
                MLog.i(TAG, "onResult finish!")
            }
        }
    }

    fun start(
        type: Int,
        status: MemoryStatus,
        memoryType: MemoryType = MemoryType.NONE
    ): Boolean {
        // The return inside apply exits start, so overlapping runs are rejected.
        mAnalystTask?.apply {
            MLog.i(TAG, "onDangerous ignore: previous analyst has not finish! $this")
            return false
        }

        // A zero or negative mask would request nothing, and the run could never reach completion.
        if (type <= 0) {
            MLog.e(TAG, "type is $type")
            return false
        }

        val free = FileUtil.getSpaceInMB(Constants.Disk.cacheDir)
        // At least 200 MB must be free in the cache directory, as reported by
        // FileUtil.getSpaceInMB.
        if (free < 200) {
            MLog.e(TAG, "space not enough")
            return false
        }

        // Remove earlier analysis folders, keeping the OOM ones
        File(ReportModule.baseDir).let { dir ->
            if (dir.exists() && dir.isDirectory) {
                // Every entry whose name does not end in "_oom" is removed, so OOM results survive
                // across runs.
                dir.listFiles { _, name -> !name.endsWith("_oom") }?.forEach {
                    FileUtil.removeFolder(it)
                }
            }
        }

        val path = FileUtil.getDir(type, memoryType)
        File(path).apply {
            if (!exists()) {
                mkdirs()
            }
            // Checks a second time because mkdirs can fail without throwing.
            if (!exists()) {
                MLog.e(TAG, "create dir fail, path: $path")
                return false
            }
        }
        MemoryEvent.onStartAnalysis(type)
        MLog.i(TAG, "start analysis, type $type path: $path")
        // The task is set before any analyst starts, so a completion reported at once still finds
        // it.
        mAnalystTask = AnalysisTask(type, path)

        mModelAnalyst.start(mAnalystTask!!)
        mProcessAnalyst.start(mAnalystTask!!)
        mBusinessAnalyst.start(mAnalystTask!!)

        // Each bit is tested on its own. A mask of 0x3 starts both summary and Java analysis.
        if ((AnalysisType.SUMMARY and type) > 0) {
            mSummaryAnalyst.start(mAnalystTask!!)
        }
        if ((AnalysisType.FD and type) > 0) {
            mFdAnalyst.start(mAnalystTask!!)
        }
        if ((AnalysisType.THREAD and type) > 0) {
            mThreadAnalyst.start(mAnalystTask!!)
        }
        if ((AnalysisType.VSS and type) > 0) {
            mVssAnalyst.start(mAnalystTask!!)
        }
        if ((AnalysisType.JAVA and type) > 0) {
            mDalvikAnalyst.start(mAnalystTask!!)
        }
        return true
    }

    fun stripDump(path: String, callback: (Boolean) -> Unit) {
        // Same flow as dump, but uses the stripping fork dumper.
        postDelay({
            var result = false
            if (MemoryUtil.sIsSoLoaded) {
                result = try {
                    val file = File(path)
                    if (file.exists()) file.delete()
                    ForkStripHeapDumper.getInstance().dump(path)
                } catch (e: Throwable) {
                    MLog.e(TAG, "dump exception!", e)
                    false
                }
            }
            callback(result)
        }, 0L)
    }

    companion object {
        private const val TAG = "AnalysisModule"
    }
}
