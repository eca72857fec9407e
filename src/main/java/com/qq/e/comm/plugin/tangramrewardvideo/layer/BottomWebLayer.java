package com.qq.e.comm.plugin.tangramrewardvideo.layer;

public class BottomWebLayer {
    public int getPageCount() { return 0; }
    public boolean isLoadFinished() { return false; }
    public boolean isShowing() { return false; }
}
