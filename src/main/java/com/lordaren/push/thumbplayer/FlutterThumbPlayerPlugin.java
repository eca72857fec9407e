/*
 * Bridges Flutter channel calls to native video players, one per Flutter texture.
 * onAttachedToEngine builds the shared Dependencies and registers this object for the player and
 * manager APIs, and a PreloadPlugin for the preload API. create() makes a surface texture, an
 * event channel and a PlayerWrapper, all keyed by the texture id it returns to Dart. Every later
 * per-player call carries that id back, looks the wrapper up in players and forwards to it or its
 * player, usually mapping thrown exceptions to a status code. Global settings go straight to the
 * static TPPlayerMgr and TPPlayerConfig calls, and dispose, initialize and detach undo the setup.
 */
package com.lordaren.push.thumbplayer;

import static com.lordaren.push.common.ErrorCodes.CORE_ERROR_STATE_ILLEGALSTATE;
import static com.lordaren.push.common.ErrorCodes.CORE_ERROR_STATE_ILLIGALARGUMENT;
import static com.lordaren.push.common.ErrorCodes.CORE_ERROR_STATE_IO;
import static com.lordaren.push.common.ErrorCodes.CORE_ERROR_STATE_NOSOURCE;
import static com.lordaren.push.common.ErrorCodes.CORE_SUCCESS;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;

import com.tencent.thumbplayer.api.ITPPlayer;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.TPPlayerMgr;
import com.tencent.thumbplayer.api.TPVideoInfo;
import com.tencent.thumbplayer.api.composition.ITPMediaDRMAsset;
import com.tencent.thumbplayer.api.composition.TPMediaCompositionFactory;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.config.TPPlayerConfig;
import com.tencent.thumbplayer.utils.TPLogUtil;
import com.lordaren.push.common.DrmUtils;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.AssetSourceMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.BoolMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.DoubleMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.GuidMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.HttpSourceMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.InitConfig;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.LogConfigMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.LongMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.LoopbackMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.MediaAssetMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.MediaSourceMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.MgrApi;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.OptionalParamMessage;
import com.lordaren.push.thumbplayer.PlayerMessages.PreloadApi;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.SeekMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.StringMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.TextureBoolMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.TextureDoubleMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.TextureLongMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.TextureMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.TextureStringMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.ThumbPlayerApi;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.UserInfoMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.UserUpcMessage;
import com.lordaren.push.thumbplayer.ThumbPlayerPigeon.VideoInfoMessage;
import com.lordaren.push.util.ParamConverter;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.view.TextureRegistry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * One instance answers both the per-player ThumbPlayerApi and the global MgrApi. All its mutable
 * state lives in dependencies, assetHelper and players.
 */
public class FlutterThumbPlayerPlugin implements FlutterPlugin, ThumbPlayerApi, MgrApi {

    private static final String TAG = "FlutterThumbPlayerPlugin";

    /**
     * Set in onAttachedToEngine and nulled in onDetachedFromEngine. Every method that reads the
     * context, messenger or texture registry relies on being called between those two events.
     */
    public Dependencies dependencies;

    /**
     * Serves the PreloadApi channel. It is created on attach from the same context and messenger,
     * and dropped on detach.
     */
    public PreloadPlugin assetHelper;
    /**
     * Keyed by surface texture id, the same value create() returns to Dart. LongSparseArray.get
     * returns null for an id that was never created or has already been disposed.
     */
    public final LongSparseArray<PlayerWrapper> players = new LongSparseArray<>();

    /**
     * Packs a primitive into the message type the channel replies with. Most per-player setters
     * use it to return one of the ErrorCodes status values.
     */
    public static LongMessage wrapLong(long value) {
        LongMessage reply = new LongMessage();
        reply.setValue(value);
        return reply;
    }
    public static DoubleMessage wrapDouble(double value) {
        DoubleMessage reply = new DoubleMessage();
        reply.setValue(value);
        return reply;
    }

    public static StringMessage wrapString(String value) {
        StringMessage reply = new StringMessage();
        reply.setValue(value);
        return reply;
    }

