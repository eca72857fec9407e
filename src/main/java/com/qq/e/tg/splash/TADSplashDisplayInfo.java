/*
 * Holds the JSON pieces and display code that describe a self-rendered splash ad's materials and
 * how they are shown. The constructor stores each argument in a final field, and the getters
 * return those same references, without copying or checking for null.
 */
package com.qq.e.tg.splash;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 开屏自渲染相关素材和展现方式的信息
 */
public final class TADSplashDisplayInfo {
	private final JSONObject interactiveInfo;
	private final JSONObject eggEasterInfo;
	private final JSONArray actionAreaItemInfo;
	private final JSONObject extraCardInfo;
	private final JSONObject safetySensitiveCreativeElementsInfo;
	private final JSONObject componentPositionInfo;
	private final JSONObject displayInfo;
	private final String displayCode;
	private final JSONObject rewardInfo;
	private final JSONArray bulletCommentsMaterials;

	/**
	 * Argument order matters: easterEgg is stored as eggEasterInfo and extraCard as extraCardInfo.
	 * Two JSONArray parameters sit among the JSONObject ones, so swapped arguments of the same
	 * type compile without error.
	 */
	public TADSplashDisplayInfo(JSONObject interactive, JSONObject easterEgg, JSONArray actionAreaItem, JSONObject extraCard,
								JSONObject safetySensitiveCreativeElements, JSONObject componentPositionInfo, JSONObject displayInfo,
								String displayCode, JSONObject rewardInfo, JSONArray bulletCommentsMaterials) {
		this.interactiveInfo = interactive;
		this.eggEasterInfo = easterEgg;
		this.actionAreaItemInfo = actionAreaItem;
		this.extraCardInfo = extraCard;
		this.safetySensitiveCreativeElementsInfo = safetySensitiveCreativeElements;
		this.componentPositionInfo = componentPositionInfo;
		this.displayInfo = displayInfo;
		this.displayCode = displayCode;
		this.rewardInfo = rewardInfo;
		this.bulletCommentsMaterials = bulletCommentsMaterials;
	}

	public final JSONArray getActionAreaItemInfo() {
		return actionAreaItemInfo;
	}

	public final JSONArray getBulletCommentsMaterials() {
		return bulletCommentsMaterials;
	}

	public final JSONObject getComponentPositionInfo() {
		return componentPositionInfo;
	}

	public final String getDisplayCode() {
		return displayCode;
	}

	public final JSONObject getDisplayInfo() {
		return displayInfo;
	}

	public final JSONObject getEggEasterInfo() {
		return eggEasterInfo;
	}

	/**
	 * Returns extraCardInfo as given to the constructor, or null if it was passed null.
	 */
	public final JSONObject getExtraCardInfoInfo() {
		return extraCardInfo;
	}

	public final JSONObject getInteractiveInfo() {
		return interactiveInfo;
	}

	public final JSONObject getRewardInfo() {
		return rewardInfo;
	}

	public final JSONObject getSafetySensitiveCreativeElementsInfo() {
		return safetySensitiveCreativeElementsInfo;
	}

	/**
	 * Builds a single-line dump in which null fields print as "null" and JSON values print as
	 * their JSON text. displayCode and rewardInfo are wrapped in single quotes.
	 */
	@Override
	public final String toString() {
		return "TADSplashDisplayInfo{" +
				"interactive=" + interactiveInfo +
				", easterEgg=" + eggEasterInfo +
				", actionAreaItem=" + actionAreaItemInfo +
				", extraCardInfo=" + extraCardInfo +
				", safetySensitiveCreativeElements=" + safetySensitiveCreativeElementsInfo +
				", componentPositionInfo=" + componentPositionInfo +
				", displayInfo=" + displayInfo +
				", displayCode='" + displayCode + '\'' +
				", rewardInfo='" + rewardInfo + '\'' +
				", bulletCommentsMaterials=" + bulletCommentsMaterials +
				'}';
	}
}
