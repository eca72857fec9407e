package com.norratra.ad.tmead.core.track.mad

/** Video watching details of a report; the same class as the MAD stat one. */
typealias VideoSeeInfo = com.norratra.ad.adapter.common.stat.VideoSeeInfo
