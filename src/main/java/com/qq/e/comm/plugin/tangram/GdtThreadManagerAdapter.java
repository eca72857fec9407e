package com.qq.e.comm.plugin.tangram;

public class GdtThreadManagerAdapter extends com.tencent.ad.tangram.thread.AdThreadManagerAdapter {
}
