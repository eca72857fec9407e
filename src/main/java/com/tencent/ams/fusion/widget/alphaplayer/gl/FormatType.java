package com.tencent.ams.fusion.widget.alphaplayer.gl;

/**
 * How an alpha video's frame holds colour and alpha: side by side in equal halves (ALIGNED), or the
 * alpha part packed smaller beside the colour part (COMPRESS).
 */
public enum FormatType {
    ALIGNED,
    COMPRESS
}
