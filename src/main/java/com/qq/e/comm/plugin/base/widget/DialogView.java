package com.qq.e.comm.plugin.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The in-page close dialog of a reward ad: a message and two buttons. "Exit" and "resume" are
 * told to the listener together with whether the reward was already earned.
 */
public class DialogView extends LinearLayout {

    public interface ActionListener {
        void onActionResume(boolean rewarded);

        void onActionExit(boolean rewarded);
    }

    private final TextView messageView;
    private final TextView exitButton;
    private final TextView resumeButton;
    private ActionListener listener;
    private boolean rewarded;

    public DialogView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        messageView = new TextView(context);
        messageView.setTextColor(Color.BLACK);
        addView(messageView);
        exitButton = new TextView(context);
        exitButton.setGravity(Gravity.CENTER);
        addView(exitButton);
        resumeButton = new TextView(context);
        resumeButton.setGravity(Gravity.CENTER);
        addView(resumeButton);
        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionExit(rewarded);
                }
            }
        });
        resumeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionResume(rewarded);
                }
            }
        });
    }

    /** Fills the dialog; empty button texts fall back to "跳过视频" / "继续观看". */
    public void bind(String message, String exitText, String resumeText, boolean rewarded, ActionListener listener) {
        this.rewarded = rewarded;
        this.listener = listener;
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        exitButton.setText(TextUtils.isEmpty(exitText) ? "\u8df3\u8fc7\u89c6\u9891" : exitText);
        resumeButton.setText(TextUtils.isEmpty(resumeText) ? "\u7ee7\u7eed\u89c2\u770b" : resumeText);
    }
}
