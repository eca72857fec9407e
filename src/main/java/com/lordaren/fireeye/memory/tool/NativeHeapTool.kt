/*
 * Compares two native heap dumps in text form. readFile parses each dump into BackTrace entries
 * keyed by zygote flag and frame string, and the private diff subtracts the first dump's entries
 * from the second's. The public diff then writes the entries whose net size is nonzero, sorted by
 * frames, to a file in the cache directory.
 */
package com.lordaren.fireeye.memory.tool

import com.lordaren.fireeye.memory.common.Constants
import com.lordaren.fireeye.memory.util.FileUtil
import java.io.File

class NativeHeapTool {

    companion object {
        private const val TAG = "NativeHeapTool"

        /**
         * Only lines starting "z 0  sz" or "z 1  sz" are parsed, at fixed columns: zygote at 2,
         * per-allocation size in 7..15, count in 21..25 and frames from 31. The stored size is
         * size times count, so 64 × 3 gives 192. Lines with the same frames and zygote are summed
         * into one entry.
         */
        private fun readFile(filePath: String): ArrayList<BackTrace> {
            val list = ArrayList<BackTrace>()
            var zygote = 0
            var size = 0
            var frames = ""

            var count = 0
            var countSkipped = 0
            FileUtil.readFile(filePath) { line ->
                if (line.startsWith("z 1  sz") || line.startsWith("z 0  sz")) {
                    count++
                    zygote = line.substring(2, 3).toInt()
                    size = line.substring(7, 16).trim().toInt()
                    val num = line.substring(21, 26).trim().toInt()
                    size *= num
                    frames = line.substring(31)
                    val op = list.find { (it.frames == frames) && (it.zygote == zygote) }
                    op?.let {
                        it.size += size
                    } ?: list.add(BackTrace(zygote, size, frames))
                } else {
                    countSkipped++
                }
                false
            }
            "read $countSkipped $count ${File(filePath).length()}"
            return list
        }


        /**
         * Mutates and returns list2. Each entry of list1 subtracts its size from the first
         * matching entry of list2, or is appended with a negated size when nothing matches. For
         * example, 192 before and 256 after gives 64.
         */
        private fun diff(list1: ArrayList<BackTrace>, list2: ArrayList<BackTrace>): ArrayList<BackTrace> {
            list1.forEach { first ->
                var find = false
                list2.forEach second@ { second ->
                    if (find) {
                        return@second
                    }
                    if (first.frames == second.frames && first.zygote == second.zygote) {
                        second.size -= first.size
                        find = true
                    }
                }
                if (!find) {
                    list2.add(BackTrace(first.zygote, -first.size, first.frames))
                }
            }
            return list2
        }

        fun diff(path1: String, path2: String) {
            "diff $path1 : $path2"
            val list1 = readFile(path1)
            val list2 = readFile(path2)
            "list1 ${list1.size}, list2 ${list2.size}"
            val tempList = diff(list1, list2)
            var diff = 0
            var diffZero = 0
            val sb = StringBuilder("")
            tempList.sortedBy {
                it.frames
            }.forEach {
                if (it.size != 0) {
                    diff++
                    val format = String.format("z %1d sz %8d num 1 bt %s\n", it.zygote, it.size, it.frames)
                    sb.append(format)
                } else {
                    diffZero++
                }
            }
            "diff $diff $diffZero"
            val diffFileKey = path2.substringAfterLast("/")
            val diffFilePath = Constants.Disk.cacheDir + "/d_" + diffFileKey
            FileUtil.save(sb.toString(), diffFilePath)
            "save $diffFilePath"
        }

    }
}
