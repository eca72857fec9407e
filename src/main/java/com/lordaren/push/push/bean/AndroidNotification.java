package com.lordaren.push.push.bean;

import java.io.Serializable;

/**
 * The notification part of a push message as the server sends it (JSON keys are the field names).
 */
public class AndroidNotification implements Serializable {
    public String title;
    public String body;
    public String scheme;
    public String channelId;
    /** 0 plain system layout, 1 gradient layout, 2 green gradient layout. */
    public int notificationStyle;
    /** 1 shows an in-app/floating banner before the system notification. */
    public int simulationStyle;
    /** Bit 1: banner may show inside the app, bit 2: outside the app. */
    public int simulationScene;
    /** 1 lets the system notification follow when the banner times out. */
    public int continueNotify;
    /** 1 re-sends the notification on unlock until the user acts on it. */
    public int alwaysTop;

    public AndroidNotification() {
    }

    @Override
    public String toString() {
        return "AndroidNotification{title=" + title + ", body=" + body + ", scheme=" + scheme + ", channelId=" + channelId
                + ", notificationStyle=" + notificationStyle + ", simulationStyle=" + simulationStyle + ", alwaysTop=" + alwaysTop + '}';
    }
}
