package com.tencent.ams.fusion.widget.olympic2024;

/** One page of the Olympic gallery: a picture shown for a while, or a video played to its end. */
public class GalleryItem {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    private final int mType;
    private final String mPath;
    private long mDurationMs = 3000L;

    public GalleryItem(int type, String path) {
        mType = type;
        mPath = path;
    }

    public int getType() {
        return mType;
    }

    /** Local file of the picture or the video. */
    public String getPath() {
        return mPath;
    }

    /** How long a picture stays before the next page. */
    public long getDurationMs() {
        return mDurationMs;
    }

    public void setDurationMs(long durationMs) {
        mDurationMs = durationMs;
    }
}
