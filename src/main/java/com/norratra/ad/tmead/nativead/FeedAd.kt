/*
 * Describes one ad record, a single mutable ad identifier string, stored in the FeedAdTable table.
 */
package com.norratra.ad.tmead.nativead

import com.norratra.ad.core.annotation.KeepAnnotation
import com.norratra.ad.core.storage.db.Column
import com.norratra.ad.core.storage.db.Table

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 */
@Table(name = "FeedAdTable")
@KeepAnnotation
data class FeedAd(@field:Column(column = "adId") var adId: String = "")
