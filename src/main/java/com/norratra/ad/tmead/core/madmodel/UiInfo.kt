package com.norratra.ad.tmead.core.madmodel

import com.norratra.ad.base.annotation.KeepSignature

/**
 * What an ad shows and how (texts, images, video, timings, reward and interaction settings), read
 * from the "ui" object of an ad by Gson. Every field is optional: a field the server leaves out stays
 * null, and readers fall back to their own defaults.
 */
@KeepSignature
class UiInfo {
    var actionButtonColor: String? = null

    var activeRewardTime: Int? = null

    var activeTaskBizTaskId: String? = null

    var activeTaskSubTxt: String? = null

    var activeTaskTxt: String? = null

    var adEnableCloseTime: Int? = null

    var adImgDurationTime: Int? = null

    var adMaterialHeight: Int? = null

    var adMaterialId: Int? = null

    var adMaterialWidth: Int? = null

    var adShowByLike: String? = null

    var adShowType: Int? = null

    var additionalRewardType: Int? = null

    var aesImg: String? = null

    var allowMicAuthorityText: String? = null

    var appDownloadedUnmetInstallText: String? = null

    var appHasActivatedText: String? = null

    var appIcon: String? = null

    var appInstalledText: String? = null

    var appUnmetDownloadText: String? = null

    var audioUrl: String? = null

    var autoCloseReward: Int? = null

    var autoPlayInMobileNet: String? = null

    var autoPlayInWifi: String? = null

    var bannerMarginTop: String? = null

    var baseRewardType: Int? = null

    var buttonClickArea: String? = null

    var buttonFlag: String? = null

    var buttonHighlightTime: Int? = null

    var buttonImg: String? = null

    var buttonStartTime: Int? = null

    var buttonTxt: String? = null

    var carouselCardPlayMode: Int? = null

    var clickArea: Int? = null

    var clickBrowseReward: Int? = null

    var clickLpCloseTipCancelBtn: String? = null

    var clickLpCloseTipClick: Int? = null

    var clickLpCloseTipConfirmBtn: String? = null

    var clickLpCloseTipUnmet: String? = null

    var clickLpMidcardBtnClick: String? = null

    var clickLpMidcardBtnDone: String? = null

    var clickLpMidcardBtnUnmet: String? = null

    var clickLpReward: Int? = null

    var clickLpRewardTime: Int? = null

    var clickLpTopTipClick: String? = null

    var clickLpTopTipDone: String? = null

    var clickLpTopTipUnmet: String? = null

    var clickLpUnmetToast: String? = null

    var clickRewardTime: Int? = null

    var closeCurrentReward: Int? = null

    var closeTipReqNextBtnColor: String? = null

    var closeTipReqNextBtnTxt: String? = null

    var closeTipReqNextSubTxt: String? = null

    var closeTipReqNextTxtTitle: String? = null

    var contentAdInfo: String? = null

    var corporateImageName: String? = null

    var corporateLogo: String? = null

    var coverColor: String? = null

    var danMakuMaterialInfo: String? = null

    var defaultThemeColor: String? = null

    var denyMicAuthorityText: String? = null

    var desc: String? = null

    var downgradeRewardValue: Int? = null

    var duration: Int? = null

    var easterEgg: String? = null

    var easterEggStyle: Int? = null

    var enableClose: Int? = null

    var enableIconText: Int? = null

    var enableImageTextClickReward: Int? = null

    var enableLandscape: Int? = null

    var endcardButtonText: String? = null

    var endcardClickArea: Int? = null

    var endcardShowTime: Int? = null

    var endcardStartTime: Int? = null

    var endcardType: Int? = null

    var extraDeepRewardFlag: Int? = null

    var extraRewardType: Int? = null

    var extraRewardUnit: String? = null

    var extraRewardValue: Int? = null

    var feedGuideButtonText: String? = null

    var feedGuideShowReward: Int? = null

    var feedGuideShowText: String? = null

    var feedType: Int? = null

    var finishedGuideRedirectUrl: String? = null

    var finishedRewardButtonText: String? = null

    var firstRewardGold: Int? = null

    var firstRewardTime: Int? = null

    var guideButtonText: String? = null

    var hippyAlertInfo: String? = null

    var hippyRewardType: Int? = null

    var hippyTaskType: Int? = null

    var iconText: String? = null

    var imageTextClickRewardTime: Int? = null

    var imageTextUnclickButtonText: String? = null

    var imageTextUnmetOrClickButtonText: String? = null

    var img: String? = null

    var imgDuration: Int? = null

    var imgS: String? = null

    var imgType: Int? = null

    var initialAngleProtect: Int? = null

    var interactiveImage: String? = null

    var interactiveImageHeight: Int? = null

    var interactiveImageWidth: Int? = null

    var interactiveInfo: Interactive? = null

    var interactiveShowTimes: Int? = null

    var isAllAreaClick: Int? = null

    var landingPageMute: Int? = null

    var landingpageRewardTime: Int? = null

    var leftButtonText: String? = null

    var legalText: String? = null

    var maskBannerType: Int? = null

    var maskBannerVideo: String? = null

    var maskBannerVideoHeight: Int? = null

    var maskBannerVideoMute: Int? = null

    var maskBannerVideoWidth: Int? = null

    var materialClickArea: String? = null

    var midcardButtonText: String? = null

    var midcardClickArea: Int? = null

    var midcardShowTime: Int? = null

    var midcardStartTime: Int? = null

    var midcardType: Int? = null

    var minInitialPlaybackData: Long? = null

