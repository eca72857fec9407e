package com.lordaren.push.remote3;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordaren.push.http.HttpSession;

/**
 * The signed-in user and the app settings Dart sends with setAppConfig (a JSON object): uid,
 * token, devId, baseUrl, playQuality, format, bitrate, mixWithOthers, aiOp. Song URL requests
 * carry uid, token and devId from here. Nothing here signs anybody in: isLogin() is true only
 * when Dart has given a uid and a token.
 */
public class UserManager {

    /** The user as song URL requests carry it. */
    public static class UserInfo {
        private final String uid;
        private final String devId;

        UserInfo(String uid, String devId) {
            this.uid = uid;
            this.devId = devId;
        }

        public String getUid() {
            return uid;
        }

        public String getDevId() {
            return devId;
        }
    }

    private static final UserManager INSTANCE = new UserManager();

    /**
     * HTTP retries a song download gets before it fails (DownloadCore). The app never changes it;
     * the original value is not in the first commit, 3 is this build's choice.
     */
    public static int retryLimit = 3;

    /**
     * Times a failing song URL is tried again before playback reports NET_CDN_ERROR
     * (PlayUrlProcess). Not in the first commit either; 3 is this build's choice.
     */
    public static int maxPlayRetryTimes = 3;

    /** Dart's play quality index to the bitrate the caches use. */
    private static final int[] QUALITY_BITRATES = {128, 320, 2000, 4000};

    private volatile String uid = "";
    private volatile String token = "";
    private volatile String userId = "";
    private volatile JsonObject appConfig = new JsonObject();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** 0 = standard (128), 1 = high (320), 2 = lossless (2000), 3 = hi-res (4000); others 128. */
    public static int toQualityLevel(int quality) {
        if (quality < 0 || quality >= QUALITY_BITRATES.length) {
            return QUALITY_BITRATES[0];
        }
        return QUALITY_BITRATES[quality];
    }

    public static UserInfo getUserInfo() {
        return new UserInfo(INSTANCE.getUid(), INSTANCE.getDeviceId());
    }

    /** Adds the user's headers to a song URL request. */
    public static void prepareSession(HttpSession session) {
        if (session == null) {
            return;
        }
        UserManager u = INSTANCE;
        if (!TextUtils.isEmpty(u.uid)) {
            session.setHeader("uid", u.uid);
        }
        if (!TextUtils.isEmpty(u.token)) {
            session.setHeader("token", u.token);
        }
        String devId = u.getDeviceId();
        if (!TextUtils.isEmpty(devId)) {
            session.setHeader("devId", devId);
        }
    }

    public static void attachUser(HttpSession session) {
        prepareSession(session);
    }

    // ------------------------------------------------------------ user

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid == null ? "" : uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }

    /** The account id Dart reports; falls back to the uid. */
    public String getUserId() {
        return TextUtils.isEmpty(userId) ? uid : userId;
    }

    public void updateUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token);
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    // ------------------------------------------------------------ settings

    /** Replaces the settings with the given JSON object; text that is no JSON object is ignored. */
    public synchronized void setAppConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JsonElement e = JsonParser.parseString(json);
            if (e.isJsonObject()) {
                updateAppConfig(e.getAsJsonObject());
            }
        } catch (RuntimeException ignored) {
        }
    }

    /** Merges the given settings into the current ones. */
    public synchronized void updateAppConfig(JsonObject config) {
        if (config == null) {
            return;
        }
        JsonObject merged = appConfig.deepCopy();
        for (String key : config.keySet()) {
            merged.add(key, config.get(key));
        }
        appConfig = merged;
        String u = getString("uid", null);
        if (u != null) {
            setUid(u);
        }
        String t = getString("token", null);
        if (t != null) {
            setToken(t);
        }
    }

    private String getString(String key, String def) {
        JsonElement e = appConfig.get(key);
        if (e == null || e.isJsonNull()) {
            return def;
        }
        try {
            return e.getAsString();
        } catch (RuntimeException ex) {
            return def;
        }
    }

    private int getInt(String key, int def) {
        JsonElement e = appConfig.get(key);
        if (e == null || e.isJsonNull()) {
            return def;
        }
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            return def;
        }
    }

    public boolean isMixWithOthers() {
        JsonElement e = appConfig.get("mixWithOthers");
        if (e == null || e.isJsonNull()) {
            return false;
        }
        try {
            return e.getAsBoolean();
        } catch (RuntimeException ex) {
            return false;
        }
    }

    public int getPlayQuality() {
        return getInt("playQuality", 0);
    }

    public String getPlayFormat() {
        return getString("format", "mp3");
    }

    public Integer getBitrate() {
        return getInt("bitrate", toQualityLevel(getPlayQuality()));
    }

    /** The song URL server, from the settings ("baseUrl"); "" when Dart has not set it. */
    public String getBaseUrl() {
        return getString("baseUrl", "");
    }

    public String getAiOp() {
        return getString("aiOp", "");
    }

    public String getDeviceId() {
        return getString("devId", "");
    }
}
