/*
 * Process-wide mutable holder for an enabled flag and current MetaInfo.
 */
package com.lordaren.push.meta

import com.lordaren.push.model.MetaInfo

object MetaStore {
    var enabled: Boolean = false

    var metaInfo: MetaInfo = MetaInfo()
}
