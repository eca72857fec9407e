/*
 * Shows short text toasts through one cached Toast whose view is a TextView, built on the app
 * context. showToast sets the text, creating the views on first use, and then shows the toast. The
 * static view and toast are reused across calls, and showToast holds the class lock while it runs.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.RoundRectUtil;

/**
 * 类描述:帮助类
 *
 */
public class ToastHelper {
    private static TextView textView;
    private static Toast toast;

    /**
     * 显示信息类文字Toast提示
     */
    public synchronized static void showToast(String toastMessage) {
        setToastText(GDTADManager.getInstance().getAppContext(), toastMessage);
        if (toast != null) {
            // Duration 0 is Toast.LENGTH_SHORT.
            toast.setDuration(0);
            toast.show();
        }

    }

    /**
     * 设置Toast显示的文字
     */
    private static void setToastText(Context context, String text) {
        // Both views are rebuilt if either one is missing, so the text view and the toast always
        // belong together.
        if (textView == null || toast == null) {
            createToastViews(context);
        }

        if (textView != null) {
            textView.setText(text);
        }
    }

    private static void createToastViews(Context context) {
        textView = new TextView(context);
        textView.setPadding(DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 20),
                DensityUtil.dip2px(context, 12));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // White 16 sp text on a rounded black background from RoundRectUtil, padded 20 dp at the
        // sides and 12 dp at top and bottom.
        textView.setBackgroundDrawable(RoundRectUtil.createRoundRectDrawable(60.0F, Color.BLACK, 100));


        toast = new Toast(context);
        // Centered on screen with no offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(textView);
    }

}
