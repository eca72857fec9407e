package com.norratra.ad.landingpage

import com.norratra.ad.util.ActivityStateTracker

/**
 * Keeps the current jump record so it can be detached from the tracker.
 */
class JumpRecordHolder(
    var callback: JumpCallback?
) {

    var jumpRecord: JumpEventRecord? = null

    /**
     * Registers a fresh jump record for the callback as lifecycle callback and foreground listener,
     * the way an app launch does before it jumps out; the record detects the jump when the app
     * goes to the background.
     */
    fun setup() {
        val record = JumpEventRecord(false, callback)
        jumpRecord = record
        ActivityStateTracker.addCallbacks(record)
        ActivityStateTracker.addListener(record)
    }

    /**
     * Unregisters the record both as a lifecycle callback and as a foreground listener, then drops
     * both references.
     */
    fun release() {
        ActivityStateTracker.lifecycleCallbacks.remove(jumpRecord)
        ActivityStateTracker.removeListener(jumpRecord)
        jumpRecord = null
        callback = null
    }
}
