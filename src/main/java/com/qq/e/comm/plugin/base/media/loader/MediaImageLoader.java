package com.qq.e.comm.plugin.base.media.loader;

public class MediaImageLoader {
    public static com.qq.e.comm.plugin.base.media.loader.MediaImageLoader getInstance() { return null; }
    public boolean load(java.lang.Object p0, android.widget.ImageView p1, com.qq.e.comm.plugin.base.media.loader.ImageLoadCallback p2) { return false; }
}
