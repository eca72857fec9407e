/*
 * Launches Android share intents from Flutter method calls. Local file paths are turned into
 * content URIs through a FileProvider, and the receiving package is granted read access. The three
 * media entry points feed shareWithMimeType. It reads the sharetype and imageUri arguments, gets
 * the URI from getShareUri and the explicit activity from getTargetComponent, then reports whether
 * an activity could be started. publishToXhsNote instead packs JSON into the query of a
 * post_new_note deep link, converting paths with getShareableUriString. All helpers are static and
 * keep no state.
 */
package com.lordaren.push.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.plugin_share.WechatFileProvider;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;

import java.io.File;

public class MediaShareHelper {

    /**
     * sharetype = 0, 分享给微信好友
     * sharetype = 1, 分享到朋友圈
     * sharetype = 2, 分享给QQ好友
     * sharetype = 9, 分享到小红书
     * sharetype = 10, 分享到抖音
     * sharetype = 11, 分享到快手
     */
    //根据shareType返回目标app的Activity资源，其他类型返回空
    static public ComponentName getTargetComponent(int shareType) {
        // Case 3 and any unlisted value leave null, and shareWithMimeType then sends an implicit
        // intent with a read-grant flag. Values 0 and 1 name the same package but different
        // activities.
        ComponentName componentName = null;
        switch (shareType) {
            case 0:
                componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                break;
            case 1:
                componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                break;
            case 2:
                componentName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                break;
            case 3:
                break;
            case 9:
                componentName = new ComponentName("com.xingin.xhs", "com.xingin.xhs.routers.RouterPageActivity");
                break;
            case 10:
                componentName = new ComponentName("com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.share.OpenPlatformShareRealActivity");
                break;
            case 11:
                componentName = new ComponentName("com.smile.gifmaker", "com.yxcorp.gifshow.activity.UriRouterActivity");
                break;
        }
        return componentName;
    }
    //获取fileprovider权限管理的Uri资源
    static public String getShareableUriString(Activity activity, String path) {
        // Null and empty paths give an empty string, never null.
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        Uri shareUri = null;
        Uri contentUri = Uri.parse(path);

        try {
            PackageManager pm = activity.getPackageManager();
            // The authority is read from the manifest entry of the imported provider class. If
            // that class is not registered, NameNotFoundException is thrown.
            ProviderInfo info = pm.getProviderInfo(new ComponentName(activity, WechatFileProvider.class), PackageManager.MATCH_DEFAULT_ONLY);
            shareUri = FileProvider.getUriForFile(activity, info.authority, new File(contentUri.getPath()));
            // The grant goes to one fixed package, the one publishToXhsNote targets. It is needed
            // because that deep link carries the URI inside its query, where no intent grant flag
            // applies.
            activity.grantUriPermission("com.xingin.xhs", shareUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (PackageManager.NameNotFoundException e) {
            // Without the provider, this returns a plain filesystem path, not a URI string.
            return contentUri.getPath();
        }

        return shareUri.toString();
    }

    //资源共享，多媒体分享
    //获取fileprovider权限下的Uri共享资源，设置目标URI访问权限FLAG_GRANT_READ_URI_PERMISSION
    //根据shareType设置共享目标app的读取权限
    static public Uri getShareUri(Activity activity, int shareType, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Content URIs are already shareable, so they are returned as is, with no grant.
        if (path.startsWith("content://")) {
            return Uri.parse(path);
        }
        String packge = null;
        // Picks the package to grant, matching the packages in getTargetComponent. Case 3 and
        // unknown values leave it null, so no explicit grant is made.
        switch (shareType) {
            case 0:
            case 1:
                packge = "com.tencent.mm";
                break;
            case 2:
                packge = "com.tencent.mobileqq";
                break;
            case 3:
                break;
            case 9:
                packge = "com.xingin.xhs";
                break;
            case 10:
                packge = "com.ss.android.ugc.aweme";
                break;
            case 11:
                packge = "com.smile.gifmaker";
                break;
        }
        Uri shareUri = null;
        try {
            PackageManager pm = activity.getPackageManager();
            ProviderInfo info = pm.getProviderInfo(new ComponentName(activity, WechatFileProvider.class), PackageManager.MATCH_DEFAULT_ONLY);
            shareUri = FileProvider.getUriForFile(activity, info.authority, new File(Uri.parse(path).getPath()));
            if (packge != null) {
                activity.grantUriPermission(packge, shareUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } catch (PackageManager.NameNotFoundException e) {
            shareUri = Uri.fromFile(new File(Uri.parse(path).getPath()));
        }
        return shareUri;
    }
    //share内部方法，使用setType设置分享多媒体资源类型，如"audio/*"
    static public void shareWithMimeType(Activity activity, MethodCall call, MethodChannel.Result result, String mimeType) {
        // The result always gets a boolean: false for each missing input, and otherwise whether
        // startActivity succeeded.
        if (call == null || call.arguments == null) {
            result.success(false);
            return;
        }
        // Checked before the auto-unboxing in the getShareUri call below.
        Integer shareType = call.argument("sharetype");
        if (shareType == null) {
            result.success(false);
            return;
        }
        // The "imageUri" argument is read for audio and video shares too.
        String imagePath = call.argument("imageUri");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);

        Uri shareUri = getShareUri(activity, shareType, imagePath);
        // Null here only comes from an empty or missing path.
        if (shareUri == null) {
            result.success(false);
            return;
        }

        intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        ComponentName component = getTargetComponent(shareType);
        //指定目标app时直接设置组件，否则通过intent授予读取权限
        if (component != null) {
            intent.setComponent(component);
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Needed whenever the activity context may not belong to a task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // True means only that an activity started, not that the share finished. A missing target
        // app throws, and false is returned.
        try {
            activity.startActivity(intent);
            result.success(true);
        } catch (Exception e) {
            e.printStackTrace();
            result.success(false);
        }
    }
    /**
     * The three wrappers differ only in the MIME pattern they pass on.
     */
    static public void shareAudio(Activity activity, MethodCall call, MethodChannel.Result result) {
        shareWithMimeType(activity, call, result, "audio/*");
    }
    static public void shareVideo(Activity activity, MethodCall call, MethodChannel.Result result) {
        shareWithMimeType(activity, call, result, "video/*");
    }
    static public void shareImage(Activity activity, MethodCall call, MethodChannel.Result result) {
        shareWithMimeType(activity, call, result, "image/*");
    }

    //分享到小红书的笔记方法
    static public void publishToXhsNote(Activity activity, MethodCall call, MethodChannel.Result result) {
        // Nothing is launched when the activity is missing or destroyed.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        String title = call.argument("title");
        String summary = call.argument("summary");
        String imagePath = call.argument("imagePath");
        String videoPath = call.argument("videoPath");

        // At least one of image or video must be present.
        if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(videoPath)) {
            result.success(false);
            return;
        }

        // Content URIs pass through unchanged, and other paths are converted. A missing image
        // gives an empty cover string.
        String coverUrl = imagePath != null && imagePath.startsWith("content://")
                ? imagePath : getShareableUriString(activity, imagePath);
        //构造json格式的string用于xhs
        String attachment = "\"image_resources\":[{\"url\":\"" + coverUrl + "\"}]";
        String pageType = "photo_publish";
        // A video replaces the image list. For example, image "/a.jpg" with video "/v.mp4" gives
        // page_type video_publish and a video_resources object whose cover_url is the image.
        if (!TextUtils.isEmpty(videoPath)) {
            String videoUrl;
            if (videoPath.startsWith("content://")) {
                videoUrl = videoPath;
            } else {
                videoUrl = getShareableUriString(activity, videoPath);
            }
            attachment = "\"video_resources\":{\"video_url\":\"" + videoUrl + "\", \"cover_url\":\"" + coverUrl + "\"}";
            pageType = "video_publish";
        }

        String source = "{\"extraInfo\":{\"subType\":\"bodian\"},\"type\":\"external_app\"}";
        String page = "{\"page_type\":\"" + pageType + "\"}";
        // Title and summary are escaped as JSON strings, and the attachment fragment is added as
        // the last member. The result is
        // {"note_title":"T","note_text_v2":{"content":"S"},"image_resources":[{"url":"..."}]}.
        String attach = "{\"note_title\":" + JSONObject.quote(title) + ",\"note_text_v2\":{\"content\":" + JSONObject.quote(summary) + "}," + attachment + "}";

        // appendQueryParameter percent-encodes each JSON string so it survives as a single query
        // value.
        Uri uri = Uri.parse("xhsdiscover://post_new_note").buildUpon()
                .appendQueryParameter("source", source)
                .appendQueryParameter("page", page)
                .appendQueryParameter("attach", attach).build();

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This throws if nothing handles xhsdiscover links, and false is then reported.
        try {
            activity.startActivity(intent);
            result.success(true);
        } catch (Exception e) {
            e.printStackTrace();
            result.success(false);
        }
    }



}
