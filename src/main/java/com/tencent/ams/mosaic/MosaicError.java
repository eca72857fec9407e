/*
 * Integer error codes 1001 to 1011, grouped by two @IntDef annotations into engine-creation and
 * view-creation failure reasons for lint checks.
 */
package com.tencent.ams.mosaic;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MosaicError {

    public static final int NULL_CONTEXT = 1001;
    public static final int EMPTY_COMMON_JS = 1002;
    public static final int EVALUATE_COMMON_JS_FAILED = 1003;
    public static final int JS_RENDER_FAILED = 1004;
    public static final int INVALID_TEMPLATE = 1005;
    public static final int JS_ENGINE_CREATE_FAILED = 1006;
    public static final int NULL_PARAMS_GETTER = 1007;
    public static final int NO_JS_ENGINE = 1008;
    public static final int SO_LOAD_FAIL = 1009;
    public static final int SO_VERSION_LOW = 1010;
    public static final int MOSAIC_VIEW_CREATE_FAIL = 1011;

    /**
     * Five codes, 1006 to 1010; NULL_PARAMS_GETTER also appears in the view set, so that one value
     * is valid for both.
     */
    @IntDef({
            JS_ENGINE_CREATE_FAILED,
            NULL_PARAMS_GETTER,
            NO_JS_ENGINE,
            SO_LOAD_FAIL,
            SO_VERSION_LOW
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface MosaicEngineCreateFailReason {

    }

    /**
     * The codes outside the engine set plus NULL_PARAMS_GETTER; with SOURCE retention neither
     * annotation exists in compiled classes, so nothing checks codes at runtime.
     */
    @IntDef({
            NULL_CONTEXT,
            EMPTY_COMMON_JS,
            EVALUATE_COMMON_JS_FAILED,
            JS_RENDER_FAILED,
            NULL_PARAMS_GETTER,
            INVALID_TEMPLATE,
            MOSAIC_VIEW_CREATE_FAIL
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface MosaicViewCreateFailReason {

    }

}
