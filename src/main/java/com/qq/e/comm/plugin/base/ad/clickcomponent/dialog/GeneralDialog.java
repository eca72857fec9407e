/*
 * Builds and shows a two-button confirmation dialog whose whole layout is made in code, with text
 * and click handlers set beforehand through chained setters. show() reads the stored fields,
 * builds the view tree through createView, and then opens a Dialog as a sub-panel attached to the
 * window of a given ad view. Button clicks are forwarded to the registered listeners along with
 * this wrapper, so a listener can call cancel() to close the dialog. The platform dismiss callback
 * clears the held dialog, so a later cancel() only logs.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.util.GDTLogger;

/**
 * 通用dialog
 */
public class GeneralDialog {

    /**
     * Each text field may stay null; createView then puts a fixed default string in its place.
     */
    private String title;
    private String content;
    private String cancelText;
    private String confirmText;
    /**
     * Each listener gets this wrapper and the clicked view; a null listener makes its button do
     * nothing, and neither button closes the dialog by itself.
     */
    private ButtonClickListener confirmListener;
    private ButtonClickListener cancelListener;
    /**
     * Forwarded from the platform dismiss callback installed in show, before the held dialog is
     * cleared.
     */
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Both flags default to false, so the back key and outside touches leave the dialog open
     * unless the caller turns them on.
     */
    private boolean cancelable;
    private boolean cancelOnTouchOutside;
    /**
     * Set by each show call and reset to null by the dismiss callback; cancel() acts only while
     * this is non-null.
     */
    private Dialog dialog;

    public GeneralDialog() {
    }

