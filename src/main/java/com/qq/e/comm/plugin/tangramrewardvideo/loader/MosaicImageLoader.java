package com.qq.e.comm.plugin.tangramrewardvideo.loader;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.plugin.base.media.image.ImageLoadCallback;
import com.qq.e.comm.plugin.base.media.image.ImageLoadRequest;
import com.qq.e.comm.plugin.base.media.image.MediaImageLoader;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.util.BitmapUtils;
import com.qq.e.comm.plugin.util.ImageCacheUtil;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.apng.APNGDrawable;
import com.tencent.ams.fusion.widget.apng.decode.APNGDecoder;
import com.tencent.ams.fusion.widget.apng.decode.APNGParser;
import com.tencent.ams.fusion.widget.apng.frame.animation.FrameAnimationDrawable;
import com.tencent.ams.fusion.widget.apng.frame.animation.loader.FileLoader;
import com.tencent.ams.mosaic.MosaicConfig;

import java.io.File;

public class MosaicImageLoader implements MosaicConfig.ImageLoader {

    /**
     * One "reward" CloudLogger shared by all instances, also reachable through getLogger.
     */
    private static final CloudLogger logger = CloudLogger.of("reward");

    @Override
    public void loadImage(String imageUrl, ImageLoadListener imageLoadListener) {
        // Without a listener no result could be delivered, so no load is started.
        if (null == imageLoadListener) {
            GDTLogger.e("MosaicImageLoader:  [loadImage] imageLoadListener is null");
            return;
        }
        if (SwitchConfig.getSwitch("rewardMosaicEnableImageLoaderHandleLocalFile", 1, 1)
                && imageUrl.startsWith("file://")) {
            imageLoadListener.onLoadStart();
            Bitmap bitmap = null;
            try {
                File file = new File(imageUrl.replace("file://", ""));
                bitmap = BitmapUtils.decodeFile(file, null);
            } catch (Throwable throwable) {
                GDTLogger.e("MosaicImageLoader:  decodeBitmapFromFile error: " + throwable.getMessage(), throwable);
            }
            // A decode error leaves bitmap null, so the listener is still finished, with null.
            imageLoadListener.onLoadFinish(bitmap);
            return;
        }
        ImageLoadRequest.Builder builder = new ImageLoadRequest.Builder();
        builder.url = imageUrl;
        builder.callback = new ImageLoadCallback() {
            @Override
            public void onLoadingStatus(String imageUri, boolean isCache) {
                GDTLogger.d("MosaicImageLoader:  onLoadingStatus, cacheHit: " + isCache);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap, Movie gifmovie) {
                getLogger().log("MosaicImageLoader:  onLoadingComplete, imageUri: " + imageUri);
                try {
                    // Looks for the loaded file in the image cache directory, under the name
                    // FileUtil.getFileName gives for the URI, and tests that file for APNG format.
                    File cacheDir = ImageCacheUtil.getCacheDir();
                    String savePath = FileUtil.getFileName(imageUri);
                    String absolutePath = new File(cacheDir, savePath).getAbsolutePath();
                    if (!TextUtils.isEmpty(absolutePath) && APNGParser.isAPNG(absolutePath)) {
                        GDTLogger.i("MosaicImageLoader:  onLoadingComplete isAPNG");
                        FileLoader fileLoader = new FileLoader(absolutePath);
                        FrameAnimationDrawable<APNGDecoder> apngDrawable = new APNGDrawable(fileLoader);
                        apngDrawable.setLoopLimit(-1);
                        imageLoadListener.onLoadFinish(apngDrawable);
                        return;
                    }
                } catch (Throwable t) {
                    // Any error during the APNG check falls through to delivering the plain
                    // bitmap.
                    getLogger().logError("MosaicImageLoader:  ", t);
                }
                imageLoadListener.onLoadFinish(loadedBitmap);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, int errorCode) {
                getLogger()
                        .logError("MosaicImageLoader:  onLoadingFailed, " + imageUri + " errorCode " + errorCode);
                // A failed load is reported as a finish with a null image, not as a separate error
                // call.
                imageLoadListener.onLoadFinish(null);
            }
        };
        // onLoadStart is sent before the request starts, so it precedes any completion callback,
        // even one delivered straight from cache.
        imageLoadListener.onLoadStart();
        MediaImageLoader.getInstance().load(builder);
    }

    public static CloudLogger getLogger() {
        return logger;
    }
}
