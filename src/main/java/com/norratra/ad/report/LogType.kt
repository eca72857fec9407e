package com.norratra.ad.report

/**
 * Where stat reports go: [NET] sends them to the report server, [FILE] writes them to a local file.
 */
enum class LogType {
    NET,
    FILE
}
