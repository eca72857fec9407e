/*
 * A centred horizontal row holding a pause label, a thin divider and a cancel label, all built
 * once in the constructor. ContentView switches the whole row between visible and invisible and
 * calls setPauseShow to drop or restore the pause label. The cancel label always stays in place.
 */
package com.tencent.ams.fusion.widget.downloadcard.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ams.fusion.widget.downloadcard.ViewUtils;
import com.tencent.ams.fusion.widget.utils.Utils;

public class PauseAndCancelView extends LinearLayout {

    public static final String PAUSE_DOWNLOAD = "暂停下载";
    public static final String CANCEL_DOWNLOAD = "取消下载";
    private TextView mCancelTextView;
    private TextView mPauseTextView;
    private View mSplitView;

    public PauseAndCancelView(Context context) {
        super(context);
        init(context);
    }

    /**
     * These fixed-height params apply only until a parent adds the row with its own params, as
     * ContentView does.
     */
    private void init(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int) Utils.dp2px(20)));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // 暂停下载文本
        TextView pauseTextView = new TextView(context);
        pauseTextView.setText(PAUSE_DOWNLOAD);
        pauseTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dp2px(14));
        pauseTextView.setTextColor(0xFF999999);
        pauseTextView.getPaint()
                .setFakeBoldText(true);
        mPauseTextView = pauseTextView;
        addView(pauseTextView, new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        // 两个文本的分割线
        View splitView = new View(context);
        // The divider colour is read from dark mode once, at creation. The two labels use a fixed
        // grey regardless of theme.
        splitView.setBackgroundColor(ViewUtils.isDarkMode() ? 0xFF8A8A8A : 0x22000000);
        LayoutParams layoutParams = new LayoutParams(
                (int) Utils.dp2px(1),
                (int) Utils.dp2px(14));
        layoutParams.topMargin = (int) Utils.dp2px(1);
        layoutParams.leftMargin = layoutParams.rightMargin = (int) Utils.dp2px(8);
        splitView.setLayoutParams(layoutParams);
        mSplitView = splitView;
        addView(splitView, layoutParams);

        // 取消下载文本
        TextView cancelTextView = new TextView(context);
        cancelTextView.setText(CANCEL_DOWNLOAD);
        cancelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dp2px(14));
        cancelTextView.setTextColor(0xFF999999);
        cancelTextView.getPaint()
                .setFakeBoldText(true);
        mCancelTextView = cancelTextView;
        addView(cancelTextView, new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
    }

    public TextView getCancelTextView() {
        return mCancelTextView;
    }

    public TextView getPauseTextView() {
        return mPauseTextView;
    }

    /**
     * The pause label and its divider always change together, so a lone divider never sits beside
     * the cancel label. Each branch acts only when the visibility actually differs, so repeated
     * calls with the same flag do nothing. Hiding uses GONE, so the cancel label re-centres in the
     * row.
     */
    public void setPauseShow(boolean isPauseShow) {
        if (isPauseShow && mPauseTextView.getVisibility() != VISIBLE) {
            mPauseTextView.setVisibility(VISIBLE);
            mSplitView.setVisibility(VISIBLE);
        } else if (!isPauseShow && mPauseTextView.getVisibility() != GONE) {
            mPauseTextView.setVisibility(GONE);
            mSplitView.setVisibility(GONE);
        }
    }
}
