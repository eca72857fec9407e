package com.qq.e.comm.plugin.base.media.image;

public interface ImageLoader {
    static com.qq.e.comm.plugin.base.media.image.ImageLoader getInstance() { return null; }
    default void load(java.lang.String p0, android.widget.ImageView p1) {}
}
