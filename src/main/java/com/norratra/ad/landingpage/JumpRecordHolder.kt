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
