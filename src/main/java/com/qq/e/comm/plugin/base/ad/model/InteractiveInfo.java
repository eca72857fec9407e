package com.qq.e.comm.plugin.base.ad.model;

import android.text.TextUtils;

import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;

import org.json.JSONObject;

/**
 * The interactive part of a splash ad: the "interactive" object of the ad json (widget type, texts,
 * colours, long-press settings) and the easter egg page of its "easter_egg" object. The state starts
 * as NO_EGG_PAGE when the ad has no egg page, else as Integer.MIN_VALUE (nothing known yet); the
 * resource check sets a load error code later.
 */
public class InteractiveInfo {
    private final int interactiveType;
    private final String title;
    private final String subTitle;
    private final String heartColor;
    private final long longPressDuration;
    private final int longPressAreaExpand;
    private final String eggPageUrl;
    private final String mainText;
    private final String subText;
    private final String imageUrl;
    private final int trackWidth;
    private final boolean vibrateEnabled;
    private final String iconZipUrl;
    private final boolean delayJump;
    private volatile int interactiveState;

    public InteractiveInfo(JSONObject interactive, JSONObject easterEgg) {
        JSONObject json = interactive != null ? interactive : new JSONObject();
        interactiveType = json.optInt("interactive_type", InteractiveState.NONE);
        title = json.optString("title");
        subTitle = json.optString("sub_title");
        heartColor = json.optString("heart_color");
        longPressDuration = json.optLong("long_press_duration", 2000L);
        longPressAreaExpand = json.optInt("long_press_area_expand", 100);
        mainText = json.optString("main_text");
        subText = json.optString("sub_text");
        imageUrl = json.optString("image_url");
        trackWidth = json.optInt("track_width");
        vibrateEnabled = json.optInt("enable_vibrate") == 1;
        iconZipUrl = json.optString("icon_zip_url");
        delayJump = json.optInt("need_delay_jump") == 1;
        eggPageUrl = easterEgg != null ? easterEgg.optString("page_url") : null;
        interactiveState = TextUtils.isEmpty(eggPageUrl) ? InteractiveState.NO_EGG_PAGE : Integer.MIN_VALUE;
    }

    /** Reads the info of an ad json; null when the ad has no "interactive" object. */
    public static InteractiveInfo from(JSONObject adJson) {
        if (adJson == null) {
            return null;
        }
        JSONObject interactive = adJson.optJSONObject("interactive");
        return interactive == null ? null : new InteractiveInfo(interactive, adJson.optJSONObject("easter_egg"));
    }

    public int getInteractiveType() {
        return interactiveType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getHeartColor() {
        return heartColor;
    }

    public long getLongPressDuration() {
        return longPressDuration;
    }

    /** Percent of the view size the press area grows by (100 = none). */
    public int getLongPressAreaExpand() {
        return longPressAreaExpand;
    }

    /** Guide text of the widget (e.g. what to scratch or slide). */
    public String getMainText() {
        return mainText;
    }

    public String getSubText() {
        return subText;
    }

    /** Image of the widget (e.g. the scratch card's bottom). */
    public String getImageUrl() {
        return imageUrl;
    }

    /** Width in px of the gesture track (scratch stroke, slide line). */
    public int getTrackWidth() {
        return trackWidth;
    }

    /** Whether the phone vibrates when the interaction succeeds ("enable_vibrate": 1). */
    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    /** Zip of the widget's icons (1.png, 2.png ...), unpacked into the material cache. */
    public String getIconZipUrl() {
        return iconZipUrl;
    }

    /** Whether a jump after the interaction waits a moment first (so its animation can end). */
    public boolean needDelayJump() {
        return delayJump;
    }

    public String getEggPageUrl() {
        return eggPageUrl;
    }

    public int getInteractiveState() {
        return interactiveState;
    }

    public void setInteractiveState(int interactiveState) {
        this.interactiveState = interactiveState;
    }
}
