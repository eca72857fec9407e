/*
 * Shared constants for the intents that carry push events: the extra keys, the two event codes and
 * the vendor type codes.
 */
package com.tencent.component.thirdpartypush;

public class Const {
    public static final String TAG = "ThirdPartyPush";

    public static final int EVENT_REGISTER_TOKEN = 1;
    public static final int EVENT_RECEIVE_PUSH = 2;

    public static final String KEY_PUSH_EVENT = "push.event";
    public static final String KEY_PUSH_TYPE = "push.type";
    public static final String KEY_PUSH_DATA = "push.data";
    public static final String KEY_PUSH_IS_DISPLAY = "push.display";

    /**
     * TYPE_NONE is zero and each vendor type is a distinct single bit, 1, 2, 4, 8, 16 and 32.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_MIUI = 1;
    public static final int TYPE_HUAWEI = 1 << 1;
    public static final int TYPE_OPPO = 1 << 2;
    public static final int TYPE_VIVO = 1 << 3;
    public static final int TYPE_MEIZU = 1 << 4;
    public static final int TYPE_HONOR = 1 << 5;
}
