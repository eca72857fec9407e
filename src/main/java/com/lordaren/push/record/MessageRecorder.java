package com.lordaren.push.record;

import com.lordaren.push.push.bean.AndroidMessage;

import java.util.LinkedHashSet;

/**
 * Remembers the ids of received messages (the last 200) so a message delivered twice can be told.
 */
public class MessageRecorder {
    private static final MessageRecorder instance = new MessageRecorder();
    private static final int MAX = 200;
    private final LinkedHashSet<Long> ids = new LinkedHashSet<>();

    public static MessageRecorder getInstance() {
        return instance;
    }

    public synchronized void record(AndroidMessage message) {
        if (message == null) {
            return;
        }
        ids.remove(message.messageId);
        ids.add(message.messageId);
        if (ids.size() > MAX) {
            ids.remove(ids.iterator().next());
        }
    }

    public synchronized boolean contains(long messageId) {
        return ids.contains(messageId);
    }
}