    /**
     * The Flutter asset name must first be turned into its lookup key inside the app bundle. With
     * a package name the package-aware lookup is used, otherwise the plain one. The key is then
     * opened through the AssetManager, which throws IOException if no such asset exists.
     */
    public static AssetFileDescriptor openAssetFd(
            String asset, String packageName, Dependencies dependencies) throws IOException {
        String assetLookupKey;
        if (packageName != null) {
            assetLookupKey = Dependencies.getAssetPackageKeyLookup(dependencies)
                    .get(asset, packageName);
        } else {
            assetLookupKey = Dependencies.getAssetKeyLookup(dependencies).get(asset);
        }
        TPLogUtil.i(TAG, "setDataSourceFile openAssets: " + assetLookupKey);
        return Dependencies.getContext(dependencies).getAssets().openFd(assetLookupKey);
    }

    public static ParcelFileDescriptor openFileDescriptor(
            String path, Dependencies dependencies) throws IOException {
        Uri url = Uri.fromFile(new File(path));
        TPLogUtil.i(TAG, "setDataSourceFile openFile: " + url);
        return Dependencies.getContext(dependencies)
                .getContentResolver()
                .openFileDescriptor(url, "r");
    }

    /**
     * LongSparseArray is not Iterable, so the loop walks indices with valueAt. Each wrapper is
     * released before the map is cleared, so nothing is dropped while still holding native
     * resources.
     */
    public final void releaseAllPlayers() {
        for (int i = 0; i< players.size(); i++) {
            players.valueAt(i).release();
        }
        players.clear();
    }

    /**
     * Dart calls this at startup, so a fresh Dart-side start begins with no players from an
     * earlier session.
     */
    @Override
    public void initialize() {
        releaseAllPlayers();
    }

    @Override
    public TextureMessage create() {
        // The texture entry's id does three jobs: it is the players key, the suffix of the event
        // channel name, and the id handed back to Dart. For example, id 3 gives the channel
        // "flutter.io/FTPPlayer/CoreEvents3".
        TextureRegistry.SurfaceTextureEntry handle = Dependencies.getTextureRegistry(dependencies).createSurfaceTexture();
        EventChannel eventChannel =
                new EventChannel(
                        Dependencies.getMessenger(dependencies), "flutter.io/FTPPlayer/CoreEvents" + handle.id());
        PlayerWrapper player =
                new PlayerWrapper(
                        Dependencies.getContext(dependencies),
                        eventChannel,
                        handle);
        // The wrapper is registered before the id is returned, so Dart can address it as soon as
        // create completes.
        players.put(handle.id(), player);
        TextureMessage result = new TextureMessage();
        result.setTextureId(handle.id());
        return result;
    }

    @Override
    public void dispose(TextureMessage arg) {
        // The wrapper is released first and only then removed. This way its native player and
        // texture are freed while the map still references it.
        PlayerWrapper player = players.get(arg.getTextureId());
        player.release();
        players.remove(arg.getTextureId());
    }

    @NonNull
    @Override
    public LongMessage setDataSourceFile(@NonNull final AssetSourceMessage arg) {
        Long textureId = arg.getTextureId();
        // This is the only setter that checks for a missing texture id. The others pass the id
        // straight to players.get.
        if (textureId == null) {
            return wrapLong(CORE_ERROR_STATE_ILLIGALARGUMENT);
        }
        PlayerWrapper playerWrapper = players.get(textureId);
        // The reply starts as success and each failure branch overwrites its value, so exactly one
        // code is returned.
        LongMessage ret = wrapLong(CORE_SUCCESS);
        String asset = arg.getAsset();
        String uri = arg.getUri();
        try {
            if (asset != null) {
                AssetFileDescriptor afd =
                        openAssetFd(asset, arg.getPackageName(), dependencies);
                playerWrapper.getPlayer().setDataSource(afd);
            } else if (uri != null){
                ParcelFileDescriptor pfd = openFileDescriptor(uri, dependencies);
                playerWrapper.getPlayer().setDataSource(pfd);
            } else {
                // A message carrying neither an asset name nor a file path is reported as having
                // no source.
                ret.setValue(CORE_ERROR_STATE_NOSOURCE);
            }

        } catch (IllegalArgumentException e) {
            ret.setValue(CORE_ERROR_STATE_ILLIGALARGUMENT);
        } catch (IllegalStateException e) {
            ret.setValue(CORE_ERROR_STATE_ILLEGALSTATE);
        } catch (IOException e) {
            ret.setValue(CORE_ERROR_STATE_NOSOURCE);
            TPLogUtil.e(TAG, e,"setDataSourceFile failed!");
        }
        return ret;
    }

