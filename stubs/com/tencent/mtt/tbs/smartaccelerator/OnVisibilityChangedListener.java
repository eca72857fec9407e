// Stand-in for the X5 (TBS) smart accelerator SDK (com.tencent.mtt.tbs.smartaccelerator, outside code): told when the X5 web view's visibility changes.
package com.tencent.mtt.tbs.smartaccelerator;

import android.view.View;

public interface OnVisibilityChangedListener {
    void onVisibilityChanged(View changedView, int visibility);
}
