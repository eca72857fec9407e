package com.lordaren.push.push.bean;

import java.io.Serializable;

/**
 * A push message as the server sends it. messageType 1 is a notification, 2 a pass-through
 * payload.
 */
public class AndroidMessage implements Serializable {
    public long messageId;
    public int messageType;
    public String payload;
    public String statTag;
    public AndroidNotification notification;

    public AndroidMessage() {
    }

    @Override
    public String toString() {
        return "AndroidMessage{messageId=" + messageId + ", messageType=" + messageType + ", payload=" + payload
                + ", statTag=" + statTag + ", notification=" + notification + '}';
    }
}
