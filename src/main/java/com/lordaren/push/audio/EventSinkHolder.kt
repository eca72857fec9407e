/*
 * Shared sink written by AudioPlayerPlugin2's stream handler; null without a listener.
 */
package com.lordaren.push.audio

import io.flutter.plugin.common.EventChannel

var sink: EventChannel.EventSink? = null
