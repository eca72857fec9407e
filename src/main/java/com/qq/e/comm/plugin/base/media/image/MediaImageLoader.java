package com.qq.e.comm.plugin.base.media.image;

public class MediaImageLoader {
    public static com.qq.e.comm.plugin.base.media.image.MediaImageLoader getInstance() { return null; }
    public void load(java.lang.Object p0) {}
    public boolean load(java.lang.Object p0, com.qq.e.comm.plugin.base.widget.RoundImageView p1, com.qq.e.comm.plugin.base.media.image.ImageLoadCallback p2) { return false; }
    public void load(java.lang.String p0, android.widget.ImageView p1) {}
    public boolean loadImage(java.lang.Object p0, android.widget.ImageView p1, com.qq.e.comm.plugin.base.media.image.ImageLoadCallback p2) { return false; }
    public boolean loadImage(java.lang.String p0, android.widget.ImageView p1, com.qq.e.comm.plugin.base.media.image.ImageLoadCallback p2) { return false; }
    public void loadImage(java.lang.String p0, com.qq.e.comm.plugin.base.widget.RoundCornerImageView p1) {}
}