    @NonNull
    @Override
    public LongMessage setDataSourceWithMediaAsset(@NonNull final MediaAssetMessage arg) {
        // create media asset with info
        PlayerWrapper playerWrapper =
                players.get(arg.getTextureId());
        LongMessage ret = wrapLong(CORE_SUCCESS);
        try {
            final int type = DrmUtils.getDrmType(arg.getIntParams());
            final String drmUUID = DrmUtils.getDrmUuid(arg.getStringParams());
            final String licenseUrl = DrmUtils.getLicenseUrl(arg.getStringParams());
            final String provisionUrl = DrmUtils.getProvisionUrl(arg.getStringParams());
            final ITPMediaDRMAsset mediaDRMAsset = TPMediaCompositionFactory.createMediaDRMAsset(type, drmUUID);
            mediaDRMAsset.setDrmProperty("drm_property_provision_url", provisionUrl);
            mediaDRMAsset.setDrmProperty("drm_property_license_url", licenseUrl);
            // Only DRM type 0 gets the extra "drm_property_use_l1" property set to "1". Other
            // types receive just the two URLs.
            if (type == 0) {
                mediaDRMAsset.setDrmProperty("drm_property_use_l1", "1");
            }
            playerWrapper.getPlayer().setDataSource(mediaDRMAsset);
        } catch (IllegalArgumentException e) {
            ret.setValue(CORE_ERROR_STATE_ILLIGALARGUMENT);
        } catch (IllegalStateException e) {
            ret.setValue(CORE_ERROR_STATE_ILLEGALSTATE);
        }
        return ret;
    }

    @Override
    public LongMessage setDataSource2(TextureStringMessage arg) {
        PlayerWrapper playerWrapper = players.get(arg.getTextureId());
        LongMessage ret = wrapLong(CORE_SUCCESS);
        try {
            playerWrapper.getPlayer().setDataSource(arg.getValue());
        } catch (IllegalArgumentException e) {
            ret.setValue(CORE_ERROR_STATE_ILLIGALARGUMENT);
        } catch (IllegalStateException e) {
            ret.setValue(CORE_ERROR_STATE_ILLEGALSTATE);
        }
        return ret;
    }

    @Override
    public LongMessage setDataSourceWithHttpHeader(HttpSourceMessage msg) {
        PlayerWrapper playerWrapper = players.get(msg.getTextureId());
        LongMessage ret = wrapLong(CORE_SUCCESS);
        try {
            playerWrapper.getPlayer().setDataSource(msg.getDataSource(), msg.getHttpHeader());
        } catch (IllegalArgumentException e) {
            ret.setValue(CORE_ERROR_STATE_ILLIGALARGUMENT);
        } catch (IllegalStateException e) {
            ret.setValue(CORE_ERROR_STATE_ILLEGALSTATE);
        }
        return ret;
    }

    /**
     * Width and height default to 0 when absent. Entries of the download list that are not Maps
     * are skipped. Each map entry is read under the keys "downloadFileID" and "dlType", and a
     * missing dlType becomes 0. For example, {"downloadFileID":"a","dlType":3} yields
     * TPDownloadParamData("a", 3).
     */
    public TPVideoInfo buildVideoInfo(final VideoInfoMessage videoInfo) {
        TPVideoInfo.Builder builder = new TPVideoInfo.Builder();
        builder.fileId(videoInfo.getDownloadFileID());
        builder.size(
                videoInfo.getWidth() != null ? videoInfo.getWidth() : 0,
                videoInfo.getHeight() != null ? videoInfo.getHeight() : 0);

        ArrayList<TPDownloadParamData> downloadParamDataList = new ArrayList<>();
        // The download list is iterated without a null check, so the message must always carry a
        // list, even an empty one.
        for (Object item : videoInfo.getDownloadParamList()) {
            if (item instanceof Map) {
                Map map = (Map<Object, Object>) item;
                Object downloadFileId = map.get("downloadFileID");
                Object dlType = map.get("dlType");

                // The values are cast directly, so downloadFileID must arrive as a String and
                // dlType as an Integer.
                TPDownloadParamData downloadParamData = new TPDownloadParamData(
                        downloadFileId == null ? null : (String) downloadFileId,
                        dlType == null ? 0 : (int) dlType);
                downloadParamDataList.add(downloadParamData);
            }
        }
        builder.downloadParamList(downloadParamDataList);
        return builder.build();
    }

