package com.tencent.ams.fusion.widget.tma.slidecalculate;

public class SlideConfig {
    public static class Builder {
    }
}
