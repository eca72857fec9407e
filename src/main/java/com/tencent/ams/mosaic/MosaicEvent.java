/*
 * Holds one callback event raised inside the engine: a required string key naming the event, an
 * optional message and an optional parameter map. The public constants name the event kinds, the
 * entry names used in the parameter map, and integer error codes. Each constructor sets the key,
 * then fills the message and parameters in its own way, so either may be left null.
 */
package com.tencent.ams.mosaic;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * 引擎内部产生的回调事件
 */
public class MosaicEvent {

    /**
     * 事件类型
     */
    public static final String KEY_IMAGE_COMPONENT_SET_IMAGE_BITMAP = "imageComponentSetImageBitmap";
    public static final String KEY_IMAGE_COMPONENT_ON_FIRST_DRAW = "imageComponentOnFirstDraw";
    public static final String KEY_IMAGE_COMPONENT_ON_FIRST_DRAW_WITH_CONTENT = "imageComponentOnFirstDrawWithContent";
    public static final String KEY_COMPONENT_ON_CLICK = "componentOnClick";
    public static final String KEY_COMPONENT_ON_FOCUS_CHANGE = "componentOnFocusChange";
    public static final String KEY_ON_SWITCH_FOREGROUND = "onSwitchForeground";
    public static final String KEY_ON_SWITCH_BACKGROUND = "onSwitchBackground";
    public static final String KEY_ON_ACTIVITY_DESTROYED = "onActivityDestroyed";
    public static final String KEY_ON_VIDEO_SWITCH_TO_FULL_SCREEN = "onVideoSwitchToFullscreen";
    public static final String KEY_ON_VIDEO_SWITCH_TO_SMALL_SCREEN = "onVideoSwitchToSmallScreen";

    // Mosaic引擎初始化失败回调 KEY
    public static final String KEY_ON_JS_ENGINE_INIT_FAILED = "onJsEngineInitFailed";
    // Mosaic注入参数失败回调 KEY
    public static final String KEY_ON_INJECT_PROP_FAILED = "onInjectPropFailed";
    // Mosaic执行JS脚本失败回调 KEY
    public static final String KEY_ON_JS_EVALUATE_FAILED = "onJsEvaluateFailed";
    // Mosaic调用JS函数失败回调 KEY
    public static final String KEY_ON_CALL_JS_FUNCTION_FAILED = "onCallJsFunctionFailed";
    // 引擎JS回调参数 KEY
    public static final String KEY_EVENT_EXCEPTION = "exception";
    /**
     * Entry names for the parameter map; this class itself reads only KEY_EVENT_MSG, in the map
     * constructor.
     */
    public static final String KEY_EVENT_ERROR_TYPE = "errorType";
    public static final String KEY_EVENT_MSG = "msg";
    public static final String KEY_EVENT_PARAM_VALUE = "paramValue";
    public static final String KEY_EVENT_HAS_FOCUS = "hasFocus";

    // 引擎回调错误码
    public static final int ERROR_TYPE_INIT_ENGINE = 1;
    public static final int ERROR_TYPE_INJECT_PROPERTY = 2;
    public static final int ERROR_TYPE_EVALUATE_FILE = 3;
    public static final int ERROR_TYPE_CALL_FUNCTION = 4;

    /**
     * Final and set by every constructor; mEventMsg and mEventParams stay null when a constructor
     * does not assign them.
     */
    private final String mEventKey;
    private String mEventMsg;
    private Map<String, Object> mEventParams;

    public MosaicEvent(String key) {
        // Delegates with an empty message, so getEventMsg returns "" rather than null, while
        // mEventParams stays null.
        this(key, "");
    }

    public MosaicEvent(String key, String msg) {
        mEventKey = key;
        mEventMsg = msg;
    }

    /**
     * Stores the given map reference as is and copies its "msg" entry into mEventMsg only when
     * that entry is a String; for example {"msg": 5} or a null map leaves mEventMsg null.
     */
    public MosaicEvent(String key, Map<String, Object> params) {
        mEventKey = key;
        mEventParams = params;
        if (mEventParams != null) {
            Object msg = mEventParams.get(KEY_EVENT_MSG);
            if (msg instanceof String) {
                mEventMsg = (String) msg;
            }
        }
    }

    public String getEventKey() {
        return mEventKey;
    }

    public String getEventMsg() {
        return mEventMsg;
    }

    /**
     * Returns the stored map itself, which is null unless the map constructor received one.
     */
    public Map<String, Object> getEventParams() {
        return mEventParams;
    }

    @NonNull
    @Override
    public String toString() {
        // String concatenation prints any null field as "null".
        return "MosaicEvent{" +
                "mEventKey='" + mEventKey + '\'' +
                ", mEventMsg='" + mEventMsg + '\'' +
                ", mEventParams=" + mEventParams +
                '}';
    }
}