    @Override
    public LongMessage setVideoInfo2(@NonNull VideoInfoMessage videoInfo) {
        PlayerWrapper playerWrapper = players.get(videoInfo.getTextureId());
        LongMessage ret = wrapLong(CORE_SUCCESS);
        try {
            final TPVideoInfo tpVideoInfo = buildVideoInfo(videoInfo);
            playerWrapper.getPlayer().setVideoInfo(tpVideoInfo);
        } catch (IllegalArgumentException e) {
            ret.setValue(CORE_ERROR_STATE_ILLIGALARGUMENT);
        } catch (IllegalStateException e) {
            ret.setValue(CORE_ERROR_STATE_ILLEGALSTATE);
        }

        return ret;
    }

    @Override
    public LongMessage setLoopback2(TextureBoolMessage msg) {
        PlayerWrapper playerWrapper = players.get(msg.getTextureId());
        playerWrapper.getPlayer().setLoopback(msg.getValue());
        return wrapLong(CORE_SUCCESS);
    }

    @Override
    public LongMessage setLoopbackWithStartAndEnd(LoopbackMessage arg) {
        PlayerWrapper playerWrapper =
                players.get(arg.getTextureId());
        playerWrapper.getPlayer().setLoopback(arg.getIsLoopback(),
                arg.getStartPositionMs().intValue(),
                arg.getEndPositionMS().intValue());
        return wrapLong(CORE_SUCCESS);
    }

    @Override
    public void setAudioNormalizeVolumeParams2(TextureStringMessage msg) {
        players.get(msg.getTextureId())
                .getPlayer()
                .setAudioNormalizeVolumeParams(msg.getValue());
    }

    @Override
    public void setOutputMute2(TextureBoolMessage msg) {
        // Mutes or unmutes the player's output with the given flag.
        players.get(msg.getTextureId()).getPlayer().setOutputMute(msg.getValue());
    }

    @Override
    public DoubleMessage maxPlaySpeedRatio(TextureMessage textureMessage) {
        return null;
    }

    @Override
    public LongMessage prepareAsync2(@NonNull TextureMessage textureMessage) {
        PlayerWrapper playerWrapper =
                players.get(textureMessage.getTextureId());
        LongMessage ret = wrapLong(CORE_SUCCESS);
        try {
            playerWrapper.getPlayer().prepareAsync();
        } catch (IllegalStateException e) {
            ret.setValue(CORE_ERROR_STATE_ILLEGALSTATE);
        } catch (IOException e) {
            ret.setValue(CORE_ERROR_STATE_IO);
        }
        return ret;
    }

    @Override
    public void setPlaySpeedRatio2(TextureDoubleMessage msg) {
        players.get(msg.getTextureId()).
                getPlayer().setPlaySpeedRatio(msg.getValue().floatValue());
    }

    @Override
    public void setAudioGainRatio2(TextureDoubleMessage msg) {
        players.get(msg.getTextureId()).
                getPlayer().setAudioGainRatio(msg.getValue().floatValue());
    }

    @Override
    public LongMessage setPlayerOptionalParam2(OptionalParamMessage msg) {
        players.get(msg.getTextureId()).
                getPlayer().setPlayerOptionalParam(buildOptionalParam(msg));
        return wrapLong(CORE_SUCCESS);
    }

