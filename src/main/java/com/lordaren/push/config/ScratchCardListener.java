package com.lordaren.push.config;

/**
 * Progress of a scratch card: scraped percent and distance, completion, end of the reveal
 * animation.
 */
public interface ScratchCardListener {
    void onScratchUpdate(int scrapedPercent, int scrapedDp);

    void onComplete();

    void onCompleteAnimationEnd();
}
