package com.qq.e.comm.plugin.base.ad.model;

import android.text.TextUtils;

import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationItem;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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
    private final String gestureColor;
    private final int gestureStrokeWidth;
    private final boolean gestureVisible;
    private final int flipType;
    private final int minDegree;
    private final int maxDegree;
    private final String frontColor;
    private final String backColor;
    private final int[] interactiveModes;
    private final float slopeAngle;
    private final float slopeReverseAngle;
    private final int flipTriggerAngle;
    private final int flipTriggerBackAngle;
    private final int twistTriggerAngle;
    private final int twistTriggerBackAngle;
    private final String vinylImageUrl;
    private final String guideImageUrl;
    private final String strokeColor;
    private final int strokeWidth;
    private final boolean showStroke;
    private final boolean delayClick;
    private final BonusInfo bonusInfo;
    private final String shakeIconUrl;
    private final int shakeCount;
    private final int shakeValue;
    private final int shakeIconZoomFactor;
    private final int shakeIconAnimationType;
    private final String shakeCircleBgColor;
    private final int shakeFactorX;
    private final int shakeFactorY;
    private final int shakeFactorZ;
    private final int[] shakeDirectCombine;
    private final int shakeSampleRate;
    private final int shakeTimeDuration;
    private final int interactiveMode;
    private final boolean multiClick;
    private final String bannerBackgroundColor;
    private final GestureSlideConfig slideGestureConfig;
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
        gestureColor = json.optString("gesture_color");
        gestureStrokeWidth = json.optInt("gesture_stroke_width");
        gestureVisible = json.optInt("gesture_visible", 1) == 1;
        flipType = json.optInt("flip_type");
        minDegree = json.optInt("min_degree", 15);
        maxDegree = json.optInt("max_degree", 60);
        frontColor = json.optString("front_color", "#FFFFFFFF");
        backColor = json.optString("back_color", "#FFFFFFFF");
        JSONArray modes = json.optJSONArray("interactive_modes");
        interactiveModes = modes != null ? new int[modes.length()] : null;
        for (int i = 0; modes != null && i < modes.length(); i++) {
            interactiveModes[i] = modes.optInt(i);
        }
        slopeAngle = (float) json.optDouble("slope_angle", 45);
        slopeReverseAngle = (float) json.optDouble("slope_reverse_angle", 15);
        flipTriggerAngle = json.optInt("flip_trigger_angle", -1);
        flipTriggerBackAngle = json.optInt("flip_trigger_back_angle", -1);
        twistTriggerAngle = json.optInt("twist_trigger_angle", -1);
        twistTriggerBackAngle = json.optInt("twist_trigger_back_angle", -1);
        vinylImageUrl = json.optString("vinyl_image_url");
        guideImageUrl = json.optString("guide_image_url");
        strokeColor = json.optString("stroke_color", null);
        strokeWidth = json.optInt("stroke_width");
        showStroke = json.optInt("show_stroke", 1) == 1;
        delayClick = json.optInt("need_delay_click") == 1;
        bonusInfo = BonusInfo.from(json);
        shakeIconUrl = json.optString("shake_icon_url");
        shakeCount = json.optInt("shake_count", 3);
        shakeValue = json.optInt("shake_value", 200);
        shakeIconZoomFactor = json.optInt("shake_icon_zoom_factor", 100);
        shakeIconAnimationType = json.optInt("shake_icon_animation_type");
        shakeCircleBgColor = json.optString("shake_circle_bg_color");
        shakeFactorX = json.optInt("shake_factor_x");
        shakeFactorY = json.optInt("shake_factor_y");
        shakeFactorZ = json.optInt("shake_factor_z");
        JSONArray axes = json.optJSONArray("shake_direct_combine");
        shakeDirectCombine = axes != null ? new int[axes.length()] : null;
        for (int i = 0; axes != null && i < axes.length(); i++) {
            shakeDirectCombine[i] = axes.optInt(i);
        }
        shakeSampleRate = json.optInt("shake_sample_rate");
        shakeTimeDuration = json.optInt("shake_time_duration");
        interactiveMode = json.optInt("interactive_mode");
        multiClick = json.optInt("multi_click") == 1;
        bannerBackgroundColor = json.optString("banner_background_color");
        JSONObject slideGesture = json.optJSONObject("slide_gesture_config");
        slideGestureConfig = slideGesture != null ? new GestureSlideConfig(slideGesture) : null;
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

    /** Ways the widget may be used (1 tap, 9 tilt; "interactive_modes"), null when the ad allows all. */
    public int[] getInteractiveModes() {
        return interactiveModes == null ? null : interactiveModes.clone();
    }

    /** Degrees the phone must tilt for the interaction to succeed ("slope_angle", 45). */
    public float getSlopeAngle() {
        return slopeAngle;
    }

    /** Degrees the phone must come back after the tilt before it jumps ("slope_reverse_angle", 15; 0 = no way back). */
    public float getSlopeReverseAngle() {
        return slopeReverseAngle;
    }

    /** Colour of the gesture trace a slide draws (e.g. "#FFFFFF"). */
    public String getGestureColor() {
        return gestureColor;
    }

    /** Width in dp of the gesture trace. */
    public int getGestureStrokeWidth() {
        return gestureStrokeWidth;
    }

    /** Whether the slide draws its gesture trace ("gesture_visible", shown unless 0). */
    public boolean isGestureVisible() {
        return gestureVisible;
    }

    /** Which way the flip card turns: 1 left, 2 right, 3 both. */
    public int getFlipType() {
        return flipType;
    }

    /** Degrees the phone must turn before the flip card starts to turn. */
    public int getMinDegree() {
        return minDegree;
    }

    /** Degrees of phone turn at which the flip card has turned over. */
    public int getMaxDegree() {
        return maxDegree;
    }

    /** Colour behind the splash image while it turns (front side of the flip card). */
    public String getFrontColor() {
        return frontColor;
    }

    /** Colour of the flip card's back side. */
    public String getBackColor() {
        return backColor;
    }

    /** Degrees the phone must be flipped ("flip_trigger_angle"; -1 when not set: the widget's default). */
    public int getFlipTriggerAngle() {
        return flipTriggerAngle;
    }

    /** Degrees the phone must be turned back after the flip ("flip_trigger_back_angle"; -1 when not set). */
    public int getFlipTriggerBackAngle() {
        return flipTriggerBackAngle;
    }

    /** Degrees the phone must be twisted ("twist_trigger_angle"; -1 when not set: the widget's default). */
    public int getTwistTriggerAngle() {
        return twistTriggerAngle;
    }

    /** Degrees the phone must be twisted back ("twist_trigger_back_angle"; -1 when not set). */
    public int getTwistTriggerBackAngle() {
        return twistTriggerBackAngle;
    }

    /** Icon the shake widget shows ("shake_icon_url", a picture of the material cache; empty: the widget's own). */
    public String getShakeIconUrl() {
        return shakeIconUrl;
    }

    /** Shakes the shake widget needs ("shake_count", 3). */
    public int getShakeCount() {
        return shakeCount;
    }

    /** Force a reading must reach to count as a shake, in hundredths of g ("shake_value", 200 = 2 g). */
    public int getShakeValue() {
        return shakeValue;
    }

    /** Size of the shake icon in percent of its own ("shake_icon_zoom_factor", 100). */
    public int getShakeIconZoomFactor() {
        return shakeIconZoomFactor;
    }

    /** How the shake icon moves while it waits ("shake_icon_animation_type": 0 still, 1 swing). */
    public int getShakeIconAnimationType() {
        return shakeIconAnimationType;
    }

    /** Colour of the circle behind the shake icon (e.g. "#66000000"; empty: the widget's own). */
    public String getShakeCircleBgColor() {
        return shakeCircleBgColor;
    }

    /** Weight of the x axis in the shake force, in thousandths ("shake_factor_x"; 0 = not set). */
    public int getShakeFactorX() {
        return shakeFactorX;
    }

    /** Weight of the y axis in the shake force, in thousandths ("shake_factor_y"; 0 = not set). */
    public int getShakeFactorY() {
        return shakeFactorY;
    }

    /** Weight of the z axis in the shake force, in thousandths ("shake_factor_z"; 0 = not set). */
    public int getShakeFactorZ() {
        return shakeFactorZ;
    }

    /** Axes the shake counts on (0 x, 1 y, 2 z; "shake_direct_combine"), null when the ad counts all. */
    public int[] getShakeDirectCombine() {
        return shakeDirectCombine == null ? null : shakeDirectCombine.clone();
    }

    /** Readings of the shake sensor per second at most ("shake_sample_rate"; 0 = the widget's own). */
    public int getShakeSampleRate() {
        return shakeSampleRate;
    }

    /** Time in ms the shakes must fall in ("shake_time_duration"; 0 = no limit). */
    public int getShakeTimeDuration() {
        return shakeTimeDuration;
    }

    /** What the shake widget takes ("interactive_mode": 0 the shake only, 1 the shake or a tap on its icon). */
    public int getInteractiveMode() {
        return interactiveMode;
    }

    /** An ad clicked in more than one way ("multi_click": 1): the shake icon's tap is not its click. */
    public boolean isMultiClick() {
        return multiClick;
    }

    /** Colour behind the texts of the click-slide-shake widget ("banner_background_color"; empty: the widget's own). */
    public String getBannerBackgroundColor() {
        return bannerBackgroundColor;
    }

    /** Directions the slide of the click-slide-shake widget may take ("slide_gesture_config"), null when not set. */
    public GestureSlideConfig getSlideGestureConfig() {
        return slideGestureConfig;
    }

    /** Picture of the vinyl the slide-vinyl widget turns ("vinyl_image_url"), in the material cache. */
    public String getVinylImageUrl() {
        return vinylImageUrl;
    }

    /** Picture that shows which way to slide ("guide_image_url"), in the material cache. */
    public String getGuideImageUrl() {
        return guideImageUrl;
    }

    /** Colour of the slide's stroke (e.g. "#FFFFFFFF"; "stroke_color"), null when not set. */
    public String getStrokeColor() {
        return strokeColor;
    }

    /** Width in dp of the slide's stroke ("stroke_width"). */
    public int getStrokeWidth() {
        return strokeWidth;
    }

    /** Whether the slide draws its stroke ("show_stroke", shown unless 0). */
    public boolean isShowStroke() {
        return showStroke;
    }

    /** Whether the click after the interaction waits a moment first ("need_delay_click": 1). */
    public boolean needDelayClick() {
        return delayClick;
    }

    /** The page the widget shows after its interaction ("bonus_info"), or null. */
    public BonusInfo getBonusInfo() {
        return bonusInfo;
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

    /**
     * The bonus page a widget shows once its interaction succeeded (the "bonus_info" object of the
     * "interactive" json): its picture (image_url, in the material cache), the tips it shows
     * (bonus_tips) and how it leaves for the ad (jump_mode: 1 on its own after auto_jump_delay ms,
     * 2 by a tap on it, 3 either way).
     */
    public static class BonusInfo {
        public final int jumpMode;
        public final long autoJumpDelay;
        public final String bonusTips;
        public final String imageUrl;

        private BonusInfo(JSONObject json) {
            jumpMode = json.optInt("jump_mode");
            autoJumpDelay = json.optLong("auto_jump_delay", 1000L);
            bonusTips = json.optString("bonus_tips");
            imageUrl = json.optString("image_url");
        }

        /** The "bonus_info" object of parent, or null when it has none. */
        static BonusInfo from(JSONObject parent) {
            JSONObject json = parent.optJSONObject("bonus_info");
            return json == null ? null : new BonusInfo(json);
        }
    }

    /**
     * A physics animation of the ad (the "animation" object of its "interactive" or "easter_egg"
     * json): the world's settings (gravity px/s², gravity_angle radians, sensor_gravity, friction,
     * restitution, fps, fixed_rotation) and its items, each a picture of the material cache
     * (image_url) drawn at width x height px, centred at x/y px, with angle, border, animation_time
     * (ms after the start), scale and clickable (1: a tap on it is the ad's click; the item json is
     * handed back as its user data). The play info holds the settings from the start; its items are
     * decoded by {@link #buildPlayInfo(String, boolean)}.
     */
    public static class AnimationInfo {
        private final JSONArray items;
        private final AnimationPlayInfo playInfo = new AnimationPlayInfo();
        private volatile boolean built;

        private AnimationInfo(JSONObject json) {
            JSONArray list = json.optJSONArray("items");
            items = list != null ? list : new JSONArray();
            playInfo.setAnimationType(AnimationPlayInfo.ANIMATION_TYPE_PHYSICS);
            playInfo.setGravity((float) json.optDouble("gravity", playInfo.getGravity()));
            playInfo.setGravityAngle((float) json.optDouble("gravity_angle", playInfo.getGravityAngle()));
            playInfo.setEnableGravityAngleControlBySensor(json.optInt("sensor_gravity") == 1);
            playInfo.setFriction((float) json.optDouble("friction", playInfo.getFriction()));
            playInfo.setRestitution((float) json.optDouble("restitution", playInfo.getRestitution()));
            playInfo.setFPS(json.optInt("fps", playInfo.getFPS()));
            playInfo.setFixedRotation(json.optInt("fixed_rotation") == 1);
        }

        /** The "animation" object of parent, or null when it has none. */
        public static AnimationInfo from(JSONObject parent) {
            JSONObject json = parent != null ? parent.optJSONObject("animation") : null;
            return json == null ? null : new AnimationInfo(json);
        }

        /** True when there are items and each names a picture of a positive size. */
        public boolean isValid() {
            if (items.length() == 0) {
                return false;
            }
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item == null || TextUtils.isEmpty(item.optString("image_url"))
                        || item.optInt("width") <= 0 || item.optInt("height") <= 0) {
                    return false;
                }
            }
            return true;
        }

        /** Urls of the items' pictures, in item order. */
        public List<String> getImageUrls() {
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null && !TextUtils.isEmpty(item.optString("image_url"))) {
                    urls.add(item.optString("image_url"));
                }
            }
            return urls;
        }

        /**
         * Decodes the items' pictures from the material cache of posId into the play info's items
         * (items whose picture is not cached are left out). Done once; rebuild decodes again.
         */
        public synchronized void buildPlayInfo(String posId, boolean rebuild) {
            if (built && !rebuild) {
                return;
            }
            List<AnimationItem> list = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject json = items.optJSONObject(i);
                if (json == null) {
                    continue;
                }
                File file = DynamicImageFileUtil.getImageFile(1, posId, json.optString("image_url"));
                Bitmap bitmap = file != null && file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
                AnimationItem item = AnimationItem.createImageItem(bitmap, json.optInt("width"), json.optInt("height"));
                if (item == null) {
                    continue;
                }
                AnimationItem.AnimationBody body = new AnimationItem.AnimationBody();
                body.setElementX((float) json.optDouble("x", 0));
                body.setElementY((float) json.optDouble("y", 0));
                body.setAngle((float) json.optDouble("angle", 0));
                body.setBorder(json.optInt("border", 1) == 1);
                body.setAnimationTime(json.optLong("animation_time"));
                body.setScale((float) json.optDouble("scale", 1));
                item.setBody(body);
                if (json.optInt("clickable") == 1) {
                    item.setElementUserData(json);
                }
                list.add(item);
            }
            playInfo.setAnimationItems(list);
            built = true;
        }

        public AnimationPlayInfo getPlayInfo() {
            return playInfo;
        }
    }
}