    /**
     * The key is converted with ParamConverter. The scalar types read "value", "param1" and
     * "param2" from the value map, and any type code outside the switch leaves the result null.
     * For strings, String.valueOf turns a missing entry into the text "null": type 3 with only
     * {"value":"x"} builds buildString(key, "x", "null", "null").
     */
    public final TPOptionalParam buildOptionalParam(OptionalParamMessage msg) {
        TPOptionalParam optionalParam = null;
        // getType must be non-null because intValue is called on it directly.
        int type = msg.getType().intValue();
        int key = ParamConverter.toInt(msg.getKey());
        // type codes: 1 boolean, 2 long, 3 string, 4 int queue, 5 string queue, 6 float, 7 object
        switch (type) {
            case 2:
                optionalParam = new TPOptionalParam()
                        .buildLong(
                                key,
                                ParamConverter.toLong(msg.getValueMap().get("value")),
                                ParamConverter.toLong(msg.getValueMap().get("param1")),
                                ParamConverter.toLong(msg.getValueMap().get("param2")));
                break;
            case 1:
                // The value is cast to Boolean, so Dart must send a bool under "value".
                optionalParam = new TPOptionalParam().buildBoolean(
                        key,
                        (Boolean) msg.getValueMap().get("value"));

                break;
            case 6:
                optionalParam = new TPOptionalParam().buildFloat(
                        key,
                        ParamConverter.toFloat(msg.getValueMap().get("value")),
                        ParamConverter.toFloat(msg.getValueMap().get("param1")),
                        ParamConverter.toFloat(msg.getValueMap().get("param2")));
                break;
            case 3:
                optionalParam = new TPOptionalParam().buildString(
                        key,
                        String.valueOf(msg.getValueMap().get("value")),
                        String.valueOf(msg.getValueMap().get("param1")),
                        String.valueOf(msg.getValueMap().get("param2")));
                break;
            case 4:
                // The two queue types cast "value" directly to int[] and String[], so the channel
                // must deliver arrays of exactly those types.
                optionalParam = new TPOptionalParam().buildQueueInt(
                        key, (int[]) msg.getValueMap().get("value"));
                break;
            case 5:
                optionalParam = new TPOptionalParam().buildQueueString(
                        key, (String[]) msg.getValueMap().get("value"));
                break;
            case 7:
                // The object type forwards whatever object sits under "value" without conversion.
                optionalParam = new TPOptionalParam().buildObject(
                        key, msg.getValueMap().get("value"));
                break;
        }

        return optionalParam;
    }

    @Override
    public StringMessage playerCoreVersion() {
        // Reports the version the library returns for its "TPCore" component.
        return wrapString(com.tencent.thumbplayer.api.TPPlayerMgr.getLibVersion("TPCore"));
    }

    @Override
    public StringMessage downloadProxyVersion() {
        // Reports the version the library returns for its "DownloadProxy" component.
        return wrapString(com.tencent.thumbplayer.api.TPPlayerMgr.getLibVersion("DownloadProxy"));
    }

    @Override
    public StringMessage thumbPlayerVersion() {
        return wrapString(com.tencent.thumbplayer.api.TPPlayerMgr.getThumbPlayerVersion());
    }

    @Override
    public DoubleMessage volume(TextureMessage msg) {
        PlayerWrapper playerWrapper = players.get(msg.getTextureId());
        return wrapDouble(playerWrapper.getVolume());
    }

    @Override
    public LongMessage videoWidth(TextureMessage msg) {
        PlayerWrapper playerWrapper = players.get(msg.getTextureId());
        LongMessage ret = new LongMessage();
        ret.setValue((long)playerWrapper.getPlayer().getVideoWidth());
        return ret;
    }

    @Override
    public LongMessage videoHeight(TextureMessage msg) {
        PlayerWrapper playerWrapper = players.get(msg.getTextureId());
        LongMessage ret = new LongMessage();
        ret.setValue((long)playerWrapper.getPlayer().getVideoHeight());
        return ret;
    }

    @Override
    public LongMessage currentPositionMs(TextureMessage msg) {
        PlayerWrapper playerWrapper = players.get(msg.getTextureId());
        LongMessage ret = new LongMessage();
        ret.setValue(playerWrapper.getPlayer().getCurrentPositionMs());
        return ret;
    }

    @Override
    public LongMessage durationMs(TextureMessage msg) {
        PlayerWrapper playerWrapper = players.get(msg.getTextureId());
        LongMessage ret = new LongMessage();
        ret.setValue(playerWrapper.getPlayer().getDurationMs());
        return ret;
    }

    @Override
    public LongMessage playableDurationMs(TextureMessage msg) {
        PlayerWrapper playerWrapper = players.get(msg.getTextureId());
        LongMessage ret = new LongMessage();
        ret.setValue(playerWrapper.getPlayer().getPlayableDurationMs());
        return ret;
    }

