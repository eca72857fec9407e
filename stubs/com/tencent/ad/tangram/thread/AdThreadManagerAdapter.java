// Stand-in for the outside SDK class com.tencent.ad.tangram.thread.AdThreadManagerAdapter (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.thread;

public class AdThreadManagerAdapter {
}
