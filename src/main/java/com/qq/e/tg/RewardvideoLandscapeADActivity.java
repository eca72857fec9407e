package com.qq.e.tg;

/**
 * Landscape rewardvideo ad activity should orientation landscape
 * 横版激励视频广告activity。Manifest中应声明此活动并指定横屏
 */

public class RewardvideoLandscapeADActivity extends ADActivity {
}