    @Override
    public LongMessage currentState(TextureMessage msg) {
        PlayerWrapper playerWrapper = players.get(msg.getTextureId());
        LongMessage ret = new LongMessage();
        ret.setValue((long)playerWrapper.getPlayer().getCurrentState());
        return ret;
    }

    @Override
    public LongMessage play(TextureMessage msg) {
        players.get(msg.getTextureId()).play();
        return wrapLong(0L);
    }

    @Override
    public LongMessage pause(TextureMessage msg) {
        // Like play, this goes through the wrapper and always replies 0.
        players.get(msg.getTextureId()).pause();
        return wrapLong(0L);
    }

    @Override
    public LongMessage stop2(TextureMessage msg) {
        PlayerWrapper playerWrapper =
                players.get(msg.getTextureId());
        playerWrapper.getPlayer().stop();
        return wrapLong(0L);
    }

    @Override
    public void stopAsync2(TextureMessage msg) {
        PlayerWrapper playerWrapper =
                players.get(msg.getTextureId());
        playerWrapper.getPlayer().stopAsync();
    }

    @Override
    public LongMessage reset2(TextureMessage msg) {
        PlayerWrapper playerWrapper =
                players.get(msg.getTextureId());
        playerWrapper.getPlayer().reset();
        playerWrapper.resetState();
        return wrapLong(0L);
    }

    @Override
    public LongMessage seekTo2(TextureLongMessage msg) {
        PlayerWrapper playerWrapper =
                players.get(msg.getTextureId());
        playerWrapper.getPlayer().seekTo(msg.getValue().intValue());
        return wrapLong(0L);
    }

    @Override
    public LongMessage seekToWithMode(SeekMessage arg) {
        PlayerWrapper playerWrapper =
                players.get(arg.getTextureId());
        playerWrapper.getPlayer().seekTo(arg.getPositionMs().intValue(),
                arg.getMode().intValue());
        return wrapLong(0L);
    }

    @Override
    public LongMessage getPropertyLong2(TextureLongMessage arg) {
        PlayerWrapper playerWrapper =
                players.get(arg.getTextureId());
        LongMessage ret = new LongMessage();
        ret.setValue(playerWrapper.getPlayer().getPropertyLong(arg.getValue().intValue()));
        return ret;
    }

    @Override
    public StringMessage getPropertyString2(TextureLongMessage arg) {
        PlayerWrapper playerWrapper =
                players.get(arg.getTextureId());
        StringMessage ret = new StringMessage();
        ret.setValue(playerWrapper.getPlayer().getPropertyString(arg.getValue().intValue()));
        return ret;
    }

    @Override
    public void setOutNetIP(StringMessage arg) {
        com.tencent.thumbplayer.api.TPPlayerMgr.setOutNetIP(arg.getValue());
    }

    @Override
    public void setProxyEnable(BoolMessage msg) {
        com.tencent.thumbplayer.api.TPPlayerMgr.setProxyEnable(msg.getValue());
    }

    @Override
    public void setProxyConfig(InitConfig arg) {
        com.tencent.thumbplayer.api.TPPlayerMgr.setHost(arg.getConfigStr());
        com.tencent.thumbplayer.config.TPPlayerConfig.setPlatform(arg.getPlatform().intValue());
        com.tencent.thumbplayer.config.TPPlayerConfig.setProxyCacheDir(arg.getCacheDir());
        com.tencent.thumbplayer.config.TPPlayerConfig.setProxyDataDir(arg.getDataDir());
    }

    @Override
    public void setVolumeUIVisible(TextureBoolMessage msg) {
        players.get(msg.getTextureId()).setVolumeUIVisible(msg.getValue());
    }

    @Override
    public void setVolume(TextureDoubleMessage volume) {
        // The Double is narrowed to float, and the wrapper stores it so volume() can report it
        // later.
        players.get(volume.getTextureId()).setVolume(volume.getValue().floatValue());
    }

    @Override
    public void setReportInfo(TextureLongMessage reportInfo) {
        // The report value is narrowed to int and handled by the wrapper.
        players.get(reportInfo.getTextureId()).setReportInfo(reportInfo.getValue().intValue());
    }