    /**
     * Setters only store values and return this for chaining; fields are read when show builds the
     * view, so changes made after show do not reach a dialog already on screen.
     */
    public GeneralDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public GeneralDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public GeneralDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public GeneralDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public GeneralDialog setConfirmListener(ButtonClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public GeneralDialog setCancelListener(ButtonClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public GeneralDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public GeneralDialog setCanceledOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        return this;
    }


    /**
     * Returns true only when Dialog.show() completes; false on null arguments, a failed layout, a
     * missing window, an ad view not attached to a window, or an exception while showing.
     */
    public boolean show(Context context, View adView) {
        if (context == null || adView == null) {
            GDTLogger.e("GeneralDialog" + "[GeneralDialog][show] param is invalid");
            return false;
        }
        // The layout is built before any Dialog is created, so a layout failure returns without
        // creating one.
        View contentView = createView(context);
        if (contentView == null) {
            GDTLogger.e("GeneralDialog" + "[GeneralDialog][show] param is invalid");
            return false;
        }
        dialog = new Dialog(context);
        // Clearing the field on dismiss makes a later cancel() log instead of acting on a closed
        // dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialogInterface);
                }
                dialog = null;
            }
        });
        Window window = dialog.getWindow();
        // The token is null until the ad view is attached to a window, and the sub-panel type set
        // below needs it as its parent.
        IBinder windowToken = adView.getWindowToken();
        if (window == null || windowToken == null) {
            GDTLogger.e("GeneralDialog" + "[GeneralDialog][show] window is invalid");
            return false;
        }
        // The platform requires requestFeature before setContentView, so this call must stay ahead
        // of the content being set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Content is a fixed 320 dp wide and as tall as its children, centered inside the dialog's
        // content frame.
        int width = DensityUtil.dp2px(context, 320);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        dialog.setContentView(contentView, layoutParams);
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        // Copying the current attributes first means only the type, token and gravity set below
        // differ from the dialog's defaults.
        windowParams.copyFrom(window.getAttributes());
        // A sub-panel with the ad view's token becomes a child window of the ad view's window, not
        // a separate top-level dialog.
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        windowParams.token = windowToken;
        windowParams.gravity = Gravity.CENTER_VERTICAL;

        // 设置 dialog的背景透明
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.TRANSPARENT);
        window.setBackgroundDrawable(gd);


        window.setAttributes(windowParams);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.setCancelable(cancelable);
        // Showing can throw, for example a WindowManager.BadTokenException when the parent window
        // is gone, so the error is logged and reported as false.
        try {
            dialog.show();
        } catch (Throwable e) {
            GDTLogger.e("[GeneralDialog][show] fail to show dialog", e);
            return false;
        }
        return true;
    }

    /**
     * Dialog.cancel also fires the dismiss callback, which clears the held dialog; with no dialog
     * this only logs.
     */
    public void cancel() {
        if (dialog != null) {
            try {
                dialog.cancel();
            } catch (Throwable e) {
                GDTLogger.e("[GeneralDialog][show] fail to cancel dialog", e);
            }
        } else {
            GDTLogger.i("[GeneralDialog][cancel]mDialog is null");
        }
    }


    /**
     * Builds a vertical stack of title, message, a divider and a button row; returns null when the
     * context is null or any step throws.
     */
    private View createView(Context context) {
        if (context == null) {
            GDTLogger.e("GeneralDialog " + "[GeneralDialog][createView]context is null");
            return null;
        }
        try {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            //title
            TextView titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setTextColor(Color.parseColor("#E5000000"));
            titleView.setText(this.title != null ? this.title : "标题");
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only a 32 dp top margin is set; centered gravity places the title horizontally
            // within the vertical layout.
            titleParams.setMargins(0, DensityUtil.dp2px(context, 32), 0, 0);
            titleParams.gravity = Gravity.CENTER;
            titleView.setLayoutParams(titleParams);
            root.addView(titleView, titleParams);
            //content

            FrameLayout contentLayout = new FrameLayout(context);
            TextView textView = new TextView(context);
            textView.setText(this.content != null ? this.content : "内容");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            textView.setTextColor(Color.parseColor("#8C000000"));
            textView.setGravity(Gravity.START);
            // Long messages are cut to four lines with a trailing ellipsis.
            textView.setMaxLines(4);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // Adds the converted 4 dp value as extra space between lines, with the line-height
            // multiplier left at 1.
            textView.setLineSpacing(DensityUtil.dp2px(context, 4), 1f);
            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            contentParams.setMargins(DensityUtil.dp2px(context, 24), DensityUtil.dp2px(context, 24), DensityUtil.dp2px(context, 24), DensityUtil.dp2px(context, 24));
            contentParams.gravity = Gravity.CENTER;
            textView.setLayoutParams(contentParams);
            contentLayout.addView(textView);
            root.addView(contentLayout, new LinearLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));

            //line
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#19000000"));
            // Halves the value returned for 1 dp, dropping any remainder: 3 becomes 1, and 1
            // becomes 0.
            int lineHeight = DensityUtil.dp2px(context, 1) >> 1;
            root.addView(line, new LinearLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    lineHeight));

            //buttons
            LinearLayout buttonLayout = new LinearLayout(context);
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The row is 52 dp tall and spans the full width, with children aligned to the end.
            buttonLayout.setGravity(Gravity.END);
            buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(context, 52)
            ));
            root.addView(buttonLayout);

            Button cancelButton = new Button(context);
            cancelButton.setText(this.cancelText != null ? this.cancelText : "取消");
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            cancelButton.setTextColor(Color.parseColor("#1A1A1A"));
            cancelButton.setBackgroundColor(Color.TRANSPARENT);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cancelListener != null) {
                        cancelListener.onClick(GeneralDialog.this, view);
                    }
                }
            });
            // Zero width plus weight 1 on both buttons gives each half of the width left after the
            // divider.
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            cancelParams.weight = 1;
            cancelButton.setLayoutParams(cancelParams);
            buttonLayout.addView(cancelButton);
            //line
            View line2 = new View(context);
            line2.setBackgroundColor(Color.parseColor("#19000000"));
            // Vertical divider as thick as the horizontal one above it, filling the row's height.
            buttonLayout.addView(line2, new LinearLayout.LayoutParams(
                    lineHeight,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            Button confirmButton = new Button(context);
            confirmButton.setText(this.confirmText != null ? this.confirmText : "确定");
            confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            confirmButton.setTextColor(Color.parseColor("#576b95"));
            confirmButton.setBackgroundColor(Color.TRANSPARENT);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (confirmListener != null) {
                        confirmListener.onClick(GeneralDialog.this, view);
                    }
                }
            });
            LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            confirmParams.weight = 1;
            confirmButton.setLayoutParams(confirmParams);
            buttonLayout.addView(confirmButton);

            int systemVersion = Build.VERSION.SDK_INT;
            // White fill with 6 dp corners is drawn by the root view, because show makes the
            // window background transparent.
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            // 设置矩形的填充色为白色
            gd.setColor(Color.WHITE);
            // 设置矩形的圆角半径为6dp
            gd.setCornerRadius(DensityUtil.dp2px(context, 6));
            root.setBackground(gd);
            // Typeface.create with a numeric weight exists only from API level 28, so older
            // systems keep the default button typeface.
            if (systemVersion >= 28) {
                Typeface medium = Typeface.create(Typeface.DEFAULT, 600, false);
                confirmButton.setTypeface(medium);
                cancelButton.setTypeface(medium);
            }
            return root;
        } catch (Throwable e) {
            GDTLogger.e("[GeneralDialog][createView] fail", e);
        }
        return null;
    }


    public interface ButtonClickListener {
        void onClick(GeneralDialog dialog, View view);
    }
}
