/*
 * Builds an ad end card: a rounded panel centered in this layout, holding a cover image, a title,
 * a description, a row of five stars, an action button and a small badge in the bottom-right
 * corner. The constructor builds every child view once, and bindData later fills the text and
 * image from the ad JSON. The button's label comes from the ad, or from the download status of the
 * ad's app when a package name is known. getButtonView and getContainer expose the button and the
 * panel so callers can attach their own listeners.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.base.media.image.MediaImageLoader;
import com.qq.e.comm.plugin.base.widget.RoundCornerImageView;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.tangramrewardvideo.ImageAssets;
import com.qq.e.comm.plugin.util.BitmapUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.PackageInfoUtil;
import com.qq.e.comm.util.RoundRectUtil;

import org.json.JSONObject;

/**
 * Each child field stays null if the constructor got a null context, because initViews then
 * returns before creating anything.
 */
public class EndCardView extends RelativeLayout {
    private RelativeLayout container;
    private TextView titleView;
    private TextView buttonView;
    private RoundCornerImageView coverImage;
    private TextView descView;

    public EndCardView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Returns null when the view was built without a context.
     */
    public TextView getButtonView() {
        return buttonView;
    }

    public RelativeLayout getContainer() {
        return container;
    }

    /**
     * The ids set on the children chain the layout: title sits below id 1 (cover), description
     * below id 2 (title), stars below id 3 (description), button below id 4 (stars). Changing an
     * id means updating the BELOW rule that points at it.
     */
    private void initViews(Context context) {
        if (context == null) {
            return;
        }

        container = new RelativeLayout(context);
        // A failure while building the background or parsing its color is only printed, so the
        // panel is still added, without that background.
        try {
            container.setBackgroundDrawable(RoundRectUtil.createRoundRectDrawable(48, Color.parseColor(""), 255));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The panel is a fixed 335 by 320 dp box centered in this view; every other child goes
        // inside it, not into this view directly.
        LayoutParams end_card_layoutParams = new LayoutParams(DensityUtil.dpToPx(context, 335), DensityUtil.dpToPx(context, 320));
        end_card_layoutParams.addRule(CENTER_IN_PARENT);
        addView(container, end_card_layoutParams);

        coverImage = new RoundCornerImageView(context);
        coverImage.setId(1);
        int cornorRadius = DensityUtil.dpToPx(context, 15);
        coverImage.setCornerRadii(new float[]{});
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The cover is a fixed 90 dp square, 20 dp from the top of the panel, and is stretched
        // with FIT_XY regardless of the image's aspect ratio.
        LayoutParams coverImageParams = new LayoutParams(DensityUtil.dpToPx(context, 90), DensityUtil.dpToPx(context, 90));
        coverImageParams.addRule(CENTER_HORIZONTAL);
        coverImageParams.topMargin = DensityUtil.dpToPx(context, 20);
        container.addView(coverImage, coverImageParams);

        titleView = new TextView(context);
        titleView.setId(2);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setIncludeFontPadding(false);
        // As with the panel, a color failure is printed and the title keeps the TextView default
        // color.
        try {
            titleView.setTextColor(Color.parseColor(""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One line, at most about 12 ems, ellipsized at the end, so a long title never pushes the
        // rows below it down.
        titleView.setMaxLines(1);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setMaxEms(12);
        LayoutParams titleViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleViewParams.topMargin = DensityUtil.dpToPx(context, 12);
        titleViewParams.addRule(CENTER_HORIZONTAL);
        titleViewParams.addRule(BELOW, 1);
        container.addView(titleView, titleViewParams);

        descView = new TextView(context);
        descView.setId(3);
        // Up to two centered lines of 14 sp text, ellipsized at the end.
        descView.setMaxLines(2);
        descView.setMaxEms(16);
        try {
            descView.setTextColor(Color.parseColor(""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        descView.setGravity(Gravity.CENTER);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setIncludeFontPadding(false);
        LayoutParams descViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descViewParams.topMargin = DensityUtil.dpToPx(context, 8);
        descViewParams.addRule(CENTER_HORIZONTAL);
        descViewParams.addRule(BELOW, 2);
        container.addView(descView, descViewParams);

        LinearLayout fiveStar = new LinearLayout(context);
        fiveStar.setId(4);
        fiveStar.setOrientation(LinearLayout.HORIZONTAL);
        // One LayoutParams object is shared by all five stars, so each star is 24 dp square with
        // 12 dp left and top margins; the row is 5 × (12 + 24) = 180 dp wide.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 24), DensityUtil.dpToPx(context, 24));
        params.leftMargin = DensityUtil.dpToPx(context, 12);
        params.topMargin = DensityUtil.dpToPx(context, 12);
        for (int i = 0; i < 5; i++) {
            ImageView ivStar = new ImageView(context);
            ivStar.setImageBitmap(BitmapUtil.decodeBitmap(ImageAssets.imageDataTwo));
            fiveStar.addView(ivStar, params);
        }
        LayoutParams fiveStartParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fiveStartParams.addRule(BELOW, 3);
        fiveStartParams.addRule(CENTER_HORIZONTAL);
        container.addView(fiveStar, fiveStartParams);

        buttonView = new TextView(context);
        try {
            buttonView.setBackgroundDrawable(RoundRectUtil.createRoundRectDrawable(64, Color.parseColor(""), 255));
            buttonView.setTextColor(Color.parseColor(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setIncludeFontPadding(false);
        buttonView.setSingleLine(true);
        buttonView.setEllipsize(TextUtils.TruncateAt.END);
        // The button fills the panel width minus 53 dp on each side, which leaves 335 − 106 = 229
        // dp. setMargins on the next lines sets all four margins, so it also sets the 20 dp top
        // margin again.
        final LayoutParams downloadViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 44));

        downloadViewParams.topMargin = DensityUtil.dpToPx(context, 20);
        downloadViewParams.setMargins(DensityUtil.dpToPx(context, 53), DensityUtil.dpToPx(context, 20), DensityUtil.dpToPx(context, 53), DensityUtil.dpToPx(context, 20));
        downloadViewParams.addRule(CENTER_HORIZONTAL);
        downloadViewParams.addRule(BELOW, 4);
        container.addView(buttonView, downloadViewParams);

        RoundCornerImageView adLogoView = new RoundCornerImageView(context);
        // Only the fifth and sixth radius entries are set, to 15 dp, so just one corner of the 46
        // by 21 dp badge is rounded. The badge is pinned to the panel's bottom-right.
        adLogoView.setCornerRadii(new float[]{0, 0, 0, 0, DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 15), 0, 0});
        LayoutParams adLogoParams = new LayoutParams(DensityUtil.dpToPx(context, 46), DensityUtil.dpToPx(context, 21));
        adLogoParams.addRule(ALIGN_PARENT_RIGHT);
        adLogoParams.addRule(ALIGN_PARENT_BOTTOM);
        adLogoView.setImageBitmap(BitmapUtil.decodeBitmap(ImageAssets.imageDataOne));
        container.addView(adLogoView, adLogoParams);

    }

    /**
     * Reads the nested "endcard_info" object for the cover URL ("img2"), the title ("txt") and the
     * description ("desc"). It does nothing when either the ad object or that nested object is
     * reported empty. optString gives "" for a missing key, so an absent field clears that view's
     * text instead of leaving the old text.
     */
    public void bindData(JSONObject adObject) {
        if (!JsonUtil.isNotEmpty(adObject)) {
            return;
        }

        JSONObject end_card_info = adObject.optJSONObject("endcard_info");
        if (!JsonUtil.isNotEmpty(end_card_info)) {
            return;
        }

        // Each view is null-checked because initViews skips creating views when the context is
        // null.
        if (coverImage != null) {
            MediaImageLoader.getInstance().loadImage(end_card_info.optString("img2"), coverImage);
        }

        if (titleView != null) {
            titleView.setText(end_card_info.optString("txt"));
        }

        if (descView != null) {
            descView.setText(end_card_info.optString("desc"));
        }
        if (buttonView != null) {
            // The default label comes from the top-level "button_txt", not from endcard_info.
            String buttonText = adObject.optString("button_txt");
            // The status lookup runs only when the ad carries app info with a non-empty package
            // name. A status code not listed below keeps the "button_txt" label.
            if (PackageInfoUtil.hasAppInfo(adObject)) {
                {
                    String pkg = PackageInfoUtil.getAppInfo(adObject).getPackageName();
                    if (!TextUtils.isEmpty(pkg)) {
                        // button text follows the app's current download status
                        switch (PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).getStatus(pkg)) {
                            case 0:
                                buttonText = "";
                                break;
                            case 1:
                                buttonText = "";
                                break;
                            case 4:
                                buttonText = "";
                                break;
                            case 8:
                                buttonText = "";
                                break;
                            case 16:
                                buttonText = "";
                                break;
                            case 32:
                                buttonText = "";
                                break;
                            case 64:
                                buttonText = "";
                                break;
                        }
                    }
                }
            }
            // Any empty result, whether from a missing "button_txt" or from a status case, is
            // replaced here before it is shown.
            if (TextUtils.isEmpty(buttonText)) {
                buttonText = "";
            }
            buttonView.setText(buttonText);
        }
    }
}
