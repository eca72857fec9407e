// Stand-in for the Tangram ad library's log (outside code, not part of this source): error lines go to the Android log.
package com.tencent.ad.tangram.log;

import android.util.Log;

public class AdLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
