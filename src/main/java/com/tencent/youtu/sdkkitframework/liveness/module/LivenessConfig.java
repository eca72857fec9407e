/*
 * Holds liveness settings parsed from a server query string, together with the cipher chosen for
 * payloads. updateConfig decodes escaped separators and turns the key=value pairs into a
 * JSONObject through parseConfigStr. It then copies known keys into typed fields, applying
 * defaults and clamping. toConfigStr writes the object back out as pairs. parseSelectData feeds a
 * selection response into that same path. initEncryptType must pick a cipher before encrypt runs,
 * and the caller must also set the iv and key fields. The constructor builds an identity colour
 * filter and three fixed-colour filters.
 */
package com.tencent.youtu.sdkkitframework.liveness.module;

import android.graphics.ColorMatrixColorFilter;
import android.util.Log;

import com.tencent.youtu.sdkkitframework.liveness.common.Encryptor;
import com.tencent.youtu.sdkkitframework.liveness.common.LibraryLoader;
import com.tencent.youtu.sdkkitframework.liveness.common.LivenessLog;
import com.tencent.youtu.sdkkitframework.liveness.common.PlainEncryptor;
import com.tencent.youtu.sdkkitframework.liveness.common.SmEncryptor;
import com.tencent.youtu.sdkkitframework.liveness.common.YtSDKStats;
import com.tencent.youtu.ytagreflectlivecheck.requester.Requester;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivenessConfig {
    public JSONObject config;            // 配置
    public int actionVideoShortenStrategy; // 活体优化策略
    public int reflectImagesShortenStrategy; // 反光优化策略
    public int[] actionData;             // 动作编号
    public boolean showVideoAction;      // 是否要进行表情动作
    public boolean showReflectAction;  // 是否要进行反光验证
    public float closeMouthThreshold;    // 闭嘴阈值
    public int retryCount;
    public int poseImageScore = 95;
    public int reflectionImageScore = 95;
    public Requester requester;
    public String reflectParam;
    public int actrefUxMode = 0;
    public String changePointNum;
    public int encryptType = -1;
    public Encryptor cipher;
    public String configString;
    public byte[] iv;
    public boolean tencentSmLoaded;
    public boolean ready;
    public ColorMatrixColorFilter identityFilter;
    public ColorMatrixColorFilter[] colorFilters;
    public byte[] key;
    public byte[] signature;

    public LivenessConfig() {
        // Diagonal entries are one, so every pixel keeps its colour and alpha.
        identityFilter = new ColorMatrixColorFilter(new float[] {
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 1, 0
        });

        // Each of the three matrices has zeros in all multiplier columns, so every output pixel is
        // the constant fifth-column value whatever the input. Each filter therefore gives one flat
        // colour, and all three share the same alpha constant.
        colorFilters = new ColorMatrixColorFilter[3];
        colorFilters[0] = new ColorMatrixColorFilter(new float[]{
                0, 0, 0, 0, 230,
                0, 0, 0, 0, 53,
                0, 0, 0, 0, 135,
                0, 0, 0, 0, 242});

        colorFilters[1] = new ColorMatrixColorFilter(new float[]{
                0, 0, 0, 0, 31,
                0, 0, 0, 0, 191,
                0, 0, 0, 0, 70,
                0, 0, 0, 0, 242});

        colorFilters[2] = new ColorMatrixColorFilter(new float[]{
                0, 0, 0, 0, 55,
                0, 0, 0, 0, 30,
                0, 0, 0, 0, 200,
                0, 0, 0, 0, 242});
    }

    /**
     * Fills a new array of the same length as the input, so an empty JSON array gives an empty
     * array. Entries that are not integers fall back per index without stopping the loop.
     */
    public void parseActionData(JSONArray actions) {
        this.actionData = new int[actions.length()];
        for (int i = 0; i < actions.length(); i++) {
            try {
                int actionType = actions.getInt(i);
                this.actionData[i] = actionType;
            } catch (JSONException e) {
                // 解析失败时使用默认动作
                this.actionData[i] = 5;
            }
        }
        LivenessLog.info("d", "setActionData:" + Arrays.toString(this.actionData));
    }

    public void updateConfig(String configStr) {
        // Undoes escaping before splitting. For example, "a=1%26b%3D2" becomes "a=1&b=2", which
        // parseConfigStr turns into {"a":"1","b":"2"}.
        String replaceStr = configStr.replaceAll("&amp;", "&").replaceAll("%26", "&").replaceAll("%3D", "=");
        String unicodeString = Pattern.compile("u0026|\\\\u0026").matcher(replaceStr).replaceAll("&");

        try {
            // Every value is stored as a string, so the typed getters below rely on org.json
            // converting numeric strings. A value that cannot be converted throws, and the catch
            // skips the remaining keys while keeping fields already set in this call.
            this.config = parseConfigStr(unicodeString);
            // The value arrives as a string, and getBoolean accepts "false"; a false flag is
            // logged and forced back to true, since the video is required.
            if (this.config.has("need_action_video") && !this.config.getBoolean("need_action_video")) {
                this.config.put("need_action_video", true);
                LivenessLog.warn("d", "Background configuration error！ 'need_action_video' is false,but must has video!!", null);
            }
            // Mode 0 turns on both the action video and the reflection check, 1 turns on only the
            // video, and 2 only the reflection. Any other value turns both off.
            if(this.config.has("actref_ux_mode")) {
                this.actrefUxMode = this.config.getInt("actref_ux_mode");
                if (this.actrefUxMode == 0 ||
                        this.actrefUxMode == 1) {
                    this.showVideoAction = true;
                } else {
                    this.showVideoAction = false;
                }
                if (this.actrefUxMode == 0 ||
                        this.actrefUxMode == 2) {
                    this.showReflectAction = true;
                } else{
                    this.showReflectAction = false;
                }
            } else {
                // Without the key both checks run, and mode 0 is written back so that toConfigStr
                // reports it.
                this.showVideoAction = true;
                this.showReflectAction = true;
                this.config.put("actref_ux_mode", 0);
            }
            if (this.config.has("action_video_shorten_strategy")) {
                this.actionVideoShortenStrategy = this.config.getInt("action_video_shorten_strategy");
            }
            if (this.config.has("quality_close_mouth_threshold")) {
                this.closeMouthThreshold = (float)this.config.getDouble("quality_close_mouth_threshold");
            }
            if (this.config.has("reflect_images_shorten_strategy")) {
                this.reflectImagesShortenStrategy = this.config.getInt("reflect_images_shorten_strategy");
            }
            // Reflection score is clamped to 80..95; for example, 70 becomes 80 and 97 becomes 95.
            if (this.config.has("compress_reflection_image_score")) {
                this.reflectionImageScore = this.config.getInt("compress_reflection_image_score");
                if (this.reflectionImageScore < 80) {
                    this.reflectionImageScore = 80;
                } else if (this.reflectionImageScore > 95) {
                    this.reflectionImageScore = 95;
                }
            }
            // Pose score has a wider cap of 80..99, so 97 is kept here, while the same value would
            // drop to 95 for reflection.
            if (this.config.has("compress_pose_image_score")) {
                this.poseImageScore = this.config.getInt("compress_pose_image_score");
                if (this.poseImageScore < 80) {
                    this.poseImageScore = 80;
                } else if (this.poseImageScore > 99) {
                    this.poseImageScore = 99;
                }
            }
        } catch (JSONException e) {
            LivenessLog.error("d", "updateConfig error:", e);
        }
    }

    /**
     * Splits on '&' and then on '='. Only the first two pieces of a pair are used, so "k=a=b"
     * stores "a", while "k=" and "k" each split to one piece and are dropped. A repeated key keeps
     * its last value.
     */
    public JSONObject parseConfigStr(String str) {
        JSONObject jsonObject = new JSONObject();
        String[] params = str.split("&");

        for (String param : params) {
            String[] keyValue = param.split("=");
            if (keyValue.length > 1) {
                try {
                    jsonObject.put(keyValue[0], keyValue[1]);
                } catch (JSONException e) {
                    LivenessLog.error("d", "ConfigStrToJSONObject error:", e);
                }
            }
        }
        LivenessLog.info("d", "getConfigStr:" + jsonObject.toString());
        return jsonObject;
    }

    /**
     * Requires config to have been set by updateConfig first. Each pair is written as key=value
     * followed by '&', so the output ends with '&'; parseConfigStr ignores that trailing empty
     * piece when the string is parsed again.
     */
    public String toConfigStr() {
        StringBuilder str = new StringBuilder();
        for (Iterator<String> it = config.keys(); it.hasNext(); ) {
            String key = it.next();
            try {
                Object object = config.get(key);
                str.append(key).append("=").append(object).append("&");
            } catch (JSONException e) {
                LivenessLog.error("d", "jsonObjectToConfigStr error:", e);
            }
        }
        LivenessLog.info("d", "getConfigStr:" + str.toString());
        return str.toString();
    }

    /**
     * A reflect_param in the data takes priority over the argument. A parse failure is logged and
     * reported, and any fields already assigned in this call keep their new values.
     */
    public void parseSelectData(JSONObject data, String reflectParam) {
        try {
            if (data.has("reflect_param")) {
                this.reflectParam = data.getString("reflect_param");
            } else {
                this.reflectParam = reflectParam;
            }
            if (data.has("change_point_num")) {
                this.changePointNum = data.getString("change_point_num");
            }
            if (data.has("config")) {
                this.updateConfig(data.getString("config"));
            }
        } catch (JSONException e) {
            String msg = "Select data parse failed " + e.getLocalizedMessage();
            LivenessLog.error("d", msg, e);
            YtSDKStats.getInstance().reportError(msg);
        }
    }

    /**
     * Zero selects the plain encryptor, and every other value selects the SM encryptor, loading
     * its native library first unless tencentSmLoaded is already true. A load failure is rethrown
     * with the full stack trace text in its message.
     */
    public void initEncryptType(int encryptTypeFromResp) throws Exception {
        LivenessLog.info("d", "【WS】encrypt type:" + encryptTypeFromResp);
        if (encryptTypeFromResp == 0) {
            this.cipher = new PlainEncryptor();
        } else {
            if(!tencentSmLoaded) {
                try {
                    LibraryLoader.loadLibrary("TencentSM");
                } catch (Exception ex) {
                    throw new Exception("load tencent sm error:" + Log.getStackTraceString(ex));
                }
            }
            this.cipher = new SmEncryptor();
        }
    }

    /**
     * Delegates to the cipher chosen by initEncryptType, using the iv and key fields; all three
     * must be set before the first call.
     */
    public byte[] encrypt(byte[] payload) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return cipher.encrypt(this.iv, this.key, payload);
    }
}
