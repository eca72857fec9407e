package com.qq.e.comm.plugin.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.base.media.image.MediaImageLoader;
import com.qq.e.comm.plugin.base.widget.dialog.ToastView;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * The landing-page click reward of a reward page. wrap() puts the landing page's view under a top
 * bar that asks the user to click into the page for the extra reward (icon
 * "landingPageTopBarRewardIcon", text "landingPageClickUnRewardText") and, when the page is first
 * shown, shows "landingPageToastText" as a toast for "landingPageToastDuration" seconds. Once the
 * reward page grants the click reward (updateRewardState(STATE_REWARDED)) the bar shows
 * "landingPageClickRewardText".
 */
public class LandingPageRewardBar {

    /** The landing-page click reward was granted. */
    public static final int STATE_REWARDED = 10;

    private static final String TAG = "LandingPageRewardBar ";

    /**
     * The page view wrapped with the reward bar, or null (page left as is) when there is no view or
     * the params (JSON text) do not turn the landing-page click reward on
     * ("supportLandingPageClickReward").
     */
    public static RewardBarLayout wrap(View pageView, String params, String posId) {
        JSONObject json = JsonUtil.parse(params);
        if (pageView == null || json == null || !json.optBoolean("supportLandingPageClickReward")) {
            GDTLogger.d(TAG + "no landing page click reward, posId=" + posId);
            return null;
        }
        if (pageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) pageView.getParent()).removeView(pageView);
        }
        GDTLogger.d(TAG + "wrap landing page, posId=" + posId);
        return new RewardBarLayout(pageView.getContext(), pageView, json);
    }

    /**
     * The reward bar on top of the landing page, with the guide toast over both.
     */
    public static class RewardBarLayout extends FrameLayout {
        private final String unrewardedText;
        private final String rewardedText;
        private final String toastText;
        private final int toastSeconds;
        private final TextView titleView;
        private boolean toastShown = false;

        RewardBarLayout(Context context, View pageView, JSONObject params) {
            super(context);
            unrewardedText = JsonUtil.optString(params, "landingPageClickUnRewardText");
            rewardedText = JsonUtil.optString(params, "landingPageClickRewardText");
            toastText = JsonUtil.optString(params, "landingPageToastText");
            toastSeconds = JsonUtil.optInt(params, "landingPageToastDuration");

            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);

            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setBackgroundColor(Color.parseColor("#C8000000"));
            int padding = DensityUtil.dpToPx(context, 8);
            bar.setPadding(DensityUtil.dpToPx(context, 10), padding, DensityUtil.dpToPx(context, 10), padding);

            String iconUrl = JsonUtil.optString(params, "landingPageTopBarRewardIcon");
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageView icon = new ImageView(context);
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                int size = DensityUtil.dpToPx(context, 20);
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
                iconParams.rightMargin = DensityUtil.dpToPx(context, 6);
                bar.addView(icon, iconParams);
                MediaImageLoader.getInstance().loadImage(iconUrl, icon);
            }

            titleView = new TextView(context);
            titleView.setTextColor(Color.parseColor("#FFFFD164"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setText(unrewardedText);
            bar.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            column.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            column.addView(pageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        /** STATE_REWARDED shows the rewarded text; any other state the text asking for the click. */
        public void updateRewardState(int state) {
            titleView.setText(state == STATE_REWARDED ? rewardedText : unrewardedText);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (toastShown || TextUtils.isEmpty(toastText) || toastSeconds <= 0) {
                return;
            }
            toastShown = true;
            ToastView toast = new ToastView(getContext(), toastText);
            int size = DensityUtil.dpToPx(getContext(), 160);
            addView(toast, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            toast.show(toastSeconds * 1000L);
        }
    }
}
