package com.tencent.ams.fusion.widget.alphaplayer;

public class PlayInfo {
    public void setFormatType(int p0) {}
    public void setLoopPlay(boolean p0) {}
    public void setVideoPath(java.lang.String p0) {}
}
