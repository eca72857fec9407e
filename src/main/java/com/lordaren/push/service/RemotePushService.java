/*
 * Turns a server response body into an AndroidMessage and posts it on EventBus as a notification
 * event or a pass-through event, depending on its messageType. handleResponse parses the body and
 * dealWithAndroidMessage dispatches the message; failures are only logged.
 */
package com.lordaren.push.service;

import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.bus.EventBus;
import com.lordaren.push.event.NotificationEvent;
import com.lordaren.push.event.PassThroughEvent;
import com.lordaren.push.json3.JsonUtil;
import com.lordaren.push.push.bean.AndroidMessage;

public class RemotePushService {

    /**
     * 分发消息通知，将数据和现状变化同步到其他模块
     *
     * @param androidMessage 消息实体
     */
    public final void dealWithAndroidMessage(AndroidMessage androidMessage) {
        LogUtil.i("RemotePushService", "dealWithAndroidMessage: start. detail: " + androidMessage);
        if (androidMessage == null) {
            LogUtil.i("RemotePushService", "dealWithAndroidMessage: androidMessage cannot be null");
            return;
        }

        // Type 1 posts a NotificationEvent and type 2 posts a PassThroughEvent. Any other value
        // logs a warning and returns before the completion log.
        switch (androidMessage.messageType) {
            case 1:
                // 消息类型之通知
                EventBus.getInstance().post(new NotificationEvent(androidMessage));
                break;
            case 2:
                // 消息类型之透传
                EventBus.getInstance().post(new PassThroughEvent(androidMessage));
                break;
            default:
                LogUtil.w("RemotePushService", "dealWithAndroidMessage: illegal message type");
                return;
        }

        LogUtil.i("RemotePushService", "dealWithAndroidMessage: complete. messageType = " + androidMessage.messageType);
    }

    /**
     * 处理服务器响应，并根据响应内容执行对应操作
     *
     * @param response 服务器响应正文
     */
    public void handleResponse(String response) {
        try {
            // Responses that are null or do not start with "{" are skipped before parsing. Any
            // Throwable from parsing or dispatch is logged and swallowed.
            if (response == null
                    || !response.startsWith("{")) {
                LogUtil.w("RemotePushService", "onResponse: nothing. " + response);
                return;
            }

            final AndroidMessage androidMessage = JsonUtil.fromJson(response, AndroidMessage.class);
            dealWithAndroidMessage(androidMessage);

        } catch (Throwable throwable) {
            LogUtil.e("RemotePushService", "onResponse: ", throwable);
        }
    }
}
