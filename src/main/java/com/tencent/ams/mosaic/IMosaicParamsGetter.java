/*
 * Supplies the template, root view size and JS engine; isRequiredTemplate returns true unless an
 * implementation overrides it.
 */
package com.tencent.ams.mosaic;

import com.tencent.ams.mosaic.jsengine.JSEngine;

public interface IMosaicParamsGetter {

    MosaicTemplate getTemplate();

    int getRootViewWidth();

    int getRootViewHeight();

    JSEngine getJSEngine();

    default boolean isRequiredTemplate() {
        return true;
    }

}
