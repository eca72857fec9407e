package com.norratra.ad.receiver

/** The in-process broadcast manager, under the name the video callbacks use. */
typealias ReceiverManager = com.norratra.ad.broadcast.ReceiverManager
