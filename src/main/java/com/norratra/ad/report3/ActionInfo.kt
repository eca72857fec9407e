package com.norratra.ad.report3

/**
 * Holds the event identity that ReportAction.fill copies into the report; action is fixed once
 * built.
 */
class ActionInfo(
    /**
     * action entity, 上报环节
     */
    var actionEntity: Int?,
    /**
     * action: 事件名
     */
    val action: String?,
    /**
     * action cause: 事件原因
     */
    var actionCause: String?
)
