package com.lordaren.push.event;

import com.lordaren.push.push.bean.AndroidMessage;

/**
 * A delivery report of one message for the push server: code 1001 arrived, 1002 showed,
 * 1003 not shown (failureType says why), 1004 clicked, 1005 deleted.
 */
public class PushFailure {
    public final AndroidMessage message;
    public final int code;
    public int failureType;
    /** 1 online channel, 2 vendor (offline) channel. */
    public int channelType = 1;

    public PushFailure(AndroidMessage message, int code) {
        this.message = message;
        this.code = code;
    }

    @Override
    public String toString() {
        return "PushFailure{code=" + code + ", failureType=" + failureType + ", channelType=" + channelType
                + ", messageId=" + (message == null ? 0 : message.messageId) + '}';
    }
}
