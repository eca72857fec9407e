package com.qq.e.comm.plugin.base.widget;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The round "loading" spinner of ad pages (an indeterminate progress bar).
 */
public class LoadingSpinnerView extends ProgressBar {
    public LoadingSpinnerView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    /** Shows the spinner turning, or hides it. */
    public void setSpinning(boolean spinning) {
        setVisibility(spinning ? VISIBLE : INVISIBLE);
    }
}
