package com.lordaren.push.widget;

import android.view.View;

/**
 * The text layer of the shake-scroll header: a main title and a subtitle drawn beside the scroll
 * ball and uncovered frame by frame as the overlay moves.
 */
public interface ShakeScrollTextLayer {

    void setTextLeftMargin(int textLeftMargin);

    void setTextTopMargin(int textTopMargin);

    void setTextBottomMargin(int textBottomMargin);

    void setContainerWidth(int containerWidth);

    /** Line spacing between the two titles. */
    void setLeading(int leading);

    void setMainTitleText(String title);

    void setSubTitleText(String subTitle);

    void setMainTextSize(float mainTextSize);

    void setSubTextSize(float subTextSize);

    /** The view that shows this layer. */
    View getView();

    /**
     * Draws one frame.
     *
     * @param distance right edge of the overlay in pixels
     */
    void onDrawFrame(int distance);

    void onStop();

    void destroy();

    void setScrollBallRadius(int scrollBallRadius);
}
