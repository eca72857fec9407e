/*
 * Builds the content view for a confirm dialog as a vertical stack: optional title, message, a
 * thin divider, and a 44dp row with up to two text buttons. buildContentLayout only returns the
 * view and does not install it on the dialog. The caller must set it as the dialog's view and
 * attach click handling to the buttons. The OK button is kept in a field so getPositiveButton can
 * return it after the build.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.util.RoundRectUtil;

/**
 * 确认对话框
 * <li> 支持标题，可选
 * <li> 支持确认和取消2个按钮，可选
 */
public class ConfirmDialog extends AlertDialog {

    /**
     * Both stay null until buildContentLayout creates them, and stay null when their text is
     * empty.
     */
    private TextView positiveButton;
    private TextView cancelButton;

    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * 构建用于自定义的布局
     * @param context context
     * @param title 标题
     * @param content 内容
     * @param okText OK按钮文字，如果为空，则不显示OK
     * @param cancelText 取消按钮文字，如果为空，则不显示取消
     * @return 布局
     */
    public LinearLayout buildContentLayout(Context context, String title, String content,
                                           String okText, String cancelText) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The 137dp height is stored on the view as its layout params, which take effect when the
        // caller adds the view without passing params of its own.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 137));
        layout.setBackgroundDrawable(
                RoundRectUtil.createRoundRectDrawable(DensityUtil.dpToPx(context, 10),
                        Color.WHITE, 0xFF));
        layout.setLayoutParams(layoutParams);
        boolean hasTitle = false;
        if (!TextUtils.isEmpty(title)) {
            hasTitle = true;
            TextView titleText = new TextView(context);
            titleText.setText(title);
            titleText.setTextColor(Color.BLACK);
            // setTextSize with a bare number uses sp, so these sizes scale with the user's font
            // setting.
            titleText.setTextSize(18);
            // Together with single-line mode and end ellipsis, a title longer than about 15 ems is
            // cut off with an ellipsis.
            titleText.setMaxEms(15);
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            titleText.setSingleLine(true);
            titleText.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            titleLayoutParams.topMargin = DensityUtil.dpToPx(context, 40);
            titleLayoutParams.rightMargin = DensityUtil.dpToPx(context, 20);
            titleLayoutParams.leftMargin = DensityUtil.dpToPx(context, 20);
            layout.addView(titleText, titleLayoutParams);
        }

        TextView contentTextView = new TextView(context);
        contentTextView.setText(content);
        contentTextView.setTextColor(Color.BLACK);
        contentTextView.setTextSize(16);
        contentTextView.setGravity(Gravity.CENTER);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DensityUtil.dpToPx(context, 40);
        // Without a title the message takes the 40dp top gap itself, so the top spacing reads
        // either 40dp, title, 10dp, message or 40dp, message.
        if (hasTitle) {
            layoutParams.topMargin = DensityUtil.dpToPx(context, 10);
        } else {
            layoutParams.topMargin = DensityUtil.dpToPx(context, 40);
        }
        layoutParams.rightMargin = DensityUtil.dpToPx(context, 20);
        layoutParams.leftMargin = DensityUtil.dpToPx(context, 20);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(contentTextView, layoutParams);

        TextView separatorTextView = new TextView(context);
        separatorTextView.setBackgroundColor(Color.parseColor("#ececec"));
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 1));
        layout.addView(separatorTextView, layoutParams);

        LinearLayout central = new LinearLayout(context);
        central.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 44));
        layout.addView(central, layoutParams);

        // Cancel is added first, so it sits on the left and OK on the right.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton = new TextView(context);
            cancelButton.setText(cancelText);
            cancelButton.setTextSize(16);
            cancelButton.setTextColor(Color.BLACK);
            cancelButton.setEllipsize(TextUtils.TruncateAt.END);
            cancelButton.setSingleLine(true);
            cancelButton.setGravity(Gravity.CENTER);
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 44));
            // Weight 1 on a wrap-content width shares the leftover row space evenly, so the two
            // buttons are near equal but differ by their text widths; a lone button takes the
            // whole row.
            layoutParams.weight = 1;
            central.addView(cancelButton, layoutParams);
        }

        // The vertical divider appears only when both buttons exist.
        if (!TextUtils.isEmpty(cancelText) && !TextUtils.isEmpty(okText)) {
            TextView separatorText = new TextView(context);
            separatorText.setBackgroundColor(Color.parseColor("#ececec"));
            layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 1),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            central.addView(separatorText, layoutParams);
        }

        if (!TextUtils.isEmpty(okText)) {
            positiveButton = new TextView(context);
            positiveButton.setText(okText);
            positiveButton.setTextSize(16);
            positiveButton.setSingleLine(true);
            positiveButton.setEllipsize(TextUtils.TruncateAt.END);
            positiveButton.setTextColor(Color.parseColor("#058be9"));
            positiveButton.setGravity(Gravity.CENTER);
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 44));
            layoutParams.weight = 1;
            central.addView(positiveButton, layoutParams);
        }

        return layout;
    }

    /**
     * Returns null if the last build had no OK text.
     */
    public TextView getPositiveButton() {
        return positiveButton;
    }

}
