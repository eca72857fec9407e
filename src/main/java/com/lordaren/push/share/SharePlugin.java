/*
 * Bridges a Flutter method channel named "plugin_share" to the QQ and WeChat SDKs for login,
 * sharing, mini-program launches and app-installed checks. onMethodCall dispatches each channel
 * method to a handler that builds an SDK request and answers the channel call at once; the real
 * outcome comes back later as a separate channel event (onShareResp, onLoginResp, onAuthResp,
 * onShareMsgResp and others). The order is setContext, then attachChannel, then the "init" call;
 * init creates wxApi and shareManager on a background thread. Share handlers keep one pending
 * share in instance fields that later callbacks read, and each new share call overwrites them.
 */
package com.lordaren.push.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ThreadUtils;
import com.plugin_share.R;
import com.plugin_share.WechatFileProvider;
import com.plugin_share.WechatReceiver;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.lordaren.push.config.env.MiniProgramEnv;
import com.lordaren.push.log.Logger2;
import com.lordaren.push.qq.ShareError;
import com.lordaren.push.qq.ShareListener;
import com.lordaren.push.qq.ShareManager;

import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the channel handler, the activity-result listener for QQ SDK results and the new-intent
 * listener for QQ Music login intents; one object carries all of these roles.
 */
public class SharePlugin implements MethodChannel.MethodCallHandler, PluginRegistry.ActivityResultListener, ActivityAware, PluginRegistry.NewIntentListener {
    /**
     * Holds the object that getInstance creates and returns; jumpMiniProgram checks WeChat
     * availability through it.
     */
    public static SharePlugin instance=null;
    /**
     * Application context used for package lookups, SDK creation, receiver registration and
     * resource decoding; it must be set before attachChannel or init, or those calls throw a
     * NullPointerException.
     */
    public Context appContext;
    /**
     * Activity that the QQ SDK and the media share helpers launch from; it is set only through
     * setActivity.
     */
    public Activity activity;
    public MethodChannel methodChannel;
    //QQ
    public static String qqAppId = "YOUR_QQ_APP_ID";
    /**
     * Stays null until registerWechatApp finishes, so QQ calls made before that skip the SDK call.
     */
    public ShareManager shareManager;
    /**
     * Keys describing the latest share (scene, sharetype, shareUniId). The share listener and
     * wxEventHandler add the outcome to this map and send it back, so a response is tagged with
     * whichever share call ran last.
     */
    public Map<String, Object> resultMap;
    //微信
    public static String wechatAppId = "YOUR_WECHAT_APP_ID";
    /**
     * Created in registerWechatApp; null until init's background task finishes or if creation
     * throws.
     */
    public IWXAPI wxApi;
    /**
     * The pending share fields below are written by a share handler and read later by the handler
     * callback, so they describe a single share at a time.
     */
    public String transactionId;
    public int shareScene;
    public WXMediaMessage wxMediaMessage;
    public String shareImageUri;
    public Bitmap shareBitmap;

    /**
     * Thumbnail cap: 32 * 1024 = 32768 bytes.
     */
    public final int maxThumbBytes = 32 * 1024;
    /**
     * Full-image cap for WeChat image shares: 476 * 1024 = 487424 bytes.
     */
    public final int maxWechatImageBytes = 476 * 1024;
    /**
     * Thumbnails are scaled to fit within 200 x 350 pixels with the aspect ratio kept (see
     * scaleBitmap).
     */
    public final int thumbMaxWidth = 200;
    public final int thumbMaxHeight = 350;

    /**
     * Created lazily by the first qqMusicLogin call; intent forwarding in onAttachedToActivity and
     * onNewIntent does nothing while it is null.
     */
    public QQMusicHelper qqMusicHelper;

    /**
     * Returns true only when the package manager resolves the package; a NameNotFoundException
     * leaves packageInfo null and gives false.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo == null ? false : true;
    }
    /**
     * The method is synchronized, so only one thread at a time can enter the null check, and at
     * most one instance is created per process.
     */
    public static synchronized SharePlugin getInstance(){
        if (instance==null){
            synchronized (SharePlugin.class){
                instance=new SharePlugin();
            }
        }
        return instance;
    }

