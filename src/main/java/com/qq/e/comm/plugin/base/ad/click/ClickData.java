/*
 * Turns a click description in JSON, plus the clicked view, into a ClickData holder, and from that
 * holder builds a ClickInfo.RewardFeature for landing-page reward handling. parseClickData reads
 * the top-level keys, then parses the "extra" string as a second JSON object to pull out the
 * antiSpam and extraRewardInfo objects. buildRewardFeature copies the countdown and retain-dialog
 * fields onto a new feature. Only when extraRewardInfo is non-empty does it decode the reward flag
 * and call fillExtraRewardInfo for the remaining text, icon and order fields. The members are
 * public static helpers over plain public fields and share no state.
 */
package com.qq.e.comm.plugin.base.ad.click;

import android.view.View;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

public class ClickData {

	public int clickType;

	public float downX;

	public float downY;

	public float viewWidth;

	public float viewHeight;

	public View clickView;

	/**
	 * -1 is the default when the click JSON has no mdpaIndex key, matching the default passed to
	 * optInt in parseClickData.
	 */
	public int mdpaIndex = -1;

	public String extra;

	public JSONObject extraRewardInfo;

	public JSONObject antiSpam;

	public boolean shouldCloseAd = false;

	public boolean shouldCallbackOpenApp = false;

	public boolean enableGiftInfo = false;

	/**
	 * Copied unchanged into RewardFeature.rewardLeftTime by buildRewardFeature.
	 */
	public int landingPageCountdownTime = 0;

	/**
	 * Held in milliseconds here and converted to whole seconds in buildRewardFeature.
	 */
	public int wxNativePageCountDownTimeMs = 0;

	public boolean enableLandingPageRetainDialog;

	public String retainRewardIconUrl;

	public String retainRewardUnit;

	public String retainRewardCount;

	public String retainRewardButtonColor;

	/**
	 * Returns null for empty click JSON, so callers must null-check the result before use.
	 */
	public static ClickData parseClickData(View clickView, JSONObject clickInfoData) {

		if (JsonUtil.isEmpty(clickInfoData)) {
			return null;
		}

		ClickData clickData = new ClickData();
		clickData.clickType = JsonUtil.getInt(clickInfoData, "click_type");
		// The coordinates are read with getInt and widened to float, so they always hold whole
		// values.
		clickData.downX = JsonUtil.getInt(clickInfoData, "down_x");
		clickData.downY = JsonUtil.getInt(clickInfoData, "down_y");
		clickData.mdpaIndex = JsonUtil.optInt(clickInfoData, "mdpaIndex", -1);
		clickData.enableGiftInfo = JsonUtil.optBoolean(clickInfoData, "enableGiftInfo", false);
		clickData.extra = JsonUtil.getString(clickInfoData, "extra");
		clickData.landingPageCountdownTime = JsonUtil.getInt(clickInfoData, "landingPageCountdownTime");
		clickData.wxNativePageCountDownTimeMs = JsonUtil.getInt(clickInfoData, "wxNativePageCountDownTimeMs");
		clickData.enableLandingPageRetainDialog = JsonUtil.getBoolean(clickInfoData, "enableLandingpageRetainDialog");
		clickData.retainRewardIconUrl = JsonUtil.getString(clickInfoData, "retainRewardIconUrl");
		clickData.retainRewardUnit = JsonUtil.getString(clickInfoData, "retainRewardUnit");
		clickData.retainRewardCount = JsonUtil.getString(clickInfoData, "retainRewardCount");
		clickData.retainRewardButtonColor = JsonUtil.getString(clickInfoData, "retainRewardButtonColor");

		// extra is JSON stored as a string, and antiSpam and extraRewardInfo are themselves
		// strings inside it, so each one is parsed a second time here.
		JSONObject extraJsonData = JsonUtil.toJSONObject(clickData.extra);
		clickData.antiSpam = JsonUtil.toJSONObject(JsonUtil.getString(extraJsonData, "antiSpam"));
		clickData.extraRewardInfo = JsonUtil.toJSONObject(JsonUtil.getString(extraJsonData, "extraRewardInfo"));

		// Uses the measured size, which only has meaning once the view has been measured; with a
		// null view, clickView stays null and both sizes stay 0.
		if (clickView != null) {
			clickData.clickView = clickView;
			clickData.viewWidth = clickView.getMeasuredWidth();
			clickData.viewHeight = clickView.getMeasuredHeight();
		}

		// These flags arrive as integers and only the value 1 turns them on: 2, or a missing key
		// that falls back to 0, leaves them false.
		clickData.shouldCloseAd = JsonUtil.optInt(clickInfoData, "shouldCloseAd", 0) == 1;
		clickData.shouldCallbackOpenApp = JsonUtil.optInt(clickInfoData, "shouldCallbackOpenApp", 0) == 1;

		return clickData;

	}

