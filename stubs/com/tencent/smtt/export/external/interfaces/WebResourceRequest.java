// Stand-in for the X5 (TBS) web SDK's WebResourceRequest (outside code, not part of this source): a request a page made.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
