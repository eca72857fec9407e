/*
 * Fills a static table once, when the class loads, that turns a MethodToInvoke ordinal into a
 * small case number for a switch to read; any slot not assigned below stays 0.
 */
package trpc.engine.yishan_websocket;

import com.google.protobuf.GeneratedMessageLite;

// Maps MethodToInvoke ordinals to switch case labels.
public class YishanWebsocket$1 {
    /**
     * Sized by values().length so each ordinal has a slot; ordinals 0 to 6 get labels 6, 7, 3, 1,
     * 2, 4, 5.
     */
    public static final int[] $SwitchMap$com$tencent$cloud$ai$protobuf$GeneratedMessageLite$MethodToInvoke = new int[GeneratedMessageLite.MethodToInvoke.values().length];

    static {
        try {
            // Each assignment has its own try block, so a NoSuchFieldError here still lets the
            // later slots be filled.
            $SwitchMap$com$tencent$cloud$ai$protobuf$GeneratedMessageLite$MethodToInvoke[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$cloud$ai$protobuf$GeneratedMessageLite$MethodToInvoke[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$cloud$ai$protobuf$GeneratedMessageLite$MethodToInvoke[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$cloud$ai$protobuf$GeneratedMessageLite$MethodToInvoke[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$cloud$ai$protobuf$GeneratedMessageLite$MethodToInvoke[6] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$tencent$cloud$ai$protobuf$GeneratedMessageLite$MethodToInvoke[0] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            // Last slot set; labels 1 to 7 each appear exactly once across the table.
            $SwitchMap$com$tencent$cloud$ai$protobuf$GeneratedMessageLite$MethodToInvoke[1] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
