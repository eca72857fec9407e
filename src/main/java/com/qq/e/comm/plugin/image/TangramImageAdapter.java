package com.qq.e.comm.plugin.image;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.plugin.base.media.image.MediaImageView;
import com.qq.e.comm.plugin.base.media.image.MediaImageLoader;
import com.qq.e.comm.plugin.base.media.image.ImageLoadCallback;
import com.tencent.ad.tangram.image.AdImageViewAdapter;
import com.tencent.ad.tangram.image.AdImageViewBuilder;

/**
* Adapts the Tangram image view builder to the SDK's own image view and image loader.
*/
public class TangramImageAdapter implements AdImageViewAdapter {

  public static class LoadingListener implements ImageLoadCallback {

    private AdImageViewBuilder.Params params;

    // Constructor for loading listener
    public LoadingListener(AdImageViewBuilder.Params params) {
      this.params = params;
    }

    // Callback for loading complete
    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap, Movie movie) {
      // Both the callback holder and its referent may be null; then the result is dropped without
      // notice.
      if (this.params.callback != null && this.params.callback.get() != null) {
        this.params.callback.get().onStopLoad(true);
      }
    }

    // Callback for loading status
    @Override
    public void onLoadingStatus(String url, boolean isStart) {
    }

    // Callback for loading failed
    @Override
    public void onLoadingFailed(String url, View view, int errorCode) {
      // Same null guard as on success; a failure reports false so the caller can stop its loading
      // state.
      if (this.params.callback != null && this.params.callback.get() != null) {
        this.params.callback.get().onStopLoad(false);
      }
    }
  }

  // Method for building image view
  @Override
  public View buildImageView(AdImageViewBuilder.Params params) {
    if (params == null) {
      return null;
    }
    // Without a context or URL no load starts, so the callback never hears onStopLoad at all.
    if (params.context == null || TextUtils.isEmpty(params.url)) {
      return null;
    }
    MediaImageView view = new MediaImageView(params.context.get());
    LoadingListener loadingListener = new LoadingListener(params);
    // The Gaussian-blur path exists only in this overload; the buffer overload below always uses
    // the plain load.
    if (params.isHitImageExp) {
      MediaImageLoader.getInstance().loadImageWithGaussian(params.url, params.gaussianUrl, params.isOnlyLoadGaussianUrl, view, loadingListener);
    } else {
      MediaImageLoader.getInstance().loadImage(params.url, view, loadingListener);
    }
    return view;
  }

  // Method for loading the image into the given view, or into a new one when it is null
  @Override
  public void buildImageView(AdImageViewBuilder.Params params, View buffer) {
    if (params == null) {
      return;
    }
    if (params.context == null || TextUtils.isEmpty(params.url)) {
      return;
    }
    // A passed buffer is reused and must be a MediaImageView, because the load call casts it.
    View view = buffer;
    if (buffer == null) {
      view = new MediaImageView(params.context.get());
    }
    LoadingListener loadingListener = new LoadingListener(params);
    MediaImageLoader.getInstance().loadImage(params.url, (MediaImageView) view, loadingListener);
  }
}
