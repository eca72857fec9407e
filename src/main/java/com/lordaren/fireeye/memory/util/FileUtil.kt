package com.lordaren.fireeye.memory.util

import android.os.StatFs
import com.lordaren.fireeye.memory.common.MemoryType
import com.lordaren.fireeye.memory.report.ReportModule
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * File work of the memory module: result folders under ReportModule.baseDir, text files and zips.
 */
object FileUtil {
    private const val TAG = "FileUtil"

    /**
     * A new result folder "<time>_<type>_<memory type>", e.g. ".../memory/20240101_120000_1_oom";
     * OOM folders end in "_oom", which AnalysisModule keeps when it cleans up.
     */
    @JvmStatic
    fun getDir(type: Int, memoryType: MemoryType): String {
        val time = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())
        return ReportModule.baseDir + File.separator + time + "_" + type + "_" +
            memoryType.name.lowercase(Locale.ROOT)
    }

    /**
     * Free space of the file system holding path, in MB; 0 when it cannot be read.
     */
    @JvmStatic
    fun getSpaceInMB(path: String): Long {
        return try {
            var dir = File(path)
            while (!dir.exists() && dir.parentFile != null) {
                dir = dir.parentFile!!
            }
            StatFs(dir.absolutePath).availableBytes / (1024L * 1024L)
        } catch (t: Throwable) {
            MLog.e(TAG, "getSpaceInMB fail", t)
            0L
        }
    }

    /**
     * Feeds each line to block until block answers true.
     */
    @JvmStatic
    fun readFile(path: String, block: (String) -> Any?) {
        val file = File(path)
        if (!file.exists()) {
            return
        }
        try {
            file.bufferedReader().use { reader ->
                while (true) {
                    val line = reader.readLine() ?: break
                    if (block(line) == true) {
                        break
                    }
                }
            }
        } catch (t: Throwable) {
            MLog.e(TAG, "readFile $path fail", t)
        }
    }

    /**
     * The files one after the other, each under a "==== path ====" line; unreadable ones are
     * skipped.
     */
    @JvmStatic
    fun read(paths: Array<String>): String {
        val sb = StringBuilder()
        for (path in paths) {
            try {
                val text = File(path).readText()
                sb.append("==== ").append(path).append(" ====\n").append(text).append('\n')
            } catch (t: Throwable) {
                MLog.e(TAG, "read $path fail", t)
            }
        }
        return sb.toString()
    }

    @JvmStatic
    fun save(content: String, path: String): Boolean {
        return try {
            val file = File(path)
            file.parentFile?.mkdirs()
            file.writeText(content)
            true
        } catch (t: Throwable) {
            MLog.e(TAG, "save $path fail", t)
            false
        }
    }

    @JvmStatic
    fun removeFolder(file: File) {
        file.deleteRecursively()
    }

    /**
     * Zips the files of a folder into "<folder>.zip" beside it; the zip path, or null.
     */
    @JvmStatic
    fun zip(dir: String): String? = zip(dir, File(dir).name + ".zip")

    /**
     * Zips the files of a folder into zipName, placed beside the folder.
     */
    @JvmStatic
    fun zip(dir: String, zipName: String): String? {
        val source = File(dir)
        val files = source.listFiles()?.filter { it.isFile } ?: return null
        if (files.isEmpty()) {
            return null
        }
        val out = File(source.parentFile, zipName)
        return if (writeZip(files, out)) out.absolutePath else null
    }

    /**
     * Zips one file into zipName, placed beside it.
     */
    @JvmStatic
    fun zipFile(path: String, zipName: String): String? {
        val source = File(path)
        if (!source.isFile) {
            return null
        }
        val out = File(source.parentFile, zipName)
        return if (writeZip(listOf(source), out)) out.absolutePath else null
    }

    private fun writeZip(files: List<File>, out: File): Boolean {
        return try {
            ZipOutputStream(FileOutputStream(out)).use { zos ->
                for (f in files) {
                    zos.putNextEntry(ZipEntry(f.name))
                    FileInputStream(f).use { it.copyTo(zos) }
                    zos.closeEntry()
                }
            }
            true
        } catch (t: Throwable) {
            MLog.e(TAG, "zip to $out fail", t)
            out.delete()
            false
        }
    }
}
