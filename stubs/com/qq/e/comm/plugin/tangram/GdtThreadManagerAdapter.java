// Stand-in for the ad SDK's thread adapter of the Tangram library (the SDK engine, not part of this source): the library stand-in asks it nothing.
package com.qq.e.comm.plugin.tangram;

import com.tencent.ad.tangram.thread.AdThreadManagerAdapter;

public class GdtThreadManagerAdapter extends AdThreadManagerAdapter {
}
