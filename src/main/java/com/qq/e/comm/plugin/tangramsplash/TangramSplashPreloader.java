package com.qq.e.comm.plugin.tangramsplash;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.ZipUtils;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.pi.TGSPPI;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.AdRequestInfo;
import com.qq.e.comm.plugin.base.ad.model.AdRequestModel;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.base.ad.request.AdLoader;
import com.qq.e.comm.plugin.base.ad.request.error.AdLoadException;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.download.DownloadListenerBase;
import com.qq.e.comm.plugin.download.DownloadManager;
import com.qq.e.comm.plugin.download.DownloadRequest;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveFileKeys;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdErrorConvertor;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.splash.SplashADPreloadListener;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The splash preloader the base factory hands out (getTangramSplashPreloader, run by
 * TGSplashPreloader): asks the ad server (AdLoader) for the placement's splash ads and stores their
 * material where the splash and its widgets read it (DynamicImageFileUtil): each picture (type 1)
 * under its url, each zip (a flip or twist widget's icon frames, the egg page; type 3) unpacked into
 * its folder, whose status file stands while it is unpacked. The listener hears onLoadSuccess (main
 * thread) once every download has ended, else the error of the load.
 */
public class TangramSplashPreloader implements TGSPPI {
    @Override
    public void preload(String appId, final String posId, LoadAdParams params, final SplashADPreloadListener listener) {
        AdRequestModel model = new AdRequestModel();
        model.setPosId(posId);
        model.setRequestMode(1);
        model.setAdType(AdType.SPLASH.getValue());
        model.setPreload(true);
        final AdRequestInfo info = new AdRequestInfo(UUID.randomUUID().toString(), AdType.SPLASH, posId);
        AdLoader.load(model, info, new AdLoader.AdLoadListener() {
            @Override
            public void onSuccess(JSONObject response) {
                List<AdData> ads = TangramSplashAdView.parseAds(response, posId, info.getRequestId());
                if (ads.isEmpty()) {
                    done(listener, new AdError(TangramSplashAdView.ERROR_NO_AD, "No ad",
                            TangramSplashAdView.serverCode(response, posId)));
                    return;
                }
                store(ads, listener);
            }

            @Override
            public void onFailure(AdLoadException e) {
                GDTLogger.w("splash preload failed", e);
                done(listener, AdErrorConvertor.formatErrorCode(e.getErrorCode()));
            }
        });
    }

    /** A material of an ad: its url and placement; zip: unpacked into its folder. */
    private static final class Material {
        final String posId;
        final String url;
        final boolean zip;
        final File file;

        Material(String posId, String url, boolean zip) {
            this.posId = posId;
            this.url = url;
            this.zip = zip;
            this.file = DynamicImageFileUtil.getImageFile(zip ? 3 : 1, posId, url);
        }

        boolean isStored() {
            if (!zip) {
                return file.isFile();
            }
            File status = DynamicImageFileUtil.getStatusFile(3, posId, url);
            return DynamicImageFileUtil.getUnzipDir(posId, url).isDirectory() && !status.exists();
        }

        /** Puts the downloaded copy in place; a zip is unpacked with its status file standing meanwhile. */
        void store(File downloaded) throws Exception {
            if (!downloaded.renameTo(file) || !zip) {
                return;
            }
            File status = DynamicImageFileUtil.getStatusFile(3, posId, url);
            status.createNewFile();
            ZipUtils.unzipFile(file, DynamicImageFileUtil.getUnzipDir(posId, url));
            status.delete();
        }
    }

    /** The pictures and zips of the ads: the splash image, its widget's and its animations' pictures. */
    private static List<Material> materials(List<AdData> ads) {
        Map<String, Material> all = new LinkedHashMap<>();
        for (AdData ad : ads) {
            List<String> pictures = new ArrayList<>();
            List<String> zips = new ArrayList<>();
            pictures.add(ad.getImageUrl());
            InteractiveInfo widget = ad.getInteractiveInfo();
            if (widget != null) {
                pictures.add(widget.getImageUrl());
                pictures.add(widget.getVinylImageUrl());
                pictures.add(widget.getGuideImageUrl());
                pictures.add(widget.getShakeIconUrl());
                pictures.add(InteractiveFileKeys.getBonusImageUrl(ad));
                zips.add(widget.getIconZipUrl());
                zips.add(InteractiveFileKeys.getEggPageUrl(ad));
            }
            if (ad.getPlayInfoLoader() != null) {
                pictures.addAll(ad.getPlayInfoLoader().getImageUrls());
            }
            if (ad.getEasterEggAnimationInfo() != null) {
                pictures.addAll(ad.getEasterEggAnimationInfo().getImageUrls());
            }
            for (String url : pictures) {
                add(all, ad.getPosId(), url, false);
            }
            for (String url : zips) {
                add(all, ad.getPosId(), url, true);
            }
        }
        return new ArrayList<>(all.values());
    }

    private static void add(Map<String, Material> all, String posId, String url, boolean zip) {
        if (!TextUtils.isEmpty(url) && DynamicImageFileUtil.getImageFile(1, posId, url) != null) {
            all.put((zip ? "3 " : "1 ") + posId + " " + url, new Material(posId, url, zip));
        }
    }

    private static void store(List<AdData> ads, final SplashADPreloadListener listener) {
        List<Material> materials = materials(ads);
        final AtomicInteger pending = new AtomicInteger(materials.size() + 1);
        for (final Material m : materials) {
            if (m.isStored()) {
                pending.decrementAndGet();
                continue;
            }
            final DownloadRequest request = new DownloadRequest.Builder().setUrl(m.url)
                    .setFolder(m.file.getParentFile()).setFileName(m.file.getName() + ".tmp")
                    .setFullDownload(true).setNeedNotify(false).build();
            DownloadManager.INSTANCE.download(request, m.file.getPath(), new DownloadListenerBase() {
                @Override
                public void onCompleted(boolean hasRespBody) {
                    try {
                        m.store(request.getFile());
                    } catch (Exception e) {
                        GDTLogger.w("splash material not stored: " + m.url, e);
                    }
                    ended();
                }

                @Override
                public void onCanceled(boolean hasRespBody) {
                    ended();
                }

                @Override
                public void onFailed(DownloadError error, boolean isFirstByte) {
                    GDTLogger.w("splash material not downloaded: " + m.url);
                    ended();
                }

                private void ended() {
                    if (pending.decrementAndGet() == 0) {
                        done(listener, null);
                    }
                }
            });
        }
        if (pending.decrementAndGet() == 0) {
            done(listener, null);
        }
    }

    /** Tells the listener on the main thread: loaded (error null) or the error. */
    private static void done(final SplashADPreloadListener listener, final AdError error) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onLoadSuccess();
                } else {
                    listener.onError(error);
                }
            }
        });
    }
}
