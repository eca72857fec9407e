package com.qq.e.comm.plugin.tangramrewardvideo.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.tangramrewardvideo.widget.WidgetFactory;
import com.qq.e.comm.plugin.util.MapUtil;

import java.util.Map;

/**
 * The SDK's own reward close dialog: the message ("dialog_notify_msg") and the buttons, each
 * tagged with the action it stands for: 1 exit ("exit_text"), 2 resume ("resume_test"), and 3
 * one more ad ("one_more_btn_rewarded_text") when the config asks for it for the current reward
 * state. Horizontal buttons in landscape (orientation 2), stacked in portrait.
 */
public class RewardResultViewProvider implements WidgetFactory.ViewProvider {
    public static final int ACTION_EXIT = 1;
    public static final int ACTION_RESUME = 2;
    public static final int ACTION_ONE_MORE = 3;

    @Override
    public View createView(Context context, int orientation, final WidgetFactory.ViewActionListener listener, Map<String, Object> info) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 20);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 12));
        root.setBackground(bg);

        String message = MapUtil.getString(info, "dialog_notify_msg", null);
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.BLACK);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setGravity(Gravity.CENTER);
            root.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        boolean rewarded = MapUtil.getBoolean(info, "is_got_reward", false);
        boolean oneMore = rewarded ? MapUtil.getBoolean(info, "is_show_one_more_btn_rewarded", false)
                : MapUtil.getBoolean(info, "is_show_one_more_btn_unreward", false);
        if (oneMore) {
            addButton(buttons, listener, ACTION_ONE_MORE,
                    MapUtil.getString(info, "one_more_btn_rewarded_text", "再看一个"), orientation);
        }
        addButton(buttons, listener, ACTION_RESUME, MapUtil.getString(info, "resume_test", "继续观看"), orientation);
        addButton(buttons, listener, ACTION_EXIT, MapUtil.getString(info, "exit_text", "跳过"), orientation);
        return root;
    }

    private static void addButton(LinearLayout parent, final WidgetFactory.ViewActionListener listener, final int action,
                                  String label, int orientation) {
        Context context = parent.getContext();
        TextView button = new TextView(context);
        button.setText(label);
        button.setTag(action);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(action == ACTION_EXIT ? Color.GRAY : Color.parseColor("#3185FC"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(action);
                }
            }
        });
        LinearLayout.LayoutParams lp = orientation == Configuration.ORIENTATION_LANDSCAPE
                ? new LinearLayout.LayoutParams(0, dp(context, 44), 1f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(context, 44));
        lp.topMargin = dp(context, 8);
        parent.addView(button, lp);
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