    var minXprotect: Int? = null

    var minYprotect: Int? = null

    var musicHallType: Int? = null

    var muteBtnFlag: Int? = null

    var needEndcard: Int? = null

    var needMaskBannerEndCard: String? = null

    var needMidcard: Int? = null

    var needShowLoadingView: Int? = null

    var needShowRewardFinishAlert: Int? = null

    var nextActiveCd: String? = null

    var nextActiveRewardGold: Int? = null

    var posId: String? = null

    var prominentTime: Int? = null

    var promptInfoList: List<PromptInfo>? = null

    var redPackRainInfo: String? = null

    var reduceBrowsingTime: Int? = null

    var reduceTimeCard: String? = null

    var rewardAchievementAnimation: String? = null

    var rewardAdFreeTime: Int? = null

    var rewardAlertCnt: Int? = null

    var rewardBtnColor: String? = null

    var rewardCardStyle: Int? = null

    var rewardContentText: String? = null

    var rewardContextPrefix: String? = null

    var rewardDialogFlag: Int? = null

    var rewardEndcardEnable: Int? = null

    var rewardFinishAlertText: String? = null

    var rewardFloatShortText: String? = null

    var rewardFloatText: String? = null

    var rewardFreeTime: Int? = null

    var rewardGold: Int? = null

    var rewardGuideButtonText: String? = null

    var rewardIcon: String? = null

    var rewardLandVideoRadio: String? = null

    var rewardLandingPageStyle: Int? = null

    var rewardMidcardBtnTextPrefix: String? = null

    var rewardMidcardEnable: Int? = null

    var rewardMidcardShakingEnable: Int? = null

    var rewardMidcardTime: Int? = null

    var rewardNumberColor: String? = null

    var rewardPortVideoRadio: String? = null

    var rewardReadingExpoTime: Long? = null

    var rewardTextColor: String? = null

    var rewardTime: Int? = null

    var rewardWallpaperBottomCard: String? = null

    var rightButtonText: String? = null

    var safetySensitiveCreativeElements: String? = null

    var saveVideoText: String? = null

    var scrollA: Double? = null

    var scrollActionMode: Int? = null

    var scrollAxis: Int? = null

    var scrollB: Double? = null

    var scrollBarHeight: Double? = null

    var scrollColor: Int? = null

    var scrollDistance: Double? = null

    var scrollHeight: Double? = null

    var scrollIconHeight: Double? = null

    var scrollIconImage: String? = null

    var scrollIconShow: Int? = null

    var scrollMainText: String? = null

    var scrollSplashEnable: Int? = null

    var scrollSubText: String? = null

    var scrollT: Double? = null

    var secondRewardContent: String? = null

    var secondRewardGold: String? = null

    var secondRewardIcon: String? = null

    var secondRewardTime: Int? = null

    var sensorType: String? = null

    var shakeAcceleration: Double? = null

    var shakeTimes: Int? = null

    var showMaxTime: Int? = null

    var skipBtnText: String? = null

    var slideSplashAreaBoundary: Boundary? = null

    var slideSplashClickBoundary: Boundary? = null

    var slideSplashColor: String? = null

    var slideSplashGuideImage: String? = null

    var slideSplashHeightRate: Double? = null

    var slideSplashIconImage: String? = null

    var slideSplashIconSubText: String? = null

    var slideSplashIconText: String? = null

    var slideSplashIsShowTrack: Int? = null

    var slideSplashJudgmentAngle: SlideSplashJudgmentAngle? = null

    var slideSplashSensitiveness: Double? = null

    var slideSplashSplashShowGuide: Int? = null

    var slideSplashTriggerMaxAngle: Double? = null

    var slideSplashWidth: Double? = null

    var sliderCardCarouselTime: Int? = null

    var sliderMaterialInfo: String? = null

    var sliderVisibleCount: Int? = null

    var songId: String? = null

    var songPlayingComponent: String? = null

    var stitchSwitchTime: Int? = null

    var supportLandingVideoTop: Int? = null

    var tabToastType: Int? = null

    var thirdRewardContent: String? = null

    var thirdRewardGold: Int? = null

    var thirdRewardIcon: String? = null

    var titleClickArea: String? = null

    var toastCustomText: String? = null

    var topTipAchievedClickText: String? = null

    var topTipClickText: String? = null

    var topTipClickViewText: String? = null

    var topTipExtraText: String? = null

    var topTipHasDoneText: String? = null

    var topTipIcon: String? = null

    var topTipText: String? = null

    var topTipThemeColor: String? = null

    var topTipUnmetClickText: String? = null

    var topTipUnmetHasClickedText: String? = null

    var topTipUnmetText: String? = null

    var txt: String? = null

    var unfinishedRewardButtonText: String? = null

    var unfinishedRewardCloseTip: String? = null

    var unfinishedRewardSubText: String? = null

    var useAdFreeTime: Int? = null

    var video: String? = null

    var videoClickArea: Int? = null

    var videoEndShowAction: String? = null

    var videoLooping: Int? = null

    var videoMute: Int? = null

    var videoUrl: List<String>? = null

    var videoUrlH265: String? = null

    var videoUrls: List<String>? = null

    var vipEarningGold: Int? = null

    var vipEarningToast: String? = null

    var volumeChangeByTime: Int? = null

    var wallpaperEnable: Int? = null

    var xAxisAccelerationRate: Double? = null

    var yAxisAccelerationRate: Double? = null

    var zAxisAccelerationRate: Double? = null
}
