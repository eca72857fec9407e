package com.norratra.adsdk;

/**
 * 项目中定制styleable
 */
public final class R$styleable {
    /**
     * Private constructor; this class holds attribute arrays and their indexes.
     */
    private R$styleable() {
    }

    /**
     * Each index is a position in the TMEAdCircleImageView array below: 0 to 3 match its four
     * entries in order.
     */
    public static final int TMEAdCircleImageView_civ_border_color = 0;
    public static final int TMEAdCircleImageView_civ_border_overlay = 1;
    public static final int TMEAdCircleImageView_civ_border_width = 2;
    public static final int TMEAdCircleImageView_civ_circle_background_color = 3;
    /**
     * Indexes 0 to 2 match the three entries of TMEAdLightingAnimationView in order.
     */
    public static final int TMEAdLightingAnimationView_light_radius = 0;
    public static final int TMEAdLightingAnimationView_light_repeat_count = 1;
    public static final int TMEAdLightingAnimationView_light_width = 2;
    /**
     * The single-entry arrays use index 0 for their only attribute.
     */
    public static final int TMEAdRoundFrameLayout_radius = 0;
    /**
     * Reordering an array without updating these indexes reads the wrong attribute from
     * TypedArray. The arrays stay in ascending order, as obtainStyledAttributes expects.
     */
    public static final int TMEAdRoundImageView_roundRadius = 0;

    /**
     * Attributes that can be used with a TMEAdCircleImageView.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #TMEAdCircleImageView_civ_border_color com.norratra.adsdk:civ_border_color}</code></td><td></td></tr>
     * <tr><td><code>{@link #TMEAdCircleImageView_civ_border_overlay com.norratra.adsdk:civ_border_overlay}</code></td><td></td></tr>
     * <tr><td><code>{@link #TMEAdCircleImageView_civ_border_width com.norratra.adsdk:civ_border_width}</code></td><td></td></tr>
     * <tr><td><code>{@link #TMEAdCircleImageView_civ_circle_background_color com.norratra.adsdk:civ_circle_background_color}</code></td><td></td></tr>
     * </table>
     *
     * @see #TMEAdCircleImageView_civ_border_color
     * @see #TMEAdCircleImageView_civ_border_overlay
     * @see #TMEAdCircleImageView_civ_border_width
     * @see #TMEAdCircleImageView_civ_circle_background_color
     */
    public static final int[] TMEAdCircleImageView = {
            0x7f0400cd, 0x7f0400ce, 0x7f0400cf, 0x7f0400d0
    };

    /**
     * Attributes that can be used with a TMEAdLightingAnimationView.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #TMEAdLightingAnimationView_light_radius com.norratra.adsdk:light_radius}</code></td><td></td></tr>
     * <tr><td><code>{@link #TMEAdLightingAnimationView_light_repeat_count com.norratra.adsdk:light_repeat_count}</code></td><td></td></tr>
     * <tr><td><code>{@link #TMEAdLightingAnimationView_light_width com.norratra.adsdk:light_width}</code></td><td></td></tr>
     * </table>
     *
     * @see #TMEAdLightingAnimationView_light_radius
     * @see #TMEAdLightingAnimationView_light_repeat_count
     * @see #TMEAdLightingAnimationView_light_width
     */
    public static final int[] TMEAdLightingAnimationView = {
            0x7f040292, 0x7f040293, 0x7f040294
    };

    /**
     * Attributes that can be used with a TMEAdRoundFrameLayout.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #TMEAdRoundFrameLayout_radius com.norratra.adsdk:radius}</code></td><td></td></tr>
     * </table>
     *
     * @see #TMEAdRoundFrameLayout_radius
     */
    public static final int[] TMEAdRoundFrameLayout = {
            0x7f040374
    };

    /**
     * Attributes that can be used with a TMEAdRoundImageView.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #TMEAdRoundImageView_roundRadius com.norratra.adsdk:roundRadius}</code></td><td></td></tr>
     * </table>
     *
     * @see #TMEAdRoundImageView_roundRadius
     */
    public static final int[] TMEAdRoundImageView = {
            0x7f040387
    };
}
