package com.qq.e.tg;

/**
 * Portrait rewardvideo ad activity should orientation portrait
 * 竖版激励视频广告activity。Manifest中应声明此活动并指定竖屏
 */
public class RewardvideoPortraitADActivity extends ADActivity {
}
