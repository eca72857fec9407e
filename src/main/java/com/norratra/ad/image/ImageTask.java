/*
 * Loads one image URL into an ImageView on an executor thread. loadImage first tries to decode a
 * cached copy through GifUtils, and on a miss calls downloadImage to fetch the bytes, write them
 * to disk and decode them. Outcomes go to the ImageLoadingDispatcher, and any bitmap goes to a
 * SetBitmapTask posted through ExecutorUtils. When AVIF bytes cannot be decoded, tryFallback
 * rewrites the URL to WebP and loads it once on the same thread.
 */
package com.norratra.ad.image;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.widget.ImageView;

import com.norratra.ad.avif.AvifUtil;
import com.norratra.ad.core.KvStorage;
import com.norratra.ad.log2.CoreLog;
import com.norratra.ad.concurrent.ExecutorUtils;
import com.norratra.ad.storage.KvStorageManager;
import com.norratra.ad.util.FileUtils;
import com.norratra.ad.util.GifUtils;
import com.norratra.ad.util.MappedFileUtils;
import com.norratra.ad.util.NetworkUtils2;
import com.norratra.ad.util.RedirectUtils;
import kotlin.Lazy;
import kotlin.text.StringsKt;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ImageTask implements Runnable {
    /**
     * Set only when a cached copy decodes at the start of loadImage; every other onLoadingStatus
     * call therefore passes false.
     */
    public boolean completed;
    public final ImageLoadingDispatcher listenerWrapper;
    public final ImageView imageView;
    public boolean scaleToFit;

    public final String url;
    /**
     * Limits tryFallback to one downgrade per task, so a failing WebP load cannot trigger another.
     */
    public boolean fallbackTried;

    public ImageTask(String url, ImageView imageView, ImageLoadingListener imageLoadingListener) {
        this.completed = false;
        this.scaleToFit = true;
        this.fallbackTried = false;
        this.url = url;
        this.imageView = imageView;
        this.listenerWrapper = new ImageLoadingDispatcher(imageLoadingListener);
    }

    // Retries an AVIF image once as WebP when it could not be decoded (code 7).
    public final boolean tryFallback(int code, String url) {
        if (!this.fallbackTried && code == 7) {
            // For example, "a.jpg!avifOpt" becomes "a.jpg!webpOpt" and "?avif=1" becomes
            // "?webp=1".
            if (StringsKt.contains(url, "!avifOpt", false) || StringsKt.contains(url, "avif=", false)) {
                String replaceAll = StringsKt.replace(StringsKt.replace(url, "!avifOpt", "!webpOpt", false), "avif=", "webp=", false);
                KvStorage storage = KvStorageManager.getStorage("AvifChecker");
                Lazy<?> failureCountKey = AvifUtil.failureCountKey;
                // The persisted failure count is incremented before the rewrite is checked;
                // DowngradeReportTask reports this count.
                int failureCount = storage.getInt((String) failureCountKey.getValue(), 0) + 1;
                KvStorageManager.getStorage("AvifChecker").put((String) failureCountKey.getValue(), failureCount);
                CoreLog.info("ImageTask", "发起降级加载");
                if (replaceAll != url) {
                    this.fallbackTried = true;
                    this.listenerWrapper.onFormatDowngrade(url, replaceAll);
                    // The WebP URL loads synchronously here, and its own completion or failure is
                    // what reaches the listeners; returning true keeps loadImage from also
                    // reporting the AVIF failure.
                    loadImage(replaceAll);
                    FileUtils.deleteFileByPath(FileUtils.getImageFilePath(url));
                    return true;
                }
            }
        }
        return false;
    }

    public final void loadImage(String imageUrl) {
        ImageLoadResult imageLoadResult;
        Bitmap bitmap = null;
        CoreLog.debug("ImageTask", "run. imgUrl: " + imageUrl + " start");
        // Before any download, GifUtils is asked for a Movie and then a Bitmap for this URL;
        // either result counts as a cache hit.
        Movie movie = GifUtils.getMovie(imageUrl);
        if (movie == null) {
            bitmap = GifUtils.decodeBitmap(imageUrl, this.imageView);
        }
        if (movie != null || bitmap != null) {
            this.completed = true;
            this.listenerWrapper.onLoadingStatus(imageUrl, true);
            CoreLog.info("ImageTask", "run. imgUrl: " + imageUrl + " complete");
            // When only a Movie was found, bitmap stays null, and that null is what SetBitmapTask
            // and onLoadingComplete receive.
            ExecutorUtils.postInternal(new SetBitmapTask(this, bitmap), false);
            this.listenerWrapper.onLoadingComplete(imageUrl, this.imageView, bitmap);
            return;
        }
        this.listenerWrapper.onLoadingStatus(imageUrl, this.completed);
        try {
            imageLoadResult = downloadImage(imageUrl);
        } catch (Throwable throwable) {
            CoreLog.error("ImageTask", "get image error:" + throwable);
            String message = throwable.getMessage();
            this.listenerWrapper.onLoadingFailed(imageUrl, this.imageView, 4, message);
            return;
        }
        int code = imageLoadResult.getCode();
        Object loadedImage = imageLoadResult.getResult();
        // A non-zero code here is 6 or 7 from downloadImage; only 7 can be rescued by tryFallback.
        if (loadedImage == null && code != 0) {
            if (!tryFallback(code, imageUrl)) {
                this.listenerWrapper.onLoadingFailed(imageUrl, this.imageView, code, null);
                return;
            }
            return;
        }
        // Code 0 without an image is reported as code 3.
        if (loadedImage == null) {
            this.listenerWrapper.onLoadingFailed(imageUrl, this.imageView, 3, null);
            return;
        }
        Bitmap loadedBitmap = null;
        if (loadedImage instanceof Movie) {
            final Movie loadedMovie = (Movie) loadedImage;
        } else if (loadedImage instanceof Bitmap) {
            loadedBitmap = (Bitmap) loadedImage;
        }
        CoreLog.info("ImageTask", "run. imgUrl: " + imageUrl + " complete");
        ExecutorUtils.postInternal(new SetBitmapTask(this, loadedBitmap), false);
        this.listenerWrapper.onLoadingComplete(imageUrl, this.imageView, loadedBitmap);
    }

    @Override
    public void run() {
        loadImage(this.url);
    }

    public final ImageLoadResult downloadImage(String imageUrl) {
        HttpURLConnection httpURLConnection;
        try {
            httpURLConnection = (HttpURLConnection) new URL(imageUrl).openConnection();
        } catch (Throwable throwable) {
            // The IOException from openConnection leaves unwrapped and reaches loadImage's catch,
            // where it becomes code 4.
            throw sneakyThrow(throwable);
        }
        // The connect timeout is 5 s and each read may take 10 s; a timeout throws out of the
        // inner try.
        httpURLConnection.setConnectTimeout(5000);
        httpURLConnection.setReadTimeout(10000);
        ImageView imageView = this.imageView;
        boolean isAvifBuffer;
        Object result;
        Bitmap bitmap;
        try {
            try {
                CoreLog.debug("GifImageUtil", "#####Downloading Image##### " + imageUrl);
                long currentTimeMillis = System.currentTimeMillis();
                // The connection may be replaced by the one reached after redirects, and that is
                // the connection the finally block disconnects.
                httpURLConnection = RedirectUtils.followRedirects(httpURLConnection);
                InputStream inputStream = httpURLConnection.getInputStream();
                CoreLog.debug("GifImageUtil", "ImageTask#ImageConnectionTime=" + (System.currentTimeMillis() - currentTimeMillis) + "ms");
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
                // The shared 16 KiB buffer is taken with getAndSet(null) so two tasks never read
                // into the same array. A task that finds it empty allocates its own. The buffer is
                // returned after the loop, but not if the read throws.
                byte[] andSet = MappedFileUtils.bufferCache.getAndSet(null);
                if (andSet == null) {
                    andSet = new byte[16384];
                }
                while (true) {
                    int read = inputStream.read(andSet);
                    if (read < 0) {
                        break;
                    }
                    byteArrayOutputStream.write(andSet, 0, read);
                }
                MappedFileUtils.bufferCache.set(andSet);
                byte[] encoded = byteArrayOutputStream.toByteArray();
                // The whole download is copied into a direct buffer at position 0, used for the
                // AVIF check and disk caching.
                ByteBuffer byteBuffer = (ByteBuffer) ((Buffer) ByteBuffer.allocateDirect(encoded.length).put(encoded)).position(0);
                if (!byteBuffer.isDirect()) {
                    ByteBuffer allocateDirect = ByteBuffer.allocateDirect(byteBuffer.remaining());
                    allocateDirect.put(byteBuffer);
                    ((Buffer) allocateDirect).flip();
                    byteBuffer = allocateDirect;
                }
                // AVIF is detected from the raw bytes before decoding, so a failed decode can
                // later be marked as code 7.
                isAvifBuffer = AvifUtil.isAvifBuffer(byteBuffer);
                CoreLog.debug("GifImageUtil", "byteBuffer check is avif stream or no? " + isAvifBuffer);
                // Decoding reads the disk copy, trying a Movie first and a Bitmap only if that
                // fails; if caching fails, both stay null.
                if (GifUtils.cacheToDisk(imageUrl, byteBuffer)) {
                    CoreLog.info("GifImageUtil", " cacheToDisk return " + (System.currentTimeMillis() - currentTimeMillis) + "ms");
                    result = GifUtils.getMovie(imageUrl);
                    bitmap = result == null ? GifUtils.decodeBitmap(imageUrl, imageView) : null;
                    CoreLog.debug("GifImageUtil", " url: " + imageUrl + " is " + (result != null ? "gif" : "bitmap"));
                } else {
                    result = null;
                    bitmap = null;
                }
            } catch (Exception e) {
                CoreLog.debug("GifImageUtil", "getMovieOrBitmapException: " + e.getMessage());
                // Checked failures are rewrapped as unchecked exceptions, which loadImage turns
                // into code 4.
                throw new RuntimeException(e);
            }
        } finally {
            NetworkUtils2.safeDisconnect(httpURLConnection);
        }
        if (result == null) {
            result = bitmap;
        }
        // AVIF bytes that decode to nothing give (null, 7), any other failed download gives (null,
        // 6), and a Movie or Bitmap gives (result, 0).
        ImageLoadResult imageLoadResult = result == null ? new ImageLoadResult(null, isAvifBuffer ? 7 : 6) : new ImageLoadResult(result, 0);
        this.listenerWrapper.onLoadingStatus(imageUrl, this.completed);
        return imageLoadResult;
    }

    // Lets checked exceptions from opening the connection pass through undeclared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
