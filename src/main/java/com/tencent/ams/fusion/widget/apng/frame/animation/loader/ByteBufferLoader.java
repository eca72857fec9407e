package com.tencent.ams.fusion.widget.apng.frame.animation.loader;

public class ByteBufferLoader {
    public java.nio.ByteBuffer getByteBuffer() { return null; }
}
