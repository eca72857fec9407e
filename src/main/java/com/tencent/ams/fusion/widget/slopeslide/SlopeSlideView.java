package com.tencent.ams.fusion.widget.slopeslide;

public class SlopeSlideView {
    public void pauseAnimation() {}
    public void resumeAnimation() {}
}
