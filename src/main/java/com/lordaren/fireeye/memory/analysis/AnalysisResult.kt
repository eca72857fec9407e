/*
 * Collects what the analysts produce during one run and renders it as a text report. toString
 * writes a headed section only for fields that are set; the FD and thread lists are also skipped
 * when empty. Process info is appended raw with no header, and hprofFilePath never appears in the
 * output.
 */
package com.lordaren.fireeye.memory.analysis

class AnalysisResult {

    var hprofFilePath: String? = null
    var mModelInfo: HashMap<String, String>? = null
    var mSummaryInfo: String? = null
    var mFdInfo: ArrayList<String>? = null
    var mThreadInfo: ArrayList<String>? = null
    var mProcessInfo: String? = null
    var mBusinessInfo: String? = null

    override fun toString(): String {
        val builder = StringBuilder()
        mModelInfo?.apply {
            builder.append("\n----------------- Model Info -----------------\n")
            for (item in this.entries) {
                builder.append("${item.key}: ${item.value}\n")
            }
        }

        mSummaryInfo?.apply {
            builder.append("\n----------------- Summary Info -----------------\n")
            builder.append("$this\n")
        }

        mFdInfo?.apply {
            if (this.isNotEmpty()) {
                builder.append("\n----------------- File Description -----------------\n")
                for (item in this) {
                    builder.append("$item\n")
                }
            }
        }

        mThreadInfo?.apply {
            if (this.isNotEmpty()) {
                builder.append("\n----------------- Thread List -----------------\n")
                for (item in this) {
                    builder.append("$item\n")
                }
            }
        }

        mProcessInfo?.apply {
            builder.append(this)
        }

        mBusinessInfo?.apply {
            builder.append("\n----------------- Business Info -----------------\n")
            builder.append(this)
        }
        return builder.toString()
    }
}
