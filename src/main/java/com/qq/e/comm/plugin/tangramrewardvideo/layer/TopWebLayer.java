package com.qq.e.comm.plugin.tangramrewardvideo.layer;

public class TopWebLayer {
    public int getPageCount() { return 0; }
    public boolean isLoadFinished() { return false; }
}