    /**
     * Returns JPEG bytes no larger than maxBytes, or the default preview image at maxWidth x
     * maxHeight when that cannot be reached or encoding fails. Quality starts at 100 and drops by
     * 2 per pass until the size fits, quality reaches 0, or two passes in a row give the same
     * length.
     */
    public byte[] compressBitmap(Bitmap source, int maxWidth, int maxHeight, int maxBytes, boolean needRecycle, boolean autoScale) {
        Bitmap scaledBitmap = null;
        ByteArrayOutputStream bytes = null;
        byte[] temp = null;

        try {
            // With autoScale the bitmap first shrinks to fit maxWidth x maxHeight; the old bitmap
            // is recycled only when scaling produced a new one and the caller allowed recycling.
            if (autoScale) {
                // 进行缩放
                scaledBitmap = scaleBitmap(source, maxWidth, maxHeight);
                if (scaledBitmap != source && needRecycle) {
                    source.recycle();
                }
                source = scaledBitmap;
            }
            // From here on scaledBitmap is the bitmap being encoded, scaled or not, so the finally
            // block recycles it either way.
            scaledBitmap = source;
            //压缩、把压缩后的数据存放到baos中
            bytes = new ByteArrayOutputStream();
            //格式,质量,输入流
            int quality = 100;
            //计算原图保存成JPEG格式的时候占用多少空间
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            //计算质量压缩的范围
            temp = bytes.toByteArray();
            // Example: 600 KB at quality 100 with a 476 KB cap is re-encoded at 98, then 96, and
            // so on, stopping at the first size at or below the cap.
            int prevLength = temp.length;
            //循环压缩输出
            while (temp.length > maxBytes && quality > 0) {
                //重设指针，及数据大小
                bytes.reset();
                //每次递减quality 2个点
                quality = quality - 2;
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                temp = bytes.toByteArray();
                // An unchanged length means lower quality no longer shrinks the output; the loop
                // stops, and the size check after it falls back to the default image if the bytes
                // are still too big.
                if (prevLength == temp.length) {
                    //说明再压缩质量已经不起效果
                    break;
                } else {
                    prevLength = temp.length;
                }
            }
        } catch (Throwable ex) {
        } finally {
            // Recycling here means the encoded bitmap cannot be used after this call returns.
            try {
                if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                    scaledBitmap.recycle();
                    scaledBitmap = null;
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

        // A null source also ends here: scaleBitmap or compress throws a NullPointerException, the
        // catch swallows it, temp stays null, and the default image is returned.
        if (temp == null || temp.length > maxBytes) {
            return defaultPreviewBytes(maxWidth, maxHeight);
        }
        return temp;
    }

    /**
     * Input already within maxBytes is returned as the same array without decoding. Otherwise it
     * is decoded and re-encoded through compressBitmap. Undecodable bytes decode to null and so
     * become the default preview image, and an exception thrown here gives null.
     */
    public byte[] compressBytes(byte[] source, int maxWidth, int maxHeight, int maxBytes, boolean autoScale) {
        if (source.length <= maxBytes) {
            return source;
        }
        try {
            Bitmap sourceBitmap = BitmapFactory.decodeByteArray(source, 0, source.length);
            return compressBitmap(sourceBitmap, maxWidth, maxHeight, maxBytes, false, autoScale);
        } catch (Exception ex) {
            Logger2.log("#################"+" error", ex.getMessage());
        }
        // Only reached when decoding or compression throws outside compressBitmap's own catch.
        return null;
    }

    public boolean isWechatInstalled() {
        // Needs both an installed app and a supported SDK level at or above the given constant; it
        // is false before wxApi exists.
        return wxApi != null && wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= 0x22000001;
    }

    /**
     * Runs on init's background thread. It creates and registers wxApi, then builds shareManager.
     * Any exception is only printed, which can leave either field null for later calls.
     */
    public final void registerWechatApp() {
        try {
            //WXAPIFactory为WXApi提供了一个对象工厂
            wxApi = WXAPIFactory.createWXAPI(appContext, wechatAppId);
            //将应用的appId注册到微信
            wxApi.registerApp(wechatAppId);

            // The QQ manager is given the WechatFileProvider authority when that provider is
            // declared in the manifest, and is created without a provider otherwise.
            String authority = null;
            try {
                ProviderInfo providerInfo = appContext.getPackageManager().getProviderInfo(new ComponentName(appContext, WechatFileProvider.class), PackageManager.MATCH_DEFAULT_ONLY);
                authority = providerInfo.authority;
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (!TextUtils.isEmpty(authority)) {
                shareManager=ShareManager.createWithProvider(qqAppId,appContext,authority);
            } else {
                shareManager=ShareManager.create(qqAppId, appContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call after setContext: the receiver registration uses appContext. Incoming WeChat intents
     * then go through wechatReceiver to wxApi.
     */
    public void attachChannel(@NonNull BinaryMessenger messenger) {

        methodChannel = new MethodChannel(messenger, "plugin_share");
        methodChannel.setMethodCallHandler(this);

        WechatReceiver.register(appContext, wechatReceiver);
    }

    /**
     * After this methodChannel is null, so every callback that checks methodChannel stops sending
     * events; a second call would throw a NullPointerException.
     */
    public void detachChannel() {
    methodChannel.setMethodCallHandler(null);
    methodChannel=null;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // QQ Music login results arrive as intents, so both the launch intent and later new
        // intents are handed to the helper once it exists.
        binding.addOnNewIntentListener(this);
        if (qqMusicHelper != null) {
            qqMusicHelper.handleIntent(binding.getActivity().getIntent());
        }
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        binding.addOnNewIntentListener(this);
    }

    @Override
    public void onDetachedFromActivity() {

    }

    @Override
    public boolean onNewIntent(@NonNull Intent intent) {
        if (qqMusicHelper != null) {
            qqMusicHelper.handleIntent(intent);
            return true;
        }
        return false;
    }


    /**
     * Must be called before any share or login that needs an Activity; nothing in the binding
     * callbacks sets it.
     */
    public void setActivity(@Nullable Activity binding){
        this.activity=binding;
    }

    public void setContext(@Nullable Context context){
        this.appContext=context;
    }



    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // init answers success right away, before registerWechatApp has finished in the
        // background. Calls made immediately afterwards can still find wxApi or shareManager null.
        if (call.method.equals("init")) {
            ShareConfig shareConfig = new ShareConfig();
            ShareManager.setConfig(shareConfig);
            ShareManager.setLogEnabled(true);
            ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Boolean>() {

                @Override
                public Boolean doInBackground() throws Throwable {
                    registerWechatApp();
                    return true;
                }

                @Override
                public void onSuccess(Boolean result) {

                }
            });
            result.success(null);
        } else if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + android.os.Build.VERSION.RELEASE);
        } else if ("isQQInstalled".equals(call.method)) {
            // Each of these checks looks up one fixed package name through isAppInstalled.
            boolean isInstalled = isAppInstalled(appContext, "com.tencent.mobileqq");
            result.success(isInstalled);
        } else if ("isTIMInstalled".equals(call.method)) {
            boolean isInstalled = isAppInstalled(appContext, "com.tencent.tim");
            result.success(isInstalled);
        }else if ("isRedBookInstalled".equals(call.method)) {
            boolean isInstalled = isAppInstalled(appContext, "com.xingin.xhs");
            result.success(isInstalled);
        } else if ("isDouYinInstalled".equals(call.method)) {
            boolean isInstalled = isAppInstalled(appContext, "com.ss.android.ugc.aweme");
            result.success(isInstalled);
        } else if ("isGifShowInstalled".equals(call.method)) {
            boolean isInstalled = isAppInstalled(appContext, "com.smile.gifmaker");
            result.success(isInstalled);
        } else if ("isWechatInstalled".equals(call.method)) {
            boolean isInstalled = isWechatInstalled();
            result.success(isInstalled);
        } else if ("isAppInstalled".equals(call.method)) {
            // Arbitrary package check: the Dart side passes the name under the "package" key.
            String packageName = call.argument("package");
            boolean isInstalled = isAppInstalled(appContext, packageName);
            result.success(isInstalled);
        } else if ("QQsharewebpage".equals(call.method)) {
            // The QQ and WeChat share and login handlers answer the call immediately; their
            // results come back later as separate channel events.
            shareQQWebpage(call, result);
        } else if ("QQlogin".equals(call.method)) {
            qqLogin(call, result);
        } else if ("wechatlogin".equals(call.method)) {
            wechatLogin(call, result);
        } else if ("Wechatsharewebpage".equals(call.method)) {
            shareWechatWebpage(call, result);
        } else if ("Wechatshareminiprogram".equals(call.method)) {
            shareWechatMiniProgram(call, result);
        } else if ("Wechatsharemusic".equals(call.method)) {
            shareWechatMusic(call, result);
        } else if ("wechatShareImg".equals(call.method)) {
            shareWechatImage(call, result);
        } else if ("qqShareImage".equals(call.method)) {
            shareQQImage(call, result);
        } else if ("shareVideo".equals(call.method)) {
            // These media shares are handed to MediaShareHelper together with the current activity
            // and the pending result.
            MediaShareHelper.shareVideo(activity, call, result);
        } else if ("shareImage".equals(call.method)) {
            MediaShareHelper.shareImage(activity, call, result);
        } else if ("shareAudio".equals(call.method)) {
            MediaShareHelper.shareAudio(activity, call, result);
        } else if ("shareRedBook".equals(call.method)) {
            MediaShareHelper.publishToXhsNote(activity, call, result);
        } else if ("QQMusicLogin".equals(call.method)) {
            qqMusicLogin(call, result);
        } else if ("JumpMiniProgram".equals(call.method)) {
            jumpMiniProgram(call, result);
        } else if ("release".equals(call.method)) {
            release(result);
        }else {
            result.notImplemented();
        }
    }

    /**
     * Sends a link share: scene 0 goes to shareToQQ and scene 1 to shareToQzone. Other scenes send
     * nothing but still answer success. The arguments scene, sharetype and extInt must be present,
     * because unboxing a missing Integer throws a NullPointerException.
     */
    public final void shareQQWebpage(MethodCall call, Result result) {
        resultMap = new HashMap<>();
        int scene = call.argument("scene");
        resultMap.put("scene", scene);
        int share_type = call.argument("sharetype");
        resultMap.put("sharetype", share_type);
        String title = call.argument("title");
        String summary = call.argument("summary");
        String imageUri = call.argument("imageUri");
        String targetUrl = call.argument("targetUrl");
        String appName = call.argument("appName");
        int extInt = call.argument("extInt");
        // Going through toString accepts either an Integer or a Long from Dart, for example 42
        // becomes "42" and then 42L.
        long shareUniId = Long.parseLong(call.argument("shareUniId").toString());
        resultMap.put("shareUniId", shareUniId);
        Bundle params = new Bundle();
        if (scene == 0) {
            params.putInt("req_type", 1);
            params.putString("title", title);
            if (!TextUtils.isEmpty(summary)) {
                params.putString("summary", summary);
            }
            if (!TextUtils.isEmpty(imageUri)) {
                Uri imageUriObj = Uri.parse(imageUri);
                String imageScheme = imageUriObj.getScheme();
                if (TextUtils.equals("file", imageScheme)) {
                    String path = imageUriObj.getPath();
                    params.putString("imageUrl", path);
                } else {
                    params.putString("imageUrl", imageUri);
                }
            }
            params.putString("targetUrl", targetUrl);
            if (!TextUtils.isEmpty(appName)) {
                params.putString("appName", appName);
            }
            // The extInt argument is passed as cflag only for scene 0; the scene 1 branch omits
            // cflag and appName.
            params.putInt("cflag", extInt);

            ShareManager mShareAPI = shareManager;
            if (mShareAPI != null) {
                mShareAPI.shareToQQ(activity, params, shareListener);
            }
        } else if (scene == 1) {
            params.putInt("req_type", 1);
            params.putString("title", title);
            if (!TextUtils.isEmpty(summary)) {
                params.putString("summary", summary);
            }
            if (!TextUtils.isEmpty(imageUri)) {
                // For scene 1 the image is sent as a one-element string list under the same
                // "imageUrl" key, instead of a single string.
                ArrayList<String> imageArrays = new ArrayList<>();
                Uri imageUriObj = Uri.parse(imageUri);
                String imageScheme = imageUriObj.getScheme();
                if (TextUtils.equals("file", imageScheme)) {
                    String path = imageUriObj.getPath();
                    imageArrays.add(path);
                } else {
                    imageArrays.add(imageUri);
                }
                params.putStringArrayList("imageUrl", imageArrays);
            }
            params.putString("targetUrl", targetUrl);
            ShareManager mShareAPI = shareManager;
            if (mShareAPI != null) {
                mShareAPI.shareToQzone(activity, params, shareListener);
            }
        }
        // The share outcome is reported later through shareListener as an "onShareResp" event.
        result.success(null);
    }

    /**
     * Sends a local image to QQ (scene 0, req_type 5, plus cflag) or through shareImages (scene 1,
     * req_type 3, one-path list). scene, sharetype and extInt must be present as integers, and
     * other scenes only answer success.
     */
    public void shareQQImage(MethodCall call, Result result) {
        resultMap = new HashMap<>();
        int scene = call.argument("scene");
        resultMap.put("scene", scene);
        int share_type = call.argument("sharetype");
        resultMap.put("sharetype", share_type);
        long shareUniId = Long.parseLong(call.argument("shareUniId").toString());
        resultMap.put("shareUniId", shareUniId);
        if (scene == 0) {
            Bundle params = new Bundle();
            String imagePath = call.argument("imagePath");
            int extInt = call.argument("extInt");
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", imagePath);
            params.putInt("cflag", extInt);
            ShareManager shareAPI = shareManager;
            if (shareAPI != null) {
                shareAPI.shareToQQ(activity, params, shareListener);
            }
        } else if (scene == 1) {
            Bundle params = new Bundle();
            params.putInt("req_type", 3);
            String imagePath = call.argument("imagePath");
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(imagePath);
            params.putStringArrayList("imageUrl", imageUrls);
            ShareManager shareAPI = shareManager;
            if (shareAPI != null) {
                shareAPI.shareImages(activity, params, shareListener);
            }
        }
        result.success(null);
    }

    /**
     * Without the QQ Music app it answers with isSuccess false and a message, and starts no login.
     */
    public final void qqMusicLogin(MethodCall call, Result result) {
        if (!isAppInstalled(appContext, "com.tencent.qqmusic")) {
            Map retMap = new HashMap<String, Object>();
            retMap.put("isSuccess", false);
            retMap.put("msg", "未安装QQ音乐客户端");
            result.success(retMap);
            return;
        }
        // The key value is read only when the helper is first created, so a different key passed
        // on a later call is ignored.
        if (qqMusicHelper == null) {
            qqMusicHelper = new QQMusicHelper();
            QQMusicConfig.emptyValue = call.argument(QQMusicConfig.qqMusicKey);
        }
        // The login result comes back by intent through onNewIntent or onAttachedToActivity into
        // the helper.
        qqMusicHelper.startLogin(activity, result);
    }

    /**
     * Checks availability on the singleton from getInstance but sends through this object's wxApi.
     * Missing userName or path answers with isSuccess false, and a null extra is sent as an empty
     * string.
     */
    public final void jumpMiniProgram(MethodCall call, Result result) {
        if (!getInstance().isWechatInstalled()) {
            Map retMap = new HashMap<String, Object>();
            retMap.put("isSuccess", false);
            retMap.put("msg", "未安装微信客户端");
            result.success(retMap);
            return;
        }
        String userName = call.argument("userName");
        String path = call.argument("path");
        String extra = call.argument("extra");
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(userName)) {
            Map retMap = new HashMap<String, Object>();
            retMap.put("isSuccess", false);
            retMap.put("msg", "参数错误");
            result.success(retMap);
            return;
        }
        if (extra == null) {
            extra = "";
        }

        WXLaunchMiniProgram.Req request = new WXLaunchMiniProgram.Req();
        request.userName = userName; // 填小程序原始id
        request.path = path;////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        request.extData = extra;

        // MiniProgramEnv.isTestEnv selects the preview type and otherwise release.
        request.miniprogramType = MiniProgramEnv.isTestEnv() ? WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW : WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版

        wxApi.sendReq(request);
        // Success means only that the request was handed to wxApi; the return value of sendReq is
        // not checked.
        result.success(null);
    }

    /**
     * Clears the QQ Music session if a helper exists and always answers true.
     */
    public final void release(Result result) {
        if (qqMusicHelper != null) {
            qqMusicHelper.clearSession();
        }
        result.success(true);
    }

    /**
     * Handles QQ share results, both the direct callbacks and those routed from onActivityResult
     * codes 10103 and 10104, and sends them as "onShareResp" with the share's resultMap keys plus
     * "ret".
     */
    public ShareListener shareListener = new ShareListener() {

        @Override
        public void onComplete(Object response) {
            Logger2.log("shareListener", "shareListener shareListener onComplete^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
            // A missing map, as when no share call preceded this result, is replaced so the
            // response still has a map to carry "ret".
            if (resultMap == null) {
                resultMap = new HashMap<>();
            }
            try {
                if (response != null) {
                    if (response instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) response;
                        // A missing "ret" defaults to 1 and is therefore reported as failure. For
                        // example {"ret":0} gives ret 0, while {"msg":"x"} gives ret -1 with msg
                        // "x". A non-JSON response adds nothing.
                        int ret = 1;
                        if (!jsonObject.isNull("ret")) {
                            ret = jsonObject.getInt("ret");
                        }
                        String errorMsg = null;
                        if (!jsonObject.isNull("msg")) {
                            errorMsg = jsonObject.getString("msg");
                        }
                        if (ret == 0) {
                            resultMap.put("ret", 0);
                        } else {
                            resultMap.put("ret", -1);
                            resultMap.put("msg", errorMsg);
                        }
                    }
                }
            } catch (JSONException e) {
                resultMap.put("ret", -1);
                resultMap.put("msg", e.getMessage());
            }
            if (methodChannel != null) {
                methodChannel.invokeMethod("onShareResp", resultMap);
            }

        }

        @Override
        public void onError(ShareError e) {
            Logger2.log("shareListener", "shareListener shareListener onError^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
            if (resultMap == null) {
                resultMap = new HashMap<>();
            }
            resultMap.put("ret", -1);
            resultMap.put("msg", e.msg);
            if (methodChannel != null) {
                methodChannel.invokeMethod("onShareResp", resultMap);
            }
        }

        @Override
        public void onCancel() {
            Logger2.log("shareListener", "shareListener shareListener onCancel^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
            // Unlike onError, a cancel with no prior share map sends nothing at all; otherwise ret
            // is -2.
            if (resultMap == null) {
                return;
            }
            resultMap.put("ret", -2);
            if (methodChannel != null) {
                methodChannel.invokeMethod("onShareResp", resultMap);
            }
        }

        @Override
        public void onProgress(int percent) {

        }
    };

    /**
     * The immediate return value of login is sent as "QQsendauthend" (-1 when shareManager is
     * null). The actual login result arrives later through loginListener, often routed by
     * onActivityResult with code 11101.
     */
    public final void qqLogin(MethodCall call, Result result) {
        String scope = call.argument("QQscope");
        int ret = -1;
        ShareManager shareAPI = shareManager;
        if (shareAPI != null) {
            ret = shareAPI.login(activity, scope, loginListener);
        }
        if (methodChannel != null) {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("QQsendret", ret);
            methodChannel.invokeMethod("QQsendauthend", resultMap);
        }
        result.success(null);
    }

    /**
     * The "wechatsendauthend" event reports only whether the request was sent; the authorization
     * code arrives later as "onAuthResp" through wxEventHandler.
     */
    public final void wechatLogin(MethodCall call, Result result) {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = call.argument("wechatscope");
        // The state string is echoed back in the SendAuth response and forwarded under "state".
        req.state = call.argument("state");
        boolean res = false;
        if (wxApi != null) {
            res = wxApi.sendReq(req);
        }
        if (methodChannel != null) {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("wechatsendret", res);
            methodChannel.invokeMethod("wechatsendauthend", resultMap);
        }
        result.success(null);
    }

    /**
     * Builds a WeChat link message and stores it in the pending-share fields. The thumbnail is
     * loaded and the request sent asynchronously by sendPendingWxMessage, so the channel call
     * returns before anything is sent.
     */
    public void shareWechatWebpage(MethodCall call, Result result) {
        resultMap = new HashMap<>();
        shareScene = call.argument("scene");
        resultMap.put("scene", shareScene);
        int shareType = call.argument("sharetype");
        resultMap.put("sharetype", shareType);
        String title = call.argument("title");
        String summary = call.argument("summary");
        // This may be null, an http(s) URL, an "assets" path or a file path; sendPendingWxMessage
        // chooses the loader from the prefix.
        shareImageUri = call.argument("imageUri");
        String mShareUrl = call.argument("targetUrl");
        long shareUniId = Long.parseLong(call.argument("shareUniId").toString());
        resultMap.put("shareUniId", shareUniId);
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = mShareUrl;
        wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.title = title;
        wxMediaMessage.description = summary;
        wxMediaMessage.mediaObject = webPage;
        // The transaction id is the method name plus the current millisecond time, for example
        // "Wechatsharewebpage: 1700000000000".
        transactionId = call.method + ": " + System.currentTimeMillis();
        sendPendingWxMessage();
        result.success(null);
    }

    /**
     * Uses the same pending-share path as the webpage share, but carries a WXMusicObject.
     */
    public void shareWechatMusic(MethodCall call, Result result) {
        resultMap = new HashMap<>();
        shareScene = call.argument("scene");
        resultMap.put("scene", shareScene);
        int shareType = call.argument("sharetype");
        resultMap.put("sharetype", shareType);
        long shareUniId = Long.parseLong(call.argument("shareUniId").toString());
        resultMap.put("shareUniId", shareUniId);
        String title = call.argument("title");
        String summary = call.argument("summary");
        shareImageUri = call.argument("imageUri");
        String mShareUrl = call.argument("targetUrl");
        String mSongUrlHigh = call.argument("songurlhigh");
        String mSongUrlLow = call.argument("songurllow");
        WXMusicObject webPage = new WXMusicObject();
        // The page URL fills both musicUrl and musicLowBandUrl, and the two stream URLs fill the
        // data fields.
        webPage.musicUrl = mShareUrl;
        webPage.musicLowBandUrl = mShareUrl;
        webPage.musicDataUrl = mSongUrlHigh;
        webPage.musicLowBandDataUrl = mSongUrlLow;
        wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.title = title;
        wxMediaMessage.description = summary;
        wxMediaMessage.mediaObject = webPage;
        transactionId = call.method + ": " + System.currentTimeMillis();
        sendPendingWxMessage();
        result.success(null);

    }

    /**
     * 微信小程序
     */
    public final void shareWechatMiniProgram(MethodCall call, Result result) {
        // Sends a mini-program card directly, with no pending-share fields and no resultMap. The
        // scene is fixed at 0, and imageData is used as the thumbnail without any compression. Any
        // exception answers false, and true means only that sendReq was called.
        try {
            String title = call.argument("title");
            String summary = call.argument("summary");
            byte[] bytesArr = call.argument("imageData");
            String userName = call.argument("userName");
            String path = call.argument("path");
            WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
            miniProgramObject.webpageUrl = "https://share.example/download.html"; // 兼容低版本的网页链接
            miniProgramObject.miniprogramType = MiniProgramEnv.isTestEnv() ? WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW : WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
            miniProgramObject.userName = userName;// 小程序原始id
            miniProgramObject.path = path;//小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
            WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
            msg.title = title;                    // 小程序消息title
            msg.description = summary;               // 小程序消息desc
            msg.thumbData = bytesArr;                      // 小程序消息封面图片
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            long ts = System.currentTimeMillis();
            req.transaction = "miniProgram_" + ts;
            req.message = msg;
            req.scene = 0;
            wxApi.sendReq(req);
            result.success(true);
        } catch (Exception e) {
            result.success(false);
        }
    }

    /**
     * Sends an image share at once, without the thumbnail handler. imageData takes precedence over
     * imagePath. The channel reports only whether the SDK accepted the request, through
     * "onWechatShareImgOpen"; the final outcome comes later as "onShareMsgResp".
     */
    public void shareWechatImage(MethodCall call, Result result) {
        resultMap = new HashMap<>();
        shareScene = call.argument("scene");
        resultMap.put("scene", shareScene);
        int share_type = call.argument("sharetype");
        resultMap.put("sharetype", share_type);
        long shareUniId = Long.parseLong(call.argument("shareUniId").toString());
        resultMap.put("shareUniId", shareUniId);
        final WXImageObject mediaObject = new WXImageObject();
        if (call.hasArgument("imageData")) {
            // The full image is re-encoded without scaling until it fits 487424 bytes; data
            // already under the cap is kept unchanged.
            mediaObject.imageData = compressBytes(call.argument("imageData"), thumbMaxWidth, thumbMaxHeight, maxWechatImageBytes, false);
        } else if (call.hasArgument("imagePath")) {
            // For a path, only imagePath is set and no thumbnail is built, because the branch
            // below needs imageData.
            mediaObject.imagePath = getFileUri(call.argument("imagePath"));
        }
        wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = mediaObject;
        if (mediaObject.imageData != null) {
            // The thumbnail comes from the already-capped image, scaled to fit 200 x 350 and
            // compressed to 32768 bytes.
            wxMediaMessage.thumbData = compressBytes(mediaObject.imageData, thumbMaxWidth, thumbMaxHeight, maxThumbBytes, true);
        }
        transactionId = call.method + ": " + System.currentTimeMillis();
        // 发送请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transactionId;
        req.scene = shareScene;
        req.message = wxMediaMessage;
        Map<String, Object> params = new HashMap<>();
        // With no wxApi the open event still fires with false, as long as the channel is attached.
        if (wxApi != null) {
            ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Boolean>() {

                @Override
                public Boolean doInBackground() throws Throwable {
                    return wxApi.sendReq(req);
                }

                @Override
                public void onSuccess(Boolean result) {
                    params.put("ImgOpenRet", result);
                    // This call does not check methodChannel for null, unlike the page-share path.
                    methodChannel.invokeMethod("onWechatShareImgOpen", params);
                }
            });
        } else {
            if (methodChannel != null) {
                params.put("ImgOpenRet", false);
                methodChannel.invokeMethod("onWechatShareImgOpen", params);
            }
        }
        result.success(null);
    }

    /**
     * 缩放图片
     *
     * @param source    图片源
     * @param maxWidth  最大允许的宽度
     * @param maxHeight 最大允许的高度
     */
    public Bitmap scaleBitmap(Bitmap source, double maxWidth, double maxHeight) {

        // 处理宽高
        float sourceWidth = source.getWidth();
        // Returns source itself when it already fits, so callers compare the result by reference
        // to tell whether a new bitmap was made.
        float sourceHeight = source.getHeight();

        if (sourceWidth <= maxWidth && sourceHeight <= maxHeight) {
            return source;
        }
        // 计算符合条件的宽高比
        float ratio = (float) maxWidth / sourceWidth;
        // The smaller of the two ratios wins so both sides fit. For example 1000 x 500 into 200 x
        // 350 gives 0.2 and 0.7, so 0.2 is used, which yields 200 x 100.
        float r1 = (float) maxHeight / sourceHeight;
        if (ratio > r1) {
            ratio = r1;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        // 开始缩放
        return Bitmap.createBitmap(source, 0, 0, (int) sourceWidth, (int) sourceHeight, matrix, true);
    }

    /**
     * Decodes the bundled default preview, stretches it to exactly width x height without keeping
     * the aspect ratio, and encodes it at JPEG quality 100 with no size cap.
     */
    public byte[] defaultPreviewBytes(int width, int height) {
        Resources res = appContext.getResources();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap defBitmap = BitmapFactory.decodeResource(res, R.drawable.def_share_preview_img);
        defBitmap = Bitmap.createScaledBitmap(defBitmap, width, height, true);
        defBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    // 后台加载缩略图，完成后通过handler发送分享请求
    public void sendPendingWxMessage() {
        // Loads shareImageUri off the calling thread, stores the bitmap in shareBitmap, then posts
        // what=2 to handler, which builds the thumbnail and sends the request. If loading throws,
        // onSuccess is not reached, so nothing is sent and no open event is raised.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Bitmap>() {

            @Override
            public Bitmap doInBackground() throws Throwable {
                // The prefix checks run in order: "http" also matches "https", and any other
                // string, including a file path, falls through to decodeFile.
                if (shareImageUri == null) {
                    shareBitmap = null;
                } else if (shareImageUri.startsWith("http")) {
                    //加载网络图片
                    shareBitmap = ImageLoader.loadBitmap(shareImageUri);
                } else if (shareImageUri.startsWith("assets")) {
                    // The string is used as a classpath resource name relative to this anonymous
                    // task class.
                    shareBitmap = BitmapFactory.decodeStream(this.getClass().getResourceAsStream(shareImageUri));
                } else {
                    // decodeFile gives null for a missing or unreadable file, which makes the
                    // handler use the 50 x 50 default thumbnail.
                    shareBitmap = BitmapFactory.decodeFile(shareImageUri);
                }
                return shareBitmap;
            }

            @Override
            public void onSuccess(Bitmap result) {
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Created without an explicit Looper, so it is bound to the looper of the thread that
     * constructs this plugin. It reads the pending-share fields as they stand when the message is
     * handled.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 2) {
                // A loaded image becomes a thumbnail of at most 200 x 350 and 32768 bytes; the
                // loaded bitmap is recycled in the process.
                if (shareBitmap != null) {
                    byte[] thumbData = compressBitmap(shareBitmap, thumbMaxWidth, thumbMaxHeight, maxThumbBytes, true, true);
                    wxMediaMessage.thumbData = thumbData;
                } else {
                    byte[] thumbData = defaultPreviewBytes(50, 50);
                    wxMediaMessage.thumbData = thumbData;
                }
                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = transactionId;
                req.scene = shareScene;
                req.message = wxMediaMessage;
                Map<String, Object> params = new HashMap<>();
                // Sends the request on a background thread and reports whether the SDK accepted it
                // as "openret" in "onWechatSharePageOpen"; with no wxApi it reports false.
                if (wxApi != null) {
                    ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Boolean>() {

                        @Override
                        public Boolean doInBackground() throws Throwable {
                            return wxApi.sendReq(req);
                        }

                        @Override
                        public void onSuccess(Boolean result) {
                            if (methodChannel != null) {
                                params.put("openret", result);
                                methodChannel.invokeMethod("onWechatSharePageOpen", params);
                            }
                        }
                    });
                } else {
                    if (methodChannel != null) {
                        params.put("openret", false);
                        methodChannel.invokeMethod("onWechatSharePageOpen", params);
                    }

                }
            }
            // Returning false leaves the message unconsumed, so Handler's own handleMessage also
            // runs.
            return false;
        }
    });

    public final String getFileUri(String uriString) {
        // 微信支持FileProvider分享文件的最低版本
        if (wxApi != null && wxApi.getWXAppSupportAPI() >= 0x27000D00) {
            ProviderInfo info = null;
            try {
                info = appContext.getPackageManager().getProviderInfo(new ComponentName(appContext, WechatFileProvider.class), PackageManager.MATCH_DEFAULT_ONLY);
                // The URI string is reduced to its path before FileProvider maps it; a path
                // outside the provider's configured roots makes getUriForFile throw
                // IllegalArgumentException, which this catch does not handle.
                Uri uri = FileProvider.getUriForFile(appContext, info.authority, new File(Uri.parse(uriString).getPath()));
                // Read permission on the content URI is granted to the WeChat package so it can
                // open the file.
                appContext.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                return uri.toString();
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return Uri.parse(uriString).getPath();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Login results go to loginListener and share results to shareListener; any other request
        // code returns false so other listeners can handle it.
        if (requestCode == 11101) {
            // 登录
            return ShareManager.handleActivityResult(requestCode, resultCode, data, loginListener);
        } else if (requestCode == 10103 || requestCode == 10104) {
            // 分享
            return ShareManager.handleActivityResult(requestCode, resultCode, data, shareListener);
        }
        return false;
    }

    /**
     * Turns QQ login results into "onLoginResp" events carrying ret 0 with openid, access_token,
     * expires_in and create_at, ret -1 with msg, or ret -2 on cancel.
     */
    public ShareListener loginListener = new ShareListener() {

        @Override
        public void onComplete(Object response) {
            Logger2.log("onComplete   ", "loginListener+++++++++++++++++++++++++++++");
            // A null or non-JSON response sends an empty map.
            Map<String, Object> resultMap = new HashMap<>();
            if (response != null) {
                try {
                    if (response instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) response;
                        // As in the share listener, a missing "ret" defaults to 1 and counts as
                        // failure.
                        int ret = 1;
                        if (!jsonObject.isNull("ret")) {
                            ret = jsonObject.getInt("ret");
                        }
                        String errorMsg = null;
                        if (!jsonObject.isNull("msg")) {
                            errorMsg = jsonObject.getString("msg");
                        }
                        if (ret == 0) {
                            String openId = null;
                            if (!jsonObject.isNull("openid")) {
                                openId = jsonObject.getString("openid");
                            }
                            String accessToken = null;
                            if (!jsonObject.isNull("access_token")) {
                                accessToken = jsonObject.getString("access_token");
                            }
                            int expiresIn = 0;
                            if (!jsonObject.isNull("expires_in")) {
                                expiresIn = jsonObject.getInt("expires_in");
                            }
                            // create_at is the device time in milliseconds when the response was
                            // handled; expires_in is passed through unchanged from the response.
                            long createAt = System.currentTimeMillis();
                            // ret 0 alone is not enough: an empty openid or access_token is
                            // reported as ret -1.
                            if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
                                resultMap.put("ret", -1);
                                resultMap.put("msg", "openId or accessToken is null.");
                            } else {
                                resultMap.put("ret", 0);
                                resultMap.put("openid", openId);
                                resultMap.put("access_token", accessToken);
                                resultMap.put("expires_in", expiresIn);
                                resultMap.put("create_at", createAt);
                            }
                        } else {
                            resultMap.put("ret", -1);
                            resultMap.put("msg", errorMsg);
                        }
                    }
                } catch (JSONException e) {
                    resultMap.put("ret", -1);
                    resultMap.put("msg", e.getMessage());
                }
            }
            if (methodChannel != null) {
                methodChannel.invokeMethod("onLoginResp", resultMap);
            }
        }

        @Override
        public void onError(ShareError e) {
            Logger2.log("onError   ", "loginListener+++++++++++++++++++++++++++++");
            Map<String, Object> retMap = new HashMap<>();
            retMap.put("ret", -1);
            retMap.put("msg", e.msg);
            if (methodChannel != null) {
                methodChannel.invokeMethod("onLoginResp", retMap);
            }
        }

        @Override
        public void onCancel() {
            Logger2.log("onCancel   ", "loginListener+++++++++++++++++++++++++++++");
            Map<String, Object> retMap = new HashMap<>();
            retMap.put("ret", -2);
            if (methodChannel != null) {
                methodChannel.invokeMethod("onLoginResp", retMap);
            }
        }

        @Override
        public void onProgress(int percent) {

        }
    };

    /**
     * Receives WeChat SDK responses dispatched by wxApi.handleIntent. Only auth and send-message
     * responses are forwarded; other response types and all requests are ignored.
     */
    public IWXAPIEventHandler wxEventHandler = new IWXAPIEventHandler() {
        @Override
        public void onReq(BaseReq baseReq) {

        }

        @Override
        public void onResp(BaseResp baseResp) {
            if (baseResp instanceof SendAuth.Resp) {
                // An auth response replaces resultMap with auth fields, so a later share response
                // not preceded by a new share call adds "ret" to these keys.
                resultMap = new HashMap<>();
                resultMap.put("errorCode", baseResp.errCode);
                resultMap.put("errorMsg", baseResp.errStr);
                resultMap.put("code", ((SendAuth.Resp) baseResp).code);
                resultMap.put("state", ((SendAuth.Resp) baseResp).state);
                resultMap.put("lang", ((SendAuth.Resp) baseResp).lang);
                resultMap.put("country", ((SendAuth.Resp) baseResp).country);
                if (methodChannel != null) {
                    methodChannel.invokeMethod("onAuthResp", resultMap);
                }
            } else if (baseResp instanceof SendMessageToWX.Resp) {
                // resultMap is normally set by a share or auth call made earlier in this process.
                if (resultMap == null) {
                    resultMap = new HashMap<>();
                }
                // The SDK error code is added as "ret" to the share keys left by the latest share
                // call.
                resultMap.put("ret", baseResp.errCode);
                if (methodChannel != null) {
                    methodChannel.invokeMethod("onShareMsgResp", resultMap);
                }
            }
        }
    };

    public WechatReceiver wechatReceiver = new WechatReceiver() {
        @Override
        public void onReceive(Intent intent) {
            // Intents that arrive before init has created wxApi are dropped.
            if (wxApi != null) {
                wxApi.handleIntent(intent, wxEventHandler);
            }
        }
    };

}
