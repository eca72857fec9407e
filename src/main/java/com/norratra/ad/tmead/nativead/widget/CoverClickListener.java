/*
 * Click listener for a cover view that hands each click to its ExpressMediaControllerView's
 * listener wrapper.
 */
package com.norratra.ad.tmead.nativead.widget;

import android.view.View;

/**
 * 封面点击事件
 */
public final class CoverClickListener implements View.OnClickListener {

    public final ExpressMediaControllerView owner;

    public CoverClickListener(ExpressMediaControllerView expressMediaControllerView) {
        this.owner = expressMediaControllerView;
    }

    @Override
    public final void onClick(View view) {
        // Read at click time, so a wrapper set after construction is used; with none the click is
        // ignored.
        ExpressMediaControllerView.ListenerWrapper listenerWrapper = this.owner.listenerWrapper;
        if (listenerWrapper != null) {
            listenerWrapper.onCoverClicked(view);
        }
    }
}
