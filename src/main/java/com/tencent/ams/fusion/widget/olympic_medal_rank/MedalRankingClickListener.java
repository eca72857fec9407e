package com.tencent.ams.fusion.widget.olympic_medal_rank;

/**
 * Told which part of the medal ranking guide was tapped: the banner image or the ranking icon.
 */
public interface MedalRankingClickListener {
    void onBannerClick();

    void onMedalRankClick();
}
