// Stand-in for the Hippy engine (com.tencent.mtt.hippy, outside code): makes and updates one kind of native view for Hippy pages.
package com.tencent.mtt.hippy.uimanager;

import android.content.Context;
import android.view.View;

public abstract class HippyViewController<T extends View> {
    protected abstract View createViewImpl(Context context);
}
