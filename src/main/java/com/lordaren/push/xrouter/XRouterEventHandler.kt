package com.lordaren.push.xrouter

import android.os.Looper
import com.lordaren.push.callback2.PairCallback
import com.tencent.xrouter.XRouter
import com.tencent.xrouter.callback.EventCallback
import io.flutter.plugin.common.EventChannel
import org.json.JSONObject

/**
 * Event bus side of EventBusChannel: Dart's subscriptions become XRouter event subscriptions, and
 * each event posted to XRouter reaches Dart on the event channel as {"event", "data"}, on the main
 * thread. Events arriving while Dart does not listen are dropped.
 */
class XRouterEventHandler : EventBusChannel.EventHandler {
    @Volatile
    private var sink: EventChannel.EventSink? = null

    override fun subscribe(event: String): Long {
        val token = XRouter.subscribeEvent(
            event,
            EventCallback(PairCallback { name, data -> deliver(name, data) }, Looper.getMainLooper())
        )
        return if (token == 0L) -1L else token
    }

    override fun setEventSink(sink: EventChannel.EventSink?) {
        this.sink = sink
    }

    override fun unsubscribe(event: String, token: Long) {
        XRouter.unsubscribeEvent(event, token)
    }

    override fun onCancel() {
        sink = null
    }

    private fun deliver(event: String?, data: String?) {
        val json = JSONObject()
        json.put("event", event)
        json.put("data", data)
        sink?.success(json)
    }
}
