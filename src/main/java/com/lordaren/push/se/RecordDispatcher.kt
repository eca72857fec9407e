package com.lordaren.push.se

import com.lordaren.push.engine.KantEngineManager
import com.lordaren.push.flutter3.ParsedRecord

/**
 * Tells the Flutter engine of a route's entrypoint that its page entered the foreground (the
 * first activity of a foreground run started) or the background (that activity stopped).
 */
object RecordDispatcher {

    fun dispatchStart(record: ParsedRecord) {
        KantEngineManager.getKantEngine(record.entrypoint)?.pageChannel?.onWillEnterForeground(record)
    }

    fun dispatchEnd(record: ParsedRecord) {
        KantEngineManager.getKantEngine(record.entrypoint)?.pageChannel?.onDidEnterBackground(record)
    }
}
