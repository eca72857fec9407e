/*
 * Parses text tables of per-mapping memory figures, where each row has ten integer columns
 * followed by a mapping name. parseFile runs fileToData, then mergeLines, then analysisLineType,
 * so rows with the same mapping are summed and each gets a category. compareFile subtracts the
 * first file's figures from the second's. formatListOutput prints rows grouped by category, with
 * per-category subtotals and an overall total. Line objects carry mutable IntArrays that merging
 * and comparison change in place.
 */
package com.lordaren.fireeye.memory.tool

import com.lordaren.fireeye.memory.util.FileUtil

class VmMapTool {

    /**
     * data holds DATA_SIZE columns in header order, the last being the object count. type is the
     * category label and stays empty until analysisLineType runs.
     */
    data class Line(var data: IntArray, var mapping: String, var type: String)

    companion object {
        /**
         * Number of leading numeric columns on each input row and in each Line's data.
         */
        private const val DATA_SIZE = 10

        private fun formatHeader(): String {
            return " virtual                     shared   shared  private  private\n" +
                "    size      RSS      PSS    clean    dirty    clean    dirty     swap  swapPSS     # object\n"
        }

        private fun formatDivider(): String {
            return "======== ======== ======== ======== ======== ======== ======== ======== ======== ====== " +
                    "=============================\n"
        }

        private fun formatTypeDivider(): String {
            return "-------- -------- -------- -------- -------- -------- -------- -------- -------- ----- " +
                    "------------------------------\n"
        }

        /**
         * The widths match formatHeader and the dividers: nine 8-wide figures, a 5-wide count,
         * then the mapping or label.
         */
        private fun formatLine(line: Line): String {
            return String.format(
                "%8d %8d %8d %8d %8d %8d %8d %8d %8d %5d %s\n",
                line.data[0],
                line.data[1],
                line.data[2],
                line.data[3],
                line.data[4],
                line.data[5],
                line.data[6],
                line.data[7],
                line.data[8],
                line.data[9],
                line.mapping
            )
        }

        /**
         * Checks only the first nine columns. A row whose sole nonzero value is the count column
         * (index 9) therefore counts as zero, and compareFile drops it.
         */
        private fun isLineNotZero(line: Line): Boolean {
            for (i in 0 until DATA_SIZE - 1) {
                if (line.data[i] != 0) {
                    return true
                }
            }
            return false
        }

        /**
         * The first matching check wins. So "[anon:dalvik-main space" becomes [1]dalvik before the
         * broader "[anon:dalvik-" test can give [3]other-dalvik, and "/dev/ashmem/..." names are
         * tested before "/dev/". The bracketed prefix of each label decides where compareFile's
         * sort puts the category: digits sort before letters, so [1]dalvik comes first and
         * [z]unknow last.
         */
        private fun analysisLineType(lines: ArrayList<Line>) {
            lines.forEach {
                if (it.mapping.startsWith("[heap]") || it.mapping.startsWith("[anon:libc_malloc]") ||
                    it.mapping.startsWith("[anon:scudo:") || it.mapping.startsWith("[anon:GWP-ASan")
                ) {
                    it.type = "[2]Native"
                } else if (it.mapping.startsWith("[stack") || it.mapping.startsWith("[anon:stack_and_tls:")) {
                    it.type = "[4]Stack"
                } else if (it.mapping.endsWith(".so")) {
                    it.type = "[8].so"
                } else if (it.mapping.endsWith(".jar")) {
                    it.type = "[9].jar"
                } else if (it.mapping.endsWith(".apk")) {
                    it.type = "[a].apk"
                } else if (it.mapping.endsWith(".ttf")) {
                    it.type = "[b].ttf"
                } else if (it.mapping.endsWith(".odex") || it.mapping.indexOf(".dex") != -1 || it.mapping.endsWith(".vdex")) {
                    it.type = "[c].dex"
                } else if (it.mapping.endsWith(".oat")) {
                    it.type = "[d].oat"
                } else if (it.mapping.endsWith(".art") || it.mapping.endsWith(".art]")) {
                    it.type = "[e].art"
                } else if (it.mapping.contains("kgsl-3d0")) {
                    it.type = "[6]gfx"
                } else if (it.mapping.startsWith("/dev/ashmem/CursorWindow")) {
                    it.type = "[g]Cursor"
                } else if (it.mapping.startsWith("[anon:dalvik-alloc space") || it.mapping.startsWith("[anon:dalvik-main space") || it.mapping.startsWith("[anon:dalvik-large object space") || it.mapping.startsWith("[anon:dalvik-non moving space") || it.mapping.startsWith("[anon:dalvik-zygote space") || it.mapping.startsWith(
                        "[anon:dalvik-free list large object space"
                    )
                ) {
                    it.type = "[1]dalvik"
                } else if (it.mapping.startsWith("/dev/ashmem/jit-zygote-cache") || it.mapping.startsWith("/memfd:jit-cache") || it.mapping.startsWith("[anon:dalvik-") || it.mapping.startsWith(
                        "/memfd:jit-zygote-cache"
                    )
                ) {
                    it.type = "[3]other-dalvik"
                } else if (it.mapping.startsWith("/dev/ashmem")) {
                    it.type = "[5]ashmem"
                } else if (it.mapping.startsWith("/dev/")) {
                    it.type = "[7]other-dev"
                } else if (it.mapping == "[anon]") {
                    it.type = "[f]other-mmap"
                } else {
                    it.type = "[z]unknow"
                }
            }
        }

        /**
         * Rows sharing a mapping are folded into the group's first Line, whose data is increased
         * in place. For example, two rows with RSS 4 and 8 become one row with RSS 12. Result
         * order follows the first appearance of each mapping.
         */
        private fun mergeLines(lines: ArrayList<Line>): ArrayList<Line> {
            val result = ArrayList<Line>()
            lines.groupBy {
                it.mapping
            }.forEach {
                if (it.value.isNullOrEmpty()) {
                    return@forEach
                }

                val firstLine = it.value.first()
                it.value.foldIndexed(firstLine) { index, acc, line ->
                    if (index != 0) {
                        for (i in 0 until DATA_SIZE) {
                            acc.data[i] += line.data[i]
                        }
                    }
                    acc
                }.apply { result.add(this) }
            }
            return result
        }

        /**
         * Every nonempty line not starting with "-" is taken as a data row. After trimming, fields
         * split on runs of spaces and the first ten must parse as Int, so a row without ten
         * numeric fields throws. The remaining fields are rejoined with single spaces as the
         * mapping, which keeps names that contain spaces.
         */
        private fun fileToData(filePath: String): ArrayList<Line> {
            val lines = ArrayList<Line>()
            FileUtil.readFile(filePath) { str ->
                if (str.isNotEmpty() && !str.startsWith("-")) {
                    val line = str.trim().split(Regex(" +"))
                    val intArray = IntArray(DATA_SIZE)
                    for (i in 0 until DATA_SIZE) {
                        intArray[i] = line[i].toInt()
                    }
                    val mapping = line.subList(DATA_SIZE, line.size).joinToString(" ")
                    val lineData = Line(intArray, mapping, "")
                    lines.add(lineData)
                }
                false
            }
            // The last parsed row is discarded before merging. With no rows at all, removeAt(-1)
            // throws.
            lines.removeAt(lines.size - 1)
            return lines
        }

        private fun parseFile(filePath: String): ArrayList<Line> {
            return fileToData(filePath).let {
                val mergeLines = mergeLines(it)
                analysisLineType(mergeLines)
                mergeLines
            }
        }

        /**
         * Rows are grouped by type in order of first appearance, so input sorted by type, as
         * compareFile returns it, prints the categories in label order. Each group prints its
         * rows, a dashed divider and a subtotal row. lastLine adds up every row into the closing
         * Total.
         */
        fun formatListOutput(lines: ArrayList<Line>): String {
            val sb = StringBuilder(formatHeader())
            sb.append(formatDivider())
            val lastLine = Line(IntArray(DATA_SIZE), "Total", "")
            val tempMap = LinkedHashMap<String, ArrayList<Line>>()
            lines.forEach { line ->
                var tempList = tempMap[line.type]
                if (tempList.isNullOrEmpty()) {
                    tempList = ArrayList<Line>()
                    tempList.add(line)
                    tempMap[line.type] = tempList
                } else {
                    tempList.add(line)
                }
            }
            tempMap.values.forEach { typeList ->
                if (typeList.isNullOrEmpty()) {
                    return@forEach
                }

                // The subtotal Line uses the type as its mapping, so formatLine prints the
                // category name in the name column.
                val firstLine = Line(IntArray(DATA_SIZE), typeList.first().type, "")
                typeList.forEach { line ->
                    for (index in 0 until DATA_SIZE) {
                        firstLine.data[index] += line.data[index]
                        lastLine.data[index] += line.data[index]
                    }
                    sb.append(formatLine(line))
                }
                sb.append(formatTypeDivider())
                sb.append(formatLine(firstLine))
                sb.append("\n")
            }

            sb.append(formatDivider())
            sb.append(formatLine(lastLine))
            sb.append("\n")
            return sb.toString()
        }

        /**
         * Returns the per-mapping change from `from` to `to`. Matching rows are subtracted into
         * the `to` Line in place. Each map entry is removed when it matches, so the entries left
         * over are mappings found only in `from`, and those are negated. For example, RSS 100
         * before and 140 after yields 40, and a mapping with 30 only before yields -30. Rows whose
         * first nine columns are all zero are left out.
         */
        fun compareFile(from: String, to: String): ArrayList<Line> {
            val fromLines = parseFile(from)
            val toLines = parseFile(to)
            val tempMap = HashMap<String, Line>()
            //然后遍历第一个列表生成  mapping 为Key 的Hashmap。
            fromLines.forEach {
                tempMap[it.mapping] = it
            }
            //遍历第二个列表，在每个元素上，在map 中查找对应的 mapping 的元素，并对值进行相减。
            toLines.forEach {
                val findLine = tempMap.remove(it.mapping)
                findLine?.let { existLine ->
                    for (i in 0 until DATA_SIZE) {
                        it.data[i] -= existLine.data[i]
                    }
                }
            }
            //把第一个列表剩下的元素也加入，并取负数和相关统计。
            val finalList = ArrayList<Line>()
            tempMap.values.forEach { leftLine ->
                for (i in 0 until DATA_SIZE) {
                    leftLine.data[i] = 0 - leftLine.data[i]
                }
                if (isLineNotZero(leftLine)) {
                    finalList.add(leftLine)
                }
            }
            toLines.forEach {
                if (isLineNotZero(it)) {
                    finalList.add(it)
                }
            }
            //对最终的计算列表进行排序。
            finalList.sortBy { it.type }
            return finalList
        }
    }
}
