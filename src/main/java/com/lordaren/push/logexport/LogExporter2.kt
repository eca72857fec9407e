/*
 * Builds a zip archive from a list of log files. Each file is read decrypted through PLogImpl,
 * written as plain text into a temp folder under exportPath, and then zipped into exportPath +
 * exportFileName. The zipFilesOnly config chooses the layout: either a flat set of files, or files
 * grouped under their parent folder's name. createExportObservable reads that flag and passes the
 * work to h.e. The emitter given to that lambda is what the zip callbacks report success or
 * failure to.
 */
package com.lordaren.push.logexport

import android.util.Log
import com.blackbox.plog.pLogs.PLog
import com.blackbox.plog.pLogs.config.LogsConfig
import com.blackbox.plog.pLogs.events.EventTypes
import com.blackbox.plog.pLogs.events.LogEvents
import com.blackbox.plog.pLogs.filter.FilterUtils
import com.blackbox.plog.pLogs.impl.PLogImpl
import com.lordaren.push.bq.h
import com.lordaren.push.bq.i
import com.lordaren.push.util5.EventBus
import com.lordaren.push.util5.zipDirectoryAsync
import com.lordaren.push.util5.zipToFileAsync
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

object LogExporter2 {

    /**
     * Re-evaluated on every access; every `!!` at a use site throws NullPointerException if this
     * yields null.
     */
    private val logsConfig: LogsConfig?
        get() = PLogImpl.a.b(PLogImpl.Companion, null, 1, null)

    fun createExportObservable(
        filesToSend: List<File>,
        exportPath: String,
        exportFileName: String
    ): h<String> {
        // Read once, before the lambda, so the layout is fixed when the observable is created; a
        // null config throws here.
        val zipContentsOnly = logsConfig?.zipFilesOnly!!
        return h.e<String> { emitter ->
            prepareAndZip(exportPath, filesToSend, zipContentsOnly, exportFileName, emitter)
        }
    }

    private fun prepareAndZip(exportPath: String, files: List<File>, zipContentsOnly: Boolean,
                              exportFileName: String,  emitter: i<String>) {
        // For exportPath "/x/logs" the temp folder is "/x/logs/temp".
        val tempFolderPath = "$exportPath${File.separator}temp"
        File(tempFolderPath).mkdirs()

        files.forEach {
            val decryptedText = PLogImpl.Companion.e().readFileDecrypted(it.absolutePath)
            if (zipContentsOnly) {
                writeFile(it.name, decryptedText, tempFolderPath)
            } else {
                // Keeps one folder level: ".../day1/app.txt" is written to "temp/day1/app.txt".
                val parentFolderName = getParentFolderName(it.path)
                val fileName = getFileName(it.path)
                val tempFolder = File(tempFolderPath, parentFolderName).apply { mkdirs() }
                writeFile(fileName, decryptedText, tempFolder.path)
            }
        }

        val tempFile = File(tempFolderPath)
        // Plain concatenation, so exportPath must end with a separator, e.g. "/x/" + "logs.zip".
        val outputFilePath = exportPath + exportFileName
        File(outputFilePath).apply { if (!exists()) createNewFile() }

        if (zipContentsOnly) {
            // If the temp folder has no files, no zip is started and the emitter gets nothing.
            tempFile.listFiles()?.toList()?.let {
                if (it.isNotEmpty()) zipFilesOnly(it, outputFilePath, exportFileName, tempFolderPath, emitter)
            }
        } else {
            zipFilesAndFolder(outputFilePath, exportFileName, tempFolderPath, emitter)
        }
    }

    /**
     * Creates the file, posts NEW_EVENT_LOG_FILE_CREATED with its name before writing, then writes
     * the text; exceptions are swallowed and logged only when debugFileOperations is set.
     */
    private fun writeFile(fileName: String, decryptedText: String, tmpPath: String) {
        try {
            val file = File(tmpPath, fileName)
            file.createNewFile()
            EventBus.post(
                LogEvents(
                    EventTypes.NEW_EVENT_LOG_FILE_CREATED,
                    file.name
                )
            )
            if (file.exists()) {
                FileOutputStream(file.path).use {
                    it.write(decryptedText.toBytes())
                }
            } else if (logsConfig?.debugFileOperations!!) {
                Log.i(PLog.DEBUG_TAG, "createNewFile: ${file.path} doesnt exists!")
            }
        } catch (ex: Exception) {
            if (logsConfig?.debugFileOperations!!) {
                Log.i(PLog.DEBUG_TAG, "createNewFile: Unable to create new file. ${ex.message}")
            }
        }
    }

    private fun zipFilesAndFolder(outputFilePath: String, exportFileName: String, tempFolderPath: String,
                                  emitter: i<String>) {
        // Zips the whole temp folder, nested per-folder directories included, into outputFilePath.
        val zipObservable = zipDirectoryAsync(tempFolderPath, outputFilePath)
            .x(com.lordaren.push.yq.a.c())
            .q(com.lordaren.push.dq.a.a())
        com.lordaren.push.xq.a.b(
            zipObservable,
            {
                // The first lambda receives the throwable, which is passed to emitter.onError
                // unless emitter.b() is true.
                if (!emitter.b()) emitter.onError(it)
                if (logsConfig?.debugFileOperations!!) {
                    Log.i(PLog.DEBUG_TAG, "zipFilesAndFolder: Unable to zip, ${it.message}")
                }
            },
            { finishExport(outputFilePath) },
            { if (!emitter.b()) emitter.a(outputFilePath) }
        )
    }

    /**
     * Unlike folder mode, the third lambda here hands emitter.a only exportFileName rather than
     * the full path, and it deletes the temp folder itself.
     */
    private fun zipFilesOnly(filesToZip: List<File>, outputFilePath: String, exportFileName: String,
                             tempFolderPath: String, emitter: i<String>) {
        val zipObservable = zipToFileAsync(filesToZip, outputFilePath)
            .x(com.lordaren.push.yq.a.c())
            .q(com.lordaren.push.dq.a.a())
            .f(5000, TimeUnit.MILLISECONDS)
        com.lordaren.push.xq.a.b(
            zipObservable,
            {
                if (!emitter.b()) emitter.onError(it)
                if (logsConfig?.debugFileOperations!!) {
                    Log.i(PLog.DEBUG_TAG, "zipFilesOnly: Unable to zip, ${it.message}")
                }
            },
            { },
            {
                if (!emitter.b()) emitter.a(exportFileName)
                File(tempFolderPath).deleteRecursively()
            }
        )
    }

    /**
     * Posts PLOGS_EXPORTED, then has FilterUtils delete files other than the zip; zipOutputPath is
     * not read.
     */
    private fun finishExport(zipOutputPath: String) {
        EventBus.post(LogEvents(EventTypes.PLOGS_EXPORTED))
        FilterUtils.deleteFilesExceptZip()
    }

    /**
     * Last segment of the parent path: "/a/logs/day1/f.txt" gives "day1".
     */
    private fun getParentFolderName(filePath: String): String {
        return getFileName(File(filePath).parent)
    }

    /**
     * Splits only on "/"; a path without "/" is returned whole.
     */
    private fun getFileName(filePath: String): String {
        val lastIndex = filePath.lastIndexOf("/")
        return filePath.substring(lastIndex + 1)
    }

    @Synchronized
    fun String.toBytes(): ByteArray {
        return toByteArray()
    }
}