	/**
	 * Returns null only for a null input; if building throws, the error is logged and the partly
	 * filled feature is returned.
	 */
	public static ClickInfo.RewardFeature buildRewardFeature(ClickData clickData) {
		if (clickData == null) {
			return null;
		}

		ClickInfo.RewardFeature feature = null;
		try {
			feature = new ClickInfo.RewardFeature();
			feature.rewardLeftTime = clickData.landingPageCountdownTime;
			// Integer division truncates: 2500 ms becomes 2 seconds, and anything under 1000 ms
			// becomes 0.
			feature.wxNativePageCountDownTime = clickData.wxNativePageCountDownTimeMs / 1000;
			feature.enableLandingPageRetainDialog = clickData.enableLandingPageRetainDialog;
			feature.retainRewardCount = clickData.retainRewardCount;
			feature.retainRewardUnit = clickData.retainRewardUnit;
			feature.retainRewardIconUrl = clickData.retainRewardIconUrl;
			feature.retainRewardButtonColor = clickData.retainRewardButtonColor;
			GDTLogger.i("【makeRewardFeature】 rewardLeftTime = " + feature.rewardLeftTime);

			JSONObject hippyExtraRewardInfo = clickData.extraRewardInfo;
			// Without extra reward info the feature carries only the countdown and retain fields,
			// and the flag fields below are not set.
			if (JsonUtil.isEmpty(hippyExtraRewardInfo)) {
				GDTLogger.e("【makeRewardFeature】generate reward feature ad data is null");
				return feature;
			}
			GDTLogger.i("【makeRewardFeature】 hippyExtraRewardInfo = " + hippyExtraRewardInfo);
			int extraRewardFlag = JsonUtil.getInt(hippyExtraRewardInfo, "extraRewardFlag");
			GDTLogger.i("【makeRewardFeature】 generate reward feature trigger type is" + extraRewardFlag);
			// Bit 4 is tested as a mask while 16 and 32 must match exactly: a flag of 20 sets
			// hasExtraRewardFlag4 but not isExtraRewardFlag16, and 48 sets none of the three.
			feature.hasExtraRewardFlag4 = (extraRewardFlag & 4) == 4;
			feature.isExtraRewardFlag16 = extraRewardFlag == 16;
			feature.isExtraRewardFlag32 = extraRewardFlag == 32;
			fillExtraRewardInfo(feature, hippyExtraRewardInfo);
		} catch (Throwable throwable) {
			GDTLogger.e(throwable.getMessage());
		}
		return feature;
	}

	/**
	 * Public so it can also fill a feature built elsewhere; with a null feature or empty info it
	 * only logs and leaves the feature untouched.
	 */
	public static void fillExtraRewardInfo(ClickInfo.RewardFeature feature, JSONObject hippyExtraRewardInfo) {
		if (feature == null || JsonUtil.isEmpty(hippyExtraRewardInfo)) {
			GDTLogger.i("resolveExtraRewardInfo params error");
			return;
		}
		feature.toastDuration = JsonUtil.getInt(hippyExtraRewardInfo, "toastDuration");
		feature.toastText = JsonUtil.getString(hippyExtraRewardInfo, "toastText");
		feature.guideRewardText = JsonUtil.getString(hippyExtraRewardInfo, "guideRewardText");
		feature.giveRewardText = JsonUtil.getString(hippyExtraRewardInfo, "giveRewardText");
		feature.extraRewardIcon = JsonUtil.getString(hippyExtraRewardInfo, "extraRewardIcon");
		feature.isEarnedExtraReward = JsonUtil.getBoolean(hippyExtraRewardInfo, "isEarnedExtraReward");
		feature.extraRewardUnitAndCount = JsonUtil.getString(hippyExtraRewardInfo, "extraRewardUnitAndCount");
		feature.landingPageClickRewardIcon = JsonUtil.getString(hippyExtraRewardInfo, "landingPageClickRewardIcon");
		feature.landingPageOrderRewardIcon = JsonUtil.getString(hippyExtraRewardInfo, "landingPageOrderRewardIcon");
		feature.landingPageOrderRewardUnitAndCount = JsonUtil.getString(hippyExtraRewardInfo, "landingPageOrderRewardUnitAndCount");
		feature.landingPageOrderGiveRewardText = JsonUtil.getString(hippyExtraRewardInfo, "landingPageOrderGiveRewardText");
		feature.landingPageOrderGuideRewardText = JsonUtil.getString(hippyExtraRewardInfo, "landingPageOrderGuideRewardText");
		feature.landingPageOrderComeBackTime = JsonUtil.getInt(hippyExtraRewardInfo, "landingPageOrderComeBackTime");
		feature.landingPageOrderDelayTips = JsonUtil.getString(hippyExtraRewardInfo, "landingPageOrderDelayTips");
		feature.isLandingPageOrdered = JsonUtil.getBoolean(hippyExtraRewardInfo, "isLandingPageOrdered");
	}

}
