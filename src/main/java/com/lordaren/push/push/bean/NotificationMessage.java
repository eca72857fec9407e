package com.lordaren.push.push.bean;

import java.io.Serializable;

/**
 * What the host app receives about a notification (arrived, showed, clicked, deleted).
 */
public class NotificationMessage implements Serializable {
    public String scheme;
    public String title;
    public String body;
    public long messageId;
    public String payload;
    public String statTag;
    public int messageType;

    public NotificationMessage(String scheme, String title, String body, long messageId, String payload, String statTag, int messageType) {
        this.scheme = scheme;
        this.title = title;
        this.body = body;
        this.messageId = messageId;
        this.payload = payload;
        this.statTag = statTag;
        this.messageType = messageType;
    }

    public String getScheme() {
        return scheme;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getPayload() {
        return payload;
    }

    public String getStatTag() {
        return statTag;
    }

    @Override
    public String toString() {
        return "NotificationMessage{messageId=" + messageId + ", title=" + title + ", scheme=" + scheme + '}';
    }
}
