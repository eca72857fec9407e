package com.tencent.ams.mosaic.jsengine.component.container.pager.viewpager;

import android.view.View;
import androidx.viewpager.widget.ViewPager;

/**
 * Turns a horizontal ViewPager's page movement into vertical movement: each page is shifted back under the
 * finger horizontally and moved by its position vertically, then subclasses style it in onTransform.
 */
public abstract class VerticalBaseTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(position * page.getHeight());
        onTransform(page, position);
    }

    /** Styles the page at position (0 is the current page, 1 the next, -1 the previous). */
    public abstract void onTransform(View page, float position);
}