    @Override
    public void setLogEventEnable(LogConfigMessage logConfigMessage) {
        TPPlayerMgr.setDebugEnable(logConfigMessage.getEnable());
        TPLogUtil.setLogPrintLevel(logConfigMessage.getLogLevel().intValue());
        LogController.getInstance().configure(Dependencies.getMessenger(dependencies),
                logConfigMessage.getEnable(), logConfigMessage.getLogLevel().intValue());
        TPPlayerMgr.setOnLogListener(LogController.getInstance());
    }

    @Override
    public void setProxyServiceType(LongMessage longMessage) {
        // The service type is narrowed to int and set globally on the manager.
        TPPlayerMgr.setProxyServiceType(longMessage.getValue().intValue());
    }

    @Override
    public void initSDK(GuidMessage arg) {
        TPPlayerMgr.initSdk(Dependencies.getContext(dependencies), arg.getGuid(), arg.getPlatform().intValue());
    }

    @Override
    public void setUserUpc(UserUpcMessage arg) {
        // The state Long is narrowed to int; both values are stored globally on the manager.
        TPPlayerMgr.setUpcInfo(arg.getUserUpc(), arg.getUserUpcState().intValue());
    }

    @Override
    public void setUserInfo(UserInfoMessage arg) {
        // The user id and VIP flag are set globally, not per player.
        TPPlayerMgr.setUserInfo(arg.getUserId(), arg.getIsVip());
    }

    @Override
    public void requestAudioFocus(TextureMessage msg) {
        PlayerWrapper playerWrapper =
                players.get(msg.getTextureId());
        playerWrapper.requestAudioFocus(Dependencies.getContext(dependencies));
    }

    @Override
    public void abandonAudioFocus(TextureMessage msg) {
        PlayerWrapper playerWrapper =
                players.get(msg.getTextureId());
        // The wrapper releases the focus it holds; no context is needed here.
        playerWrapper.abandonAudioFocus();
    }

    @Override
    public void captureVideo(TextureMessage msg) {
        PlayerWrapper playerWrapper =
                players.get(msg.getTextureId());
        playerWrapper.captureVideo(Dependencies.getContext(dependencies));
    }

    @Override
    public void switchDefinition(@NonNull MediaSourceMessage msg) {
        PlayerWrapper playerWrapper =
                players.get(msg.getTextureId());
        if (playerWrapper == null) {
            TPLogUtil.w(TAG, "Can not find player with texture.");
            return;
        }

        String defUrl = msg.getDefUrl();
        if (defUrl == null) {
            TPLogUtil.w(TAG, "Invalid definition url.");
            return;
        }

        long defId = 0;
        if (msg.getDefId() != null) {
            defId = msg.getDefId().longValue();
        }

        Long mode = msg.getMode();
        TPLogUtil.i(
                TAG, "SwitchDefinition:" + defUrl + ", id:" + defId + ", mode:" + String.valueOf(mode));
        Map<String, String> httpHeader = msg.getHttpHeader();

        TPVideoInfo info = null;
        final VideoInfoMessage videoInfo = msg.getVideoInfo();
        if (videoInfo != null) {
            info = buildVideoInfo(videoInfo);
        }
        TPLogUtil.i(TAG, "SwitchDefinition extra:" + httpHeader + ", info:" + info);

        final ITPPlayer player = playerWrapper.getPlayer();
        // The full overload is used whenever both mode and header are present; info may be null,
        // as in the other branches.
        if (mode != null && httpHeader != null) {
            player.switchDefinition(defUrl, defId, info, httpHeader, mode.intValue());
        } else if (mode == null && httpHeader != null) {
            player.switchDefinition(defUrl, defId, info, httpHeader);
        } else if (mode != null && httpHeader == null) {
            player.switchDefinition(defUrl, defId, info, mode.intValue());
        } else {
            player.switchDefinition(defUrl, defId, info);
        }
    }

    @Override
    public void setNewReport(@NonNull BoolMessage msg) {
        final Boolean enable = msg.getValue();
        if (enable == null) {
            return;
        }
        TPPlayerConfig.setNewReportEnable(enable);
    }

    @Override
    @NonNull
    public BoolMessage getNewReportEnable() {
        // Reads the global report flag and wraps it with the message builder.
        final boolean enable = TPPlayerConfig.getNewReportEnable();
        return new BoolMessage.Builder().setValue(enable).build();
    }


