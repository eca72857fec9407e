package com.qq.e.tg.rewardAD;

import android.view.View;

import java.util.Map;

/**
 * Lets the host draw the reward close dialog itself: the SDK asks the update listener for a
 * content view, passing what the dialog is about (rewarded yet, ad type, durations, orientation).
 */
public class RewardDialogContentViewHolder {

    public interface ContentViewUpdateListener {
        /** The view to show for this state, or null for the SDK's own dialog. */
        View update(Map<String, Object> adInfo);
    }

    private ContentViewUpdateListener contentViewUpdateListener;

    public RewardDialogContentViewHolder() {
    }

    public RewardDialogContentViewHolder(ContentViewUpdateListener listener) {
        this.contentViewUpdateListener = listener;
    }

    public ContentViewUpdateListener getContentViewUpdateListener() {
        return contentViewUpdateListener;
    }

    public void setContentViewUpdateListener(ContentViewUpdateListener listener) {
        this.contentViewUpdateListener = listener;
    }
}
