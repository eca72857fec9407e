/*
 * Loads images for the dynamic splash layer from files already on disk, preferring the ad's own
 * stored image and falling back to the dynamic SDK's preload folder. Both listener flavours go
 * through doLoadImage, which builds an ImageLoadRequest, attaches a callback and submits it to the
 * shared MediaImageLoader. On completion an animated PNG file becomes a looping drawable, and
 * other images are passed on as the decoded bitmap. Every outcome is reported with its elapsed
 * time through reportLoadFinish.
 */
package com.qq.e.comm.plugin.tangramsplash.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.media.image.ImageLoadCallback;
import com.qq.e.comm.plugin.base.media.image.ImageLoadRequest;
import com.qq.e.comm.plugin.base.media.image.MediaImageLoader;
import com.qq.ads.comm.plugin.tangramsplash.report.SplashMetricReporter;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.utils.FusionFileUtil;
import com.tencent.ams.fusion.widget.apng.APNGDrawable;
import com.tencent.ams.fusion.widget.apng.decode.APNGDecoder;
import com.tencent.ams.fusion.widget.apng.decode.APNGParser;
import com.tencent.ams.fusion.widget.apng.frame.animation.FrameAnimationDrawable;
import com.tencent.ams.fusion.widget.apng.frame.animation.loader.FileLoader;
import com.tencent.ams.mosaic.MosaicConfig;
import com.tencent.ams.mosaic.utils.MosaicUtils;

import java.io.File;

public class DynamicImageLoader implements MosaicConfig.ImageLoaderV2 {
    private final String posId;

    public DynamicImageLoader(String pid) {
        this.posId = pid;
    }

    @Override
    public void loadImage(final String url, final MosaicConfig.ImageLoader.ImageLoadListener
            listener) {
       doLoadImage(url, listener);
    }

    private void doLoadImage(final String url, final MosaicConfig.ImageLoader.ImageLoadListener
            listener) {
        try {
            SplashMetricReporter.reportSplashPosEnd(posId);
            // uptimeMillis keeps the measured load time unaffected by wall-clock changes.
            final long startTime = SystemClock.uptimeMillis();
            GDTLogger.i("SplashAdDynamicImageLoader loadImage begin:" + url);
            final ImageLoadRequest.Builder request = new ImageLoadRequest.Builder();
            request.url = url;
            // The ad's own stored file wins when it exists; otherwise the preload-folder file is
            // assigned even if it is absent, and the check below handles that case.
            File imageFile = DynamicImageFileUtil.getImageFile(1, posId, url);
            if (imageFile.exists()) {
                GDTLogger.i("SplashAdDynamicImageLoader loadImage exist:" + imageFile.getAbsolutePath());
                request.localFile = imageFile;
            } else {
                // fall back to the file preloaded by the dynamic SDK, named by the url's md5
                String dskFileName = MosaicUtils.toMd5(url);
                GDTLogger.i("SplashAdDynamicImageLoader  dskFileName:" + dskFileName);
                File dsdkFile = new File(getPreloadPath(GDTADManager.getInstance().getAppContext()),
                        dskFileName);
                GDTLogger.i("SplashAdDynamicImageLoader  dsdkFile exist:" + dsdkFile.exists() +
                        " path:" + dsdkFile.getAbsolutePath());
                request.localFile = dsdkFile;
            }
            // A missing local file is not fatal. V2 listeners hear onLoadFailed(-100) at once, yet
            // the request still goes out with a cache directory set, so the same listener may
            // later receive onLoadFinish as well.
            if (request.localFile != null && !request.localFile.exists()) {
                if (listener instanceof MosaicConfig.ImageLoaderV2.ImageLoadListenerV2) {
                    ((MosaicConfig.ImageLoaderV2.ImageLoadListenerV2) listener).onLoadFailed(-100);
                    SplashMetricReporter.reportSplashDisplayStart(posId);
                }
                File cacheFilePath = FusionFileUtil.getFusionPrivateResourceDir(1);
                // An empty cache path is used when the fusion resource directory is unavailable.
                String filePath = "";
                if (cacheFilePath != null) {
                    filePath = cacheFilePath.getAbsolutePath();
                }
                GDTLogger.e("SplashAdDynamicImageLoader imageFile not found set cache path :" + filePath);
                request.cachePath = filePath;
            }
            request.callback = new ImageLoadCallback() {

                @Override
                public void onLoadingComplete(String imageUrl, View view, Bitmap loadedImage, Movie
                        movie) {
                    GDTLogger.d("SplashAdDynamicImageLoader onLoadingComplete, " + imageUrl);
                    try {
                        // The local file decides the format, not the decoded result. An APNG file
                        // yields an APNGDrawable looping without limit (-1) instead of the static
                        // bitmap, and if parsing throws, the bitmap is reported instead.
                        if (request.localFile != null &&
                                APNGParser.isAPNG(request.localFile.getAbsolutePath())) {
                            GDTLogger.i("SplashAdDynamicImageLoader onLoadingComplete isAPNG");
                            FileLoader loader = new FileLoader(request.localFile.getAbsolutePath());
                            FrameAnimationDrawable<APNGDecoder> drawable = new APNGDrawable(loader);
                            drawable.setLoopLimit(-1);
                            reportLoadFinish(listener, drawable, SystemClock.uptimeMillis() -
                                    startTime, 0);
                            return;
                        }
                    } catch (Throwable throwable) {
                        GDTLogger.e("SplashAdDynamicImageLoader  apng decode fail");
                    }
                    reportLoadFinish(listener, loadedImage,
                            SystemClock.uptimeMillis() - startTime, 0);
                }

                @Override
                public void onLoadingFailed(String imageUrl, View view, int faileCode) {
                    GDTLogger.e("SplashAdDynamicImageLoader onLoadingFailed, " + imageUrl + " " +
                            "errorCode " + faileCode);
                    reportLoadFinish(listener, null, SystemClock.uptimeMillis() - startTime,
                            faileCode);
                }

                @Override
                public void onLoadingStatus(String url, boolean isStart) {
                    GDTLogger.d("SplashAdDynamicImageLoader onLoadingStatus, " + isStart);

                }
            };
            MediaImageLoader.getInstance().load(request);
            // onLoadStart is sent only after the request has been handed to the loader.
            if (listener != null) {
                listener.onLoadStart();
            }
        } catch (Throwable e) {
            GDTLogger.e("SplashAdDynamicImageLoader  loadImage error :", e);
        }
    }

    @Override
    public void loadImage(String url, MosaicConfig.ImageLoaderV2.ImageLoadListenerV2 listener) {
        doLoadImage(url, listener);
    }

    private void reportLoadFinish(MosaicConfig.ImageLoader.ImageLoadListener listener, Object image, long
            costTime, int errorCode) {
        // Success is judged only by a non-null image; failures pass their loader error code, and
        // successes pass 0.
        SplashMetricReporter.reportSplashLoadResult(posId, image != null, costTime, errorCode);
        if (listener != null) {
            listener.onLoadFinish(image);
        }
    }

    /**
     * Returns the preload folder under the app's files directory, or null when the context or
     * files directory is missing; a null parent makes the fallback File resolve to the bare MD5
     * name.
     */
    private String getPreloadPath(Context context) {
        if (context == null) {
            return null;
        }
        File fileDir = context.getFilesDir();
        return fileDir != null ? new File(fileDir, MosaicConfig.getInstance()
                .getPreloadResourcePath()).getAbsolutePath() : null;
    }
}