    @Override
    public void onAttachedToEngine(
            @NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        dependencies =
                new Dependencies(
                        flutterPluginBinding.getApplicationContext(),
                        flutterPluginBinding.getBinaryMessenger(),
                        FlutterInjector.instance().flutterLoader()::getLookupKeyForAsset,
                        FlutterInjector.instance().flutterLoader()::getLookupKeyForAsset,
                        flutterPluginBinding.getTextureRegistry());

        // Shares the context and messenger just stored in dependencies.
        assetHelper = new PreloadPlugin(Dependencies.getContext(dependencies), Dependencies.getMessenger(dependencies));

        // Registers this object for the player API and the manager API, and the preload helper for
        // the download API, all on the binding's messenger.
        dependencies.setUpPlayerApi(this, flutterPluginBinding.getBinaryMessenger());
        dependencies.setUpConfigApi(this, flutterPluginBinding.getBinaryMessenger());
        dependencies.setUpDownloadApi(assetHelper, flutterPluginBinding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(
            @NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        if (dependencies == null) {
            TPLogUtil.e(TAG, "Detached from the engine before registering to it.");
        }
        dependencies.tearDownPlayerApi(flutterPluginBinding.getBinaryMessenger());
        dependencies.tearDownConfigApi(flutterPluginBinding.getBinaryMessenger());
        dependencies.tearDownDownloadApi(flutterPluginBinding.getBinaryMessenger());
        assetHelper = null;
        dependencies = null;
    }

    /**
     * Maps a Flutter asset name to its key in the app bundle. openAssetFd uses it when no package
     * name is given.
     */
    public interface AssetKeyLookup {
        String get(String asset);
    }

    /**
     * Same mapping as AssetKeyLookup, but for an asset that belongs to the named package.
     */
    public interface AssetPackageKeyLookup {
        String get(String asset, String packageName);
    }

    /**
     * An immutable holder for everything taken from the plugin binding. The static getters take
     * the instance explicitly, so callers pass the plugin's current dependencies field.
     */
    public static final class Dependencies {
        public final Context context;
        public final BinaryMessenger messenger;
        public final AssetKeyLookup assetKeyLookup;
        public final AssetPackageKeyLookup assetPackageKeyLookup;
        public final TextureRegistry textureRegistry;

        public Dependencies(
                Context context,
                BinaryMessenger messenger,
                AssetKeyLookup assetKeyLookup,
                AssetPackageKeyLookup assetPackageKeyLookup,
                TextureRegistry textureRegistry) {
            this.context = context;
            this.messenger = messenger;
            this.assetKeyLookup = assetKeyLookup;
            this.assetPackageKeyLookup = assetPackageKeyLookup;
            this.textureRegistry = textureRegistry;
        }

        public static Context getContext(Dependencies dependencies) {
            return dependencies.context;
        }
        public static BinaryMessenger getMessenger(Dependencies dependencies) {
            return dependencies.messenger;
        }
        public static AssetKeyLookup getAssetKeyLookup(Dependencies dependencies) {
            return dependencies.assetKeyLookup;
        }
        public static AssetPackageKeyLookup getAssetPackageKeyLookup(Dependencies dependencies) {
            return dependencies.assetPackageKeyLookup;
        }
        public static TextureRegistry getTextureRegistry(Dependencies dependencies) {
            return dependencies.textureRegistry;
        }

        /**
         * Registers the given object as the handler for this API on the messenger. The tear-down
         * methods below call the same setUp with null to remove it.
         */
        public void setUpPlayerApi(ThumbPlayerApi api, BinaryMessenger messenger) {
            ThumbPlayerApi.setUp(messenger, api);
        }

        public void setUpConfigApi(MgrApi api, BinaryMessenger messenger) {
            MgrApi.setUp(messenger, api);
        }

        public void setUpDownloadApi(PreloadApi api, BinaryMessenger messenger) {
            PreloadApi.setUp(messenger, api);
        }

        public void tearDownPlayerApi(BinaryMessenger messenger) {
            ThumbPlayerApi.setUp(messenger, null);
        }

        public void tearDownConfigApi(BinaryMessenger messenger) {
            MgrApi.setUp(messenger, null);
        }

        public void tearDownDownloadApi(BinaryMessenger messenger) {
            PreloadApi.setUp(messenger, null);
        }
    }
}
