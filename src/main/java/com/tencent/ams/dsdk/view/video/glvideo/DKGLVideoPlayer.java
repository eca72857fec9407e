package com.tencent.ams.dsdk.view.video.glvideo;

import com.tencent.ams.dsdk.view.video.DKVideoPlayer;

/**
 * A video player view drawing through OpenGL, which the host may give a dynamic page; it also takes
 * the video's frame format.
 */
public interface DKGLVideoPlayer extends DKVideoPlayer {
    void setFormatType(int formatType);
}
