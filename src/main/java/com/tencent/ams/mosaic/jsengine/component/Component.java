package com.tencent.ams.mosaic.jsengine.component;

import android.view.View;

/**
 * A native view behind one node of a Mosaic page.
 */
public interface Component {
    View getView();
}
