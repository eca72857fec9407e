package com.norratra.ad.report3

/** Video watching details of a report; the same class as the MAD stat one. */
typealias VideoSeeInfo = com.norratra.ad.adapter.common.stat.VideoSeeInfo
