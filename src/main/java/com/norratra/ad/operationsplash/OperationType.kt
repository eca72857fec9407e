package com.norratra.ad.operationsplash

/**
 * Show-limit group of an operation splash: P0 for priority-0 materials, OTHER for the rest; each
 * group keeps its own show count.
 */
enum class OperationType {
    P0,
    OTHER
}
