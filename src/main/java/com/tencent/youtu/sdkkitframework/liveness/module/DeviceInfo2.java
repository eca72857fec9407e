/*
 * Gathers the device's build properties into static fields and turns liveness request data into
 * JSON for the detect and report calls. The Build values are copied once when the class loads, and
 * DeviceProfile reads them back through the getters. buildDetectInfo and buildReportParams both
 * build a semicolon-separated list of SDK versions, JPEG-compress the engine stage's current
 * preview bitmap and serialize an object with JsonSerializer. Both also write values back into the
 * params object they receive, so callers read reportUrl, imageData, frameIndex or extraInfo from
 * that object after the call.
 */
package com.tencent.youtu.sdkkitframework.liveness.module;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Base64;

import com.tencent.youtu.liveness.YTFaceTracker;
import com.tencent.youtu.sdkkitframework.liveness.common.JsonSerializer;
import com.tencent.youtu.sdkkitframework.liveness.common.LivenessLog;
import com.tencent.youtu.sdkkitframework.liveness.framework.LivenessEngine;
import com.tencent.youtu.sdkkitframework.liveness.framework.SdkKitFramework;
import com.tencent.youtu.ytposedetect.data.ActionData;
import com.tencent.youtu.ytposedetect.jni.YTPoseDetectJNIInterface;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class DeviceInfo2{

    public static String cachedValue;

    /**
     * Read once from android.os.Build when the class loads; these fields are public and not final,
     * so a value assigned later is what any DeviceProfile built afterwards copies.
     */
    public static String brand = Build.BRAND;
    public static String model = Build.MODEL;
    public static String hardware = Build.HARDWARE;
    public static String display = Build.DISPLAY;
    public static String product = Build.PRODUCT;
    public static String device = Build.DEVICE;
    /**
     * Concatenating with a string turns the int API level into its decimal text, for example 33
     * into "33".
     */
    public static String sdkVersion = "" + Build.VERSION.SDK_INT;
    public static String release = Build.VERSION.RELEASE;

    public static String getBrand() {
        return brand;
    }

    public static String getModel() {
        return model;
    }

    public static String getHardware() {
        return hardware;
    }

    public static String getDisplay() {
        return display;
    }

    public static String getProduct() {
        return product;
    }

    public static String getDevice() {
        return device;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static String getRelease() {
        return release;
    }

    /**
     * Per-frame values carried in the request params; buildReportParams passes score on to
     * SelectData, and buildDetectInfo serializes the whole object along with the params.
     */
    public static class SessionInfo {
        public String name;
        public String path;
        public String type;
        public float score;
    }

    /**
     * Image held as Base64 text together with a list of float values.
     */
    public static class EncodedImage{
        public EncodedImage(String image, ArrayList<Float> values, String unusedstring2){
            this.image = image;
            this.values = values;
        }

        public String image;
        public ArrayList<Float> values;

        /**
         * Base64.NO_WRAP yields one unbroken line, so the string fits in a single JSON value;
         * bytes must be non-null, while a null float array leaves values as an empty list rather
         * than null.
         */
        public EncodedImage(byte[] bytes, float[] floatArray, String unusedstring3){
            String encodedString = new String(Base64.encode(bytes, Base64.NO_WRAP));
            this.image = encodedString;
            this.values = new ArrayList<>();
            if (floatArray != null) {
                for (float value : floatArray) {
                    this.values.add(value);
                }
            }
        }
    }

    public static class EmptyBody{

    }

    /**
     * Input to buildReportParams, which overwrites reportUrl with the rewritten URL and, when a
     * preview frame exists, imageData with the encoded JPEG.
     */
    public static class ReportParams{
        public SessionInfo frameInfo;
        public String sessionId;
        public com.tencent.youtu.ytagreflectlivecheck.jni.model.b detectResult;
        public EncodedImage imageData;
        public EncodedImage farImage;
        public EncodedImage nearImage;
        public String actionConfig;
        public String actionSeq;
        public int frameCount;
        public String reflectSeq;
        public String colorConfig;
        public String reportUrl;
    }

    /**
     * Root object serialized by buildReportParams; its body holds the SelectData built from the
     * params.
     */
    public static class ReportBody {
        public SelectData body;
    }

    public static class ReportWrapper {
        public SelectData body;
    }

    /**
     * Input to buildDetectInfo, which fills extraInfo and, when a preview frame exists, frameIndex
     * before serializing the whole object.
     */
    public static class DetectParams{
        public SessionInfo frameInfo;
        public String version;
        public String faceScore;
        public String sessionId;
        public boolean isShortened;
        public boolean isReflect;
        public int frameIndex;
        public String actionName;
        public String extraInfo;
    }

    /**
     * params.frameInfo must be non-null; it is dereferenced first. The SDK versions and the preview
     * frame index are written into params, which is then serialized; DetectParams has no field for
     * the encoded frame.
     */
    public static String buildDetectInfo(DetectParams params){
        String sessionInfoName = params.frameInfo.name;
        String frameworkVersion = SdkKitFramework.getInstance().getVersion();
        String ftrackSdkVersion = YTFaceTracker.getVersion();
        String actionSdkVersion = YTPoseDetectJNIInterface.getVersion();

        // Produces text such as sdk_version:A;ftrack_sdk_version:B;faction_sdk_version:C, where
        // the last segment is dropped when the pose library reports an empty version.
        StringBuffer extraInfo = new StringBuffer();
        extraInfo
                .append("sdk_version:").append(frameworkVersion)
                .append(";ftrack_sdk_version:").append(ftrackSdkVersion);
        if (!"".equals(actionSdkVersion)) {
            extraInfo.append(";faction_sdk_version:").append(actionSdkVersion);
        }
        float actionScore = params.frameInfo.score;

        // The stage's preview bitmap may be null before any frame is captured; in that case
        // frameIndex keeps whatever the caller set.
        Bitmap bitmap = LivenessEngine.getInstance().getStage().previewBitmap;
        byte[] bytes =null;
        if(bitmap != null){
        	ByteArrayOutputStream output = new ByteArrayOutputStream();
        	// Compresses to JPEG at quality 95 entirely in memory.
        	bitmap.compress( Bitmap.CompressFormat.JPEG, 95, output);
        	bytes = output.toByteArray();
        	String imageString = new String(Base64.encode(bytes, Base64.NO_WRAP));
        	int frameIndex = LivenessEngine.getInstance().getStage().previewIndex;
        	params.frameIndex = frameIndex;
        }
        params.extraInfo = extraInfo.toString();
        
        JsonSerializer serializer = new JsonSerializer();

        // The JSON includes frameInfo and the extraInfo and frameIndex values written above.
        return serializer.serialize(params, 0);
    }

    /**
     * Splits on '&', drops every segment whose text before the first '=' equals key, and rejoins
     * the rest with '&'; for example "a=1&sdcs=x&b=2" with key "sdcs" gives "a=1&b=2". A segment
     * without '=' is compared whole, repeated keys are all removed, and an empty url gives an
     * empty result. Only segments that start with the key match, so in "host/p?sdcs=1&a=2" the
     * first segment "host/p?sdcs" is kept.
     */
    public static String removeQueryParam(String url, String key){
        String[] params = url.split("&");

        String result = "";

        for(int i = 0; i < params.length; i++){
            String[] pair = params[i].split("=");

            if(! pair[0].equals(key)){
                if (result.length() == 0){
                    result = result.concat(params[i]);
                }else{
                    result = result.concat("&").concat(params[i]);
                }

                LivenessLog.info("m", "result: " + result);
            }
        }

        return result;
    }

    /**
     * reportParams.frameInfo must be non-null. When actionData is given, its video must be
     * non-null too, since its length is read. The report URL and the encoded preview frame are
     * written into reportParams; the returned JSON is the report body.
     */
    public static String buildReportParams(ReportParams reportParams, ActionData actionData){

        ReportBody reportBody = new ReportBody();

        String sessionInfoName = reportParams.frameInfo.name;
        String frameworkVersion = SdkKitFramework.getInstance().getVersion();
        String ftrackSdkVersion = YTFaceTracker.getVersion();
        String actionSdkVersion = YTPoseDetectJNIInterface.getVersion();
        // A fixed reflect SDK version string, always added to the version list below.
        String reflectSdkVersion = "3.6.9.2";

        StringBuffer extraInfo = new StringBuffer();
        extraInfo.append("sdk_version:");
        extraInfo.append(frameworkVersion);
        extraInfo.append(";ftrack_sdk_version:").append(ftrackSdkVersion);
        if(reflectSdkVersion!=""){
        	extraInfo.append(";freflect_sdk_version:").append(reflectSdkVersion);
        }

        if(!"".equals(actionSdkVersion)) {
            extraInfo.append(";faction_sdk_version:").append(actionSdkVersion);
        }

        String actionRes = extraInfo.toString(); //Here is sdkInfo

        // SelectData receives reportUrl as the caller passed it, because the rewrite happens
        // below.
        SelectData selectData = new SelectData(reportParams.frameInfo.score, reportParams.frameCount, reportParams.colorConfig, actionRes, reportParams.reportUrl);
        reportBody.body = selectData;

        String url = reportParams.reportUrl;
        // With a non-empty video, any sdcs value is replaced and avcs appended: "a=1&sdcs=old"
        // with sdMD S and videoMD V becomes "a=1&sdcs=S&avcs=V". Without video, sdcs is only
        // removed. If sdcs was the only parameter, the result starts with "&", as in
        // "&sdcs=S&avcs=V".
        if( (actionData != null) && (actionData.video.length > 0) ){
            reportParams.reportUrl = removeQueryParam(url, "sdcs").concat("&sdcs=" + actionData.sdMD).concat("&avcs=" + actionData.videoMD);
        }else{
            reportParams.reportUrl = removeQueryParam(url, "sdcs");
        }

        // The encoded frame goes only into reportParams.imageData; the returned JSON holds just
        // reportBody, so callers read the image from reportParams.
        Bitmap bitmap = LivenessEngine.getInstance().getStage().previewBitmap;
        byte[] bytes = null;
        if(bitmap != null){
            
        	ByteArrayOutputStream output = new ByteArrayOutputStream();
        	bitmap.compress( Bitmap.CompressFormat.JPEG, 95, output);
        	bytes = output.toByteArray();       	
        	reportParams.imageData = new EncodedImage(bytes, null, null);
        	int frameIndex = LivenessEngine.getInstance().getStage().previewIndex;
        }
        
        JsonSerializer serializer = new JsonSerializer();

        // Serializes as an object whose body field is the SelectData.
        return serializer.serialize(reportBody, 0);
    }
}
