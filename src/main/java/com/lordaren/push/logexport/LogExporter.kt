/*
 * Chooses which log files to export and names the zip they will go into. getLogsForType maps an
 * export type string to one of the private getLogsFor helpers. Each helper resolves a folder
 * through FilterUtils, asks FileFilter for the matching files and a workspace path, then builds
 * the zip name with buildExportFileName. getLogsForCustomFilter does the same once per date for a
 * PlogFilters object and names the zip through buildCustomFileName. Every result comes back as
 * (zip name, files, workspace path), and the two name tags are companion-level state shared by all
 * calls.
 */
package com.lordaren.push.logexport

import com.blackbox.plog.pLogs.PLog
import com.blackbox.plog.pLogs.exporter.ExportType
import com.blackbox.plog.pLogs.filter.FileFilter
import com.blackbox.plog.pLogs.filter.FilterUtils
import com.blackbox.plog.pLogs.filter.PlogFilters
import com.blackbox.plog.pLogs.impl.PLogImpl
import java.io.File

/**
 * Utility for selecting log files based on filter criteria
 *
 * This class reuses existing filtering logic from FileFilter and FilterUtils
 * to extract relevant files.
 */
class LogExporter {
    companion object {
        private val logPath = PLog.getLogPath()
        /**
         * Both tags are shared by both name builders and are only assigned when the matching flag
         * is on, so with a flag off a tag keeps whatever an earlier call set, or its initial
         * value.
         */
        private var fileTimeTag: String = ""
        private var fileCountTag: String = ""
        const val exportTypesKey: String = "ExportTypes"

        /**
         * Joins prefix, zip name, time tag, count tag and postfix, then adds .zip. Example: three
         * files with both flags on give prefix + zipFileName + "<timestamp>_<type.type>" + "_[3]"
         * + postfix + ".zip". Each `?.` followed by `!!` throws NullPointerException if the chain
         * yields null.
         */
        private fun buildExportFileName(files: Pair<List<File>, String>, type: ExportType): String {
            if (PLogImpl.b()?.attachTimeStamp!!) {
                fileTimeTag = "${PLog.getTimeStampForOutputFile()}_${type.type}"
            }
            if (PLogImpl.b()?.attachNoOfFiles!!) {
                fileCountTag = "_[${files.first.size}]"
            }
            return PLogImpl.b()?.exportFileNamePreFix!! +
                    PLogImpl.b()?.zipFileName!! +
                    fileTimeTag +
                    fileCountTag +
                    PLogImpl.b()?.exportFileNamePostFix!! + ".zip"
        }

        /**
         * Same layout as buildExportFileName, but the time tag uses a free-form type name and the
         * count comes from a plain list rather than the first element of a pair.
         */
        private fun buildCustomFileName(files: List<File>, typeName: String): String {
            if (PLogImpl.b()?.attachTimeStamp!!) {
                fileTimeTag = "${PLog.getTimeStampForOutputFile()}_${typeName}"
            }
            if (PLogImpl.b()?.attachNoOfFiles!!) {
                fileCountTag = "_[${files.size}]"
            }
            return PLogImpl.b()?.exportFileNamePreFix!! +
                    PLogImpl.b()?.zipFileName!! +
                    fileTimeTag +
                    fileCountTag +
                    PLogImpl.b()?.exportFileNamePostFix!! + ".zip"
        }

        /**
         * Call of select export
         * It internally uses FilterUtils to filter and provide the file path
         */
        fun getLogsForType(type: String): Triple<String, List<File>, String> {
            // Any type string not listed here yields a triple with no files, and the file system
            // is not read.
            return when (type) {
                ExportType.TODAY.type -> getLogsForToday()
                ExportType.LAST_HOUR.type -> getLogsForLastHour()
                ExportType.WEEKS.type -> getLogsForWeek()
                ExportType.LAST_24_HOURS.type -> getLogsForLast24Hours()
                ExportType.ALL.type -> getLogsForAll()
                else -> Triple("", mutableListOf(), "")
            }
        }

        private fun getLogsForAll(): Triple<String, List<File>, String> {
            val path = FilterUtils.getPathForType(ExportType.ALL)
            val files = FileFilter.getFilesForAll(path)
            val fileName = buildExportFileName(files, ExportType.ALL)
            return Triple(fileName, files.first, files.second)
        }

        /**
         * Custom filter for logs
         */
        fun getLogsForCustomFilter(filters: PlogFilters): Triple<String, List<File>, String> {
            val files = mutableListOf<File>()
            var workspacePath = ""

            // For each date this builds the file-name keys: everything in filters.files plus the
            // date joined to each hour. With date D and hours H1 and H2, that adds DH1 and DH2.
            filters.dates.forEach {
                val path = "${FilterUtils.getRootFolderPath()}${it}"
                val dateTimeForFileName = filters.files +
                        filters.hours.map { hours ->
                            "$it${hours}"
                        }
                val result = FileFilter.getFilesForDate(path, dateTimeForFileName)
                // This is overwritten on every date, so the returned workspace path comes from the
                // last date. With no dates it stays at its initial value and the file list stays
                // empty.
                workspacePath = result.third
                files.addAll(result.first)
            }

            val fileName = buildCustomFileName(files, "custom")

            return Triple(fileName, files, workspacePath)
        }

        /**
         * Select all the files which and of last hour logs
         */
        private fun getLogsForLastHour(): Triple<String, List<File>, String> {
            val path = FilterUtils.getPathForType(ExportType.LAST_HOUR)
            val files = FileFilter.getFilesForLastHour(path)
            val fileName = buildExportFileName(files, ExportType.LAST_HOUR)

            return Triple(fileName, files.first, files.second)
        }

        /**
         * Select all the files which and of today's logs
         */
        private fun getLogsForToday(): Triple<String, List<File>, String> {
            val path = FilterUtils.getPathForType(ExportType.TODAY)
            val files = FileFilter.getFilesForToday(path)
            val fileName = buildExportFileName(files, ExportType.TODAY)

            return Triple(fileName, files.first, files.second)
        }

        /**
         * Select all the files which and of last week logs
         */
        private fun getLogsForWeek(): Triple<String, List<File>, String> {
            val path = FilterUtils.getPathForType(ExportType.WEEKS)
            val files = FileFilter.getFilesForLastWeek(path)
            val fileName = buildExportFileName(files, ExportType.WEEKS)

            return Triple(fileName, files.first, files.second)
        }

        /**
         * Select all the files which and of last 24 hours logs
         */
        private fun getLogsForLast24Hours(): Triple<String, List<File>, String> {
            val path = FilterUtils.getPathForType(ExportType.LAST_24_HOURS)
            val files = FileFilter.getFilesForLast24Hours(path)
            val fileName = buildExportFileName(files, ExportType.LAST_24_HOURS)

            return Triple(fileName, files.first, files.second)
        }
    }
}
