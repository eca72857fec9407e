package com.lordaren.push.cache;

import com.lordaren.push.push.bean.AndroidMessage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the latest push messages by message id, so a later notification click or result can find the
 * message it belongs to. Holds at most {@link #MAX_SIZE} messages; the oldest go first.
 */
public class MessageCache {

    public static final int MAX_SIZE = 100;

    private static final MessageCache INSTANCE = new MessageCache();

    private final Map<Long, AndroidMessage> messages = new LinkedHashMap<Long, AndroidMessage>(16, 0.75f, false) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, AndroidMessage> eldest) {
            return size() > MAX_SIZE;
        }
    };

    public static MessageCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(AndroidMessage message) {
        if (message != null) {
            messages.put(message.messageId, message);
        }
    }

    public synchronized AndroidMessage get(long messageId) {
        return messages.get(messageId);
    }
}
