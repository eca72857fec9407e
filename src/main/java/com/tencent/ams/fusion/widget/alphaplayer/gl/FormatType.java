package com.tencent.ams.fusion.widget.alphaplayer.gl;

public class FormatType {
    public static final int ALIGNED = 7287;
    public static final int COMPRESS = 4497;
}
