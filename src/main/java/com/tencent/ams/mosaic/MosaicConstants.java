/*
 * Groups the string names shared between native code and JS: properties native code sets on the JS
 * side, JS functions native code calls, and two plain string constants. Both nested annotations
 * are @StringDef types, so lint can flag a String marked with them that is not one of the listed
 * names; with CLASS retention they add no runtime check.
 */
package com.tencent.ams.mosaic;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MosaicConstants {

    /**
     * props/properties that native set to js
     */
    @StringDef({
            JsProperty.PROP_ENV,
            JsProperty.PROP_NATIVE_BRIDGE,
            JsProperty.PROP_NATIVE_UTILS,
            JsProperty.PROP_COMPONENT_FACTORY,
            JsProperty.PROP_EVENT_CENTER,
            JsProperty.PROP_CONTROLS,
            JsProperty.PROP_CONSOLE,
            JsProperty.PROP_ROOT_VIEW,
            JsProperty.PROP_SENSOR_FACTORY,
            JsProperty.PROP_ANIMATION_FACTORY,
            JsProperty.PROP_THREAD,
            JsProperty.PROP_DOWNLOAD_MANAGER,
            JsProperty.PROP_FILE_MANAGER,
            JsProperty.PROP_HTTP,
            JsProperty.PROP_APP_MANAGER,
            JsProperty.PROP_WX_MANAGER,
            JsProperty.APP_RESOURCE,
    })
    @Retention(RetentionPolicy.CLASS)
    public @interface JsProperty {

        // The annotation's list above names all 17 of these constants, so a new property needs an
        // entry in both places or lint will flag its uses.
        String PROP_ENV = "env";
        String PROP_NATIVE_BRIDGE = "nativeBridge";
        String PROP_NATIVE_UTILS = "nativeUtils";
        String PROP_COMPONENT_FACTORY = "componentFactory";
        String PROP_EVENT_CENTER = "eventCenter";
        String PROP_CONTROLS = "controls";
        String PROP_CONSOLE = "console";
        String PROP_ROOT_VIEW = "rootView";
        String PROP_SENSOR_FACTORY = "sensorFactory";
        String PROP_ANIMATION_FACTORY = "animationFactory";
        String PROP_THREAD = "thread";
        String PROP_DOWNLOAD_MANAGER = "downloadManager";
        String PROP_FILE_MANAGER = "fileManager";
        String PROP_HTTP = "http";
        String PROP_APP_MANAGER = "appManager";
        String PROP_WX_MANAGER = "wxManager";
        String APP_RESOURCE = "appResource";

    }

    /**
     * Native -> Js
     */
    @StringDef({
            JsFunction.FUNC_ON_AD_DATA_UPDATE,
            JsFunction.FUNC_ON_TEMPLATE_UPDATE,
            JsFunction.FUNC_ON_SIZE_CHANGED,
            JsFunction.FUNC_ON_ORIENTATION_CHANGED,
            JsFunction.FUNC_ON_SWITCH_FOREGROUND,
            JsFunction.FUNC_ON_SWITCH_BACKGROUND,
            JsFunction.FUNC_ON_PAGE_APPEAR,
            JsFunction.FUNC_ON_PAGE_DISAPPEAR,
            JsFunction.FUNC_ON_DESTROY,
    })
    @Retention(RetentionPolicy.CLASS)
    public @interface JsFunction {

        // Same rule as JsProperty: all 9 names are listed in the annotation, and a new callback
        // needs an entry in both places.
        String FUNC_ON_AD_DATA_UPDATE = "onAdDataUpdate";
        String FUNC_ON_TEMPLATE_UPDATE = "onTemplateUpdate";
        String FUNC_ON_SIZE_CHANGED = "onSizeChanged";
        String FUNC_ON_ORIENTATION_CHANGED = "onOrientationChanged";
        String FUNC_ON_SWITCH_FOREGROUND = "onSwitchForeground";
        String FUNC_ON_SWITCH_BACKGROUND = "onSwitchBackground";
        String FUNC_ON_PAGE_APPEAR = "onPageAppear";
        String FUNC_ON_PAGE_DISAPPEAR = "onPageDisappear";
        String FUNC_ON_DESTROY = "onDestroy";

    }

    public static final String SPLIT_TAG = "[|]";

    /**
     * Ends with a space, so text appended directly to it stays separated from the prefix.
     */
    public static final String MOSAIC_PERFORMANCE_PREFIX = "mosaic_performance ";

}
