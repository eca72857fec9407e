package com.qq.e.comm.plugin.tangramrewardvideo;

/**
 * Built-in images of the reward pages, as base64 PNG data for BitmapUtil.decodeBitmap: plain
 * placeholders (one solid shape each).
 */
public class ImageAssets {

    /** The "ad" logo of the end card: a grey 32x16 tag. */
    public static final String imageDataOne = "iVBORw0KGgoAAAANSUhEUgAAACAAAAAQCAYAAAB3AH1ZAAAAI0lEQVR4nGNoaGj4P5CYYdQBow4YdcCoA0YdMOqAUQcMtAMAqOH+PWNtGQYAAAAASUVORK5CYII=";

    /** One rating star of the end card: an amber 12x12 square. */
    public static final String imageDataTwo = "iVBORw0KGgoAAAANSUhEUgAAAAwAAAAMCAYAAABWdVznAAAAFklEQVR4nGP4f5D9PymYYVTDqAbsGAD5so9waym3rQAAAABJRU5ErkJggg==";
}
