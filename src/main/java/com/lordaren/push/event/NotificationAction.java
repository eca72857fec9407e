package com.lordaren.push.event;

/**
 * What happened to a message, for the host app: 2 arrived, 3 showed, 4 clicked, 5 deleted
 * (data is a NotificationMessage), 6 device registered (data is the token).
 */
public class NotificationAction {
    public static final int ARRIVED = 2;
    public static final int SHOWED = 3;
    public static final int CLICKED = 4;
    public static final int DELETED = 5;
    public static final int REGISTERED = 6;

    public final int type;
    public final Object data;

    public NotificationAction(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public String toString() {
        return "NotificationAction{type=" + type + ", data=" + data + '}';
    }
}
