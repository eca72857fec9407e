package com.tencent.ams.fusion.widget.flip;

public class FlipView {
    public void pause() {}
    public void resume() {}
}
