/*
 * Handles a pass-through push message. It records the message, posts a status event, then forwards
 * the payload as a PayloadEvent carrying the message's id, stat tag and type. An empty or null
 * payload is logged and reported instead of forwarded.
 */
package com.lordaren.push.handler;

import android.text.TextUtils;

import com.lordaren.push.base.eventbus.Subscribe;
import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.bus.EventBus;
import com.lordaren.push.bus.EventHandler;
import com.lordaren.push.event.PassThroughEvent;
import com.lordaren.push.event.MessageStatusEvent;
import com.lordaren.push.event.PayloadEvent;
import com.lordaren.push.push.bean.AndroidMessage;
import com.lordaren.push.push.bean.PayloadMessage;
import com.lordaren.push.record.MessageRecorder;
import com.lordaren.push.monitor.ErrorReporter;

public class PassThroughHandler implements EventHandler<PassThroughEvent> {
    @Subscribe
    public void handle(PassThroughEvent event) {
        LogUtil.i("PassThroughHandler", "handle: ");
        MessageRecorder.getInstance().record(event.message);
        // The status event is posted before the payload check, so a message with an empty payload
        // still gets status 1001.
        EventBus.getInstance().post(new MessageStatusEvent(event.message, 1001));
        String payload = event.message.payload;
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(payload)) {
            LogUtil.e("PassThroughHandler", "handle: payload cannot be null");
            ErrorReporter.report("PassThroughHandler payload cannot be null");
        } else {
            AndroidMessage androidMessage = event.message;
            EventBus.getInstance().post(new PayloadEvent(1, new PayloadMessage(payload, androidMessage.messageId, androidMessage.statTag, androidMessage.messageType)));
        }
    }
}
