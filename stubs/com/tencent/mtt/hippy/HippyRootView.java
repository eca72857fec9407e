// Stand-in for the Hippy engine (com.tencent.mtt.hippy, outside code): the root view a Hippy page is drawn in; its view id is the page's instance id.
package com.tencent.mtt.hippy;

import android.content.Context;
import android.widget.FrameLayout;

public class HippyRootView extends FrameLayout {
    public HippyRootView(Context context) {
        super(context);
    }
}
