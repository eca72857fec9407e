/*
 * A video player contract driven by the full-screen interstitial delegate, which supplies the URL,
 * container and listener, forwards pause, resume and release from the activity lifecycle, and asks
 * canExit before leaving on back.
 */
package com.qq.e.comm.plugin.nativeexpress.intersitial2.fullscreen.video;

import android.view.ViewGroup;

import com.qq.e.comm.plugin.base.media.video.GDTVideoView;

public abstract interface VideoController
{
  public abstract void setVideoUrl(String videoUrl);

  public abstract void setContainer(ViewGroup container);

  public abstract void setListener(InterstitialFSVideoView.VideoListener listener);

  public abstract void pause();

  public abstract void resume();

  public abstract boolean canExit();

  public abstract void release();

  public abstract GDTVideoView getVideoView();
}
