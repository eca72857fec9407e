/*
 * Builds a vertical app-download card: icon, name, version, age rating, tips, a download button
 * and a pause/cancel row in an upper group, with author, developer, ICP number and a row of link
 * labels in a lower group. The constructor creates every child once through initView and keeps
 * them in protected fields that the getters expose. setDownloadInfo fills text and visibility from
 * a DownloadInfo and passes its initial status to updateDownloadButtonStatus. That method maps a
 * numeric status to button text and progress, and sets the PauseAndCancelView state through posted
 * runnables. getTouchViewType turns a touch point into a numeric code for the child that was hit,
 * and setThemeColor tints the link labels and the button.
 */
package com.tencent.ams.fusion.widget.downloadcard.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ams.fusion.widget.base.CustomImageView;
import com.tencent.ams.fusion.widget.downloadcard.DownloadButton;
import com.tencent.ams.fusion.widget.downloadcard.DownloadInfo;
import com.tencent.ams.fusion.widget.downloadcard.DownloadStatus;
import com.tencent.ams.fusion.widget.downloadcard.ViewUtils;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.Utils;

/**
 * View for draw content。
 */
public class ContentView extends LinearLayout {

    private static final String TAG = "ContentView";

    /**
     * Opaque ARGB text colours. ViewUtils.isDarkMode() picks one of each pair when a view is
     * built, so a later theme switch does not recolour views that already exist.
     */
    public static final int COLOR_APP_NAME = 0xff111111;
    public static final int COLOR_APP_NAME_DARK = 0xfff2f2f2;
    public static final int COLOR_APP_VERSION = 0xff999999;
    public static final int COLOR_APP_VERSION_DARK = 0xff8a8a8a;

    /**
     * Fixed labels of the four link entries. createPermissionAndAgreement places them in this
     * order, with a divider between each pair.
     */
    public static final String FEATURE_LIST = "功能介绍";
    public static final String PERMISSION = "应用权限";
    public static final String AGREEMENT = "隐私协议";
    public static final String ICP_INFO = "备案信息";

    // 作者名称
    protected TextView mAuthorNameView;

    // 开发者名称
    protected TextView mDeveloperNameView;

    /**
     * Filled by setDownloadInfo. getTouchViewType tests these three ahead of every other child.
     */
    protected CustomImageView mAppIconView;
    protected TextView mAppNameView;
    protected TextView mAppVersionView;

    /**
     * 下载按钮
     */
    protected DownloadButton mDownloadButton;

    /**
     * 年龄适配
     */
    protected TextView mAgeAppropriateView;

    /**
     * 备案号
     */
    protected TextView mICPView;
    /**
     * 备案信息
     */
    protected TextView mICPInfoView;

    /**
     * 功能介绍
     */
    protected TextView mFeatureListView;

    // 功能介绍和应用权限分割线
    protected View mFeatureListSplitView;

    // 隐私协议跟备案信息分割线
    protected View mICPInfoSplitView;

    /**
     * 应用权限
     */
    protected TextView mPermissionView;

    /**
     * 隐私协议
     */
    protected TextView mAgreementView;

    /**
     * 暂停下载 & 取消下载View。
     */
    protected PauseAndCancelView mPauseAndCancelView;

    /**
     * Single-line and visible from the start, but given no text here. Callers reach it through
     * getTipsView to fill it.
     */
    protected TextView mTipsView;

    /**
     * 功能介绍、应用权限、隐私协议、备案信息的容器
     */
    protected View mPermissionAndAgreementContainer;

    /**
     * Every child is built synchronously here, so every getter returns a non-null view once
     * construction finishes.
     */
    public ContentView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Rounds to one decimal and caps at 100. For example, 45.67 gives Math.round(456.7) = 457,
     * then 45.7, then "45.7%". 100.04 gives 1000 / 10 = 100.0, then "100.0%". The value is a
     * double, so whole numbers keep ".0": 50 prints "50.0%".
     */
    private String buildProgressText(float progress) {
        return Math.min(100D, Math.round(progress * 10) / 10D) + "%";
    }

    /**
     * Text size is given in pixels from dp2px(13). No colour is set here; setThemeColor assigns it
     * later.
     */
    public TextView createFeatureStyleTv(Context context) {
        TextView featureStyleTv = new TextView(context);
        featureStyleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dp2px(13));
        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        featureStyleTv.setLayoutParams(layoutParams);
        return featureStyleTv;
    }

    /**
     * Keeps the first and third dividers in fields so setDownloadInfo can hide each one together
     * with its label. The middle divider, between permission and agreement, has no reference and
     * always stays. Calling this again rebinds the container and label fields to the new row, so
     * getTouchViewType would then test the new views.
     */
    public LinearLayout createPermissionAndAgreement(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                (int) Utils.dp2px(20));
        layout.setLayoutParams(layoutParams);
        mPermissionAndAgreementContainer = layout;

        TextView featureListTv = createFeatureStyleTv(context);
        featureListTv.setText(FEATURE_LIST);
        layout.addView(featureListTv);
        mFeatureListView = featureListTv;

        mFeatureListSplitView = createSplitView(context);
        layout.addView(mFeatureListSplitView);

        TextView permissionTv = createFeatureStyleTv(context);
        permissionTv.setText(PERMISSION);
        layout.addView(permissionTv);
        mPermissionView = permissionTv;

        layout.addView(createSplitView(context));

        TextView agreementTv = createFeatureStyleTv(context);
        agreementTv.setText(AGREEMENT);
        layout.addView(agreementTv);
        mAgreementView = agreementTv;

        mICPInfoSplitView = createSplitView(context);
        layout.addView(mICPInfoSplitView);

        TextView icpInfoTv = createFeatureStyleTv(context);
        icpInfoTv.setText(ICP_INFO);
        layout.addView(icpInfoTv);
        mICPInfoView = icpInfoTv;
        return layout;
    }

    /**
     * Builds a dp2px(1) by dp2px(12) bar with 12-unit side margins and a 1-unit top offset. Its
     * colour is fixed by dark mode at creation time.
     */
    public View createSplitView(Context context) {
        View splitView = new View(context);
        splitView.setBackgroundColor(ViewUtils.isDarkMode() ? 0xFF8A8A8A : 0x22000000);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) Utils.dp2px(1),
                (int) Utils.dp2px(12));
        layoutParams.topMargin = (int) Utils.dp2px(1);
        layoutParams.leftMargin = layoutParams.rightMargin = (int) Utils.dp2px(12);
        splitView.setLayoutParams(layoutParams);
        return splitView;
    }

    public TextView getAgeAppropriateView() {
        return mAgeAppropriateView;
    }

    public TextView getAgreementView() {
        return mAgreementView;
    }

    public CustomImageView getAppIconView() {
        return mAppIconView;
    }

    public TextView getAppNameView() {
        return mAppNameView;
    }

    public TextView getAppVersionView() {
        return mAppVersionView;
    }

    public TextView getAuthorNameView() {
        return mAuthorNameView;
    }

    public TextView getDeveloperNameView() {
        return mDeveloperNameView;
    }

    public DownloadButton getDownloadButton() {
        return mDownloadButton;
    }

    public View getFeatureListSplitView() {
        return mFeatureListSplitView;
    }

    public TextView getFeatureListView() {
        return mFeatureListView;
    }

    public TextView getICPView() {
        return mICPView;
    }

    public PauseAndCancelView getPauseAndCancelView() {
        return mPauseAndCancelView;
    }

    public View getPermissionAndAgreementContainer() {
        return mPermissionAndAgreementContainer;
    }

    public TextView getPermissionView() {
        return mPermissionView;
    }

    public TextView getTipsView() {
        return mTipsView;
    }

    /**
     * Children are tested in a fixed order and the first hit wins. Codes: 1 icon, 2 name, 3
     * version, 4 author, 9 feature list, 5 permission, 6 agreement, 15 ICP info, 8 button, 10
     * cancel, 14 pause, 11 age, 12 developer, 0 nothing. The ICP number view has no code.
     */
    public int getTouchViewType(float touchX, float touchY, View hotArea) {
        int type = 0;
        if (isTouchInView(mAppIconView, touchX, touchY, hotArea)) {
            return 1;
        } else if (isTouchInView(mAppNameView, touchX, touchY, hotArea)) {
            return 2;
        } else if (isTouchInView(mAppVersionView, touchX, touchY, hotArea)) {
            return 3;
        } else if (isTouchInView(mAuthorNameView, touchX, touchY, hotArea)) {
            return 4;
        }
        // 扩大功能介绍等入口的点击区域
        if (ViewUtils.isTouchInView(mPermissionAndAgreementContainer, touchX, touchY,
                0, 20, hotArea)) {
            if (ViewUtils.isTouchInView(mFeatureListView, touchX, touchY, 0, 20, hotArea)) {
                return 9;
            } else if (ViewUtils.isTouchInView(mPermissionView, touchX, touchY, 0, 20, hotArea)) {
                return 5;
            } else if (ViewUtils.isTouchInView(mAgreementView, touchX, touchY, 0, 20, hotArea)) {
                return 6;
            } else if (ViewUtils.isTouchInView(mICPInfoView, touchX, touchY, 0, 20, hotArea)) {
                return 15;
            }
            return type;
        }

        if (isTouchInView(mDownloadButton, touchX, touchY, hotArea)) {
            return 8;
        } else if (isTouchInView(mPauseAndCancelView.getCancelTextView(), touchX, touchY, hotArea)) {
            return 10;
        } else if (isTouchInView(mPauseAndCancelView.getPauseTextView(), touchX, touchY, hotArea)) {
            return 14;
        } else if (isTouchInView(mAgeAppropriateView, touchX, touchY, hotArea)) {
            return 11;
        } else if (isTouchInView(mDeveloperNameView, touchX, touchY, hotArea)) {
            return 12;
        }
        return type;
    }

    /**
     * The root gets FrameLayout params filling its parent. The upper group is a wrap-content
     * column; the lower group is added after it and fills the rest.
     */
    public void initView(Context context) {
        setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // layoutParams is reused as a variable. Each addView receives a fresh instance, assigned
        // inside the argument, and margins are set on that same object afterwards. This works
        // because the child keeps the instance and layout runs later.
        addView(linearLayout, layoutParams);

        // APP图标
        CustomImageView appIconView = new CustomImageView(context);
        appIconView.setRadius(Utils.dp2px(10));
        appIconView.setTag(1);
        int width = (int) Utils.dp2px(70);
        // Square icon, dp2px(70) on each side, with corners rounded by dp2px(10).
        linearLayout.addView(appIconView, layoutParams = new LayoutParams(width, width));
        layoutParams.topMargin = (int) Utils.dp2px(36);
        mAppIconView = appIconView;

        // APP名称
        TextView appNameView = new TextView(context);
        appNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dp2px(18));
        appNameView.setTextColor(ViewUtils.isDarkMode() ? COLOR_APP_NAME_DARK : COLOR_APP_NAME);
        // Fake bold is applied on the Paint rather than through a typeface.
        appNameView.getPaint().setFakeBoldText(true);
        linearLayout.addView(appNameView, layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                (int) Utils.dp2px(24)));
        layoutParams.topMargin = (int) Utils.dp2px(10);
        mAppNameView = appNameView;

        // APP版本
        TextView appVersionView = new TextView(context);
        appVersionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dp2px(13));
        appVersionView.setTextColor(ViewUtils.isDarkMode() ? COLOR_APP_VERSION_DARK
                : COLOR_APP_VERSION);
        linearLayout.addView(appVersionView, layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        layoutParams.topMargin = (int) Utils.dp2px(4);
        mAppVersionView = appVersionView;

        // 年龄段
        TextView ageAppropriateView = new TextView(context);
        ageAppropriateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dp2px(13));
        ageAppropriateView.setTextColor(ViewUtils.isDarkMode() ? COLOR_APP_VERSION_DARK
                : COLOR_APP_VERSION);
        linearLayout.addView(ageAppropriateView, layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        layoutParams.topMargin = (int) Utils.dp2px(4);
        mAgeAppropriateView = ageAppropriateView;

        TextView tipsView = new TextView(context);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dp2px(12));
        tipsView.setTextColor(ViewUtils.isDarkMode() ? 0xFFFF7612 : 0xFFFF650F);
        tipsView.setSingleLine(true);
        tipsView.setVisibility(VISIBLE);
        linearLayout.addView(tipsView, layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        layoutParams.topMargin = (int) Utils.dp2px(8);
        mTipsView = tipsView;

        // 下载按钮默认进度为100%
        DownloadButton downloadButton = new DownloadButton(context);
        // Starts at progress 100 until updateDownloadButtonStatus applies the progress of a real
        // status.
        downloadButton.setProgress(100);
        FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int) Utils.dp2px(48));
        // dp2px(24) on each side insets the full-width button. A fixed dp2px(48) height is used.
        buttonLayoutParams.leftMargin = buttonLayoutParams.rightMargin = (int) Utils.dp2px(24);
        buttonLayoutParams.topMargin = (int) Utils.dp2px(8);
        linearLayout.addView(downloadButton, buttonLayoutParams);
        mDownloadButton = downloadButton;

        PauseAndCancelView pauseAndCancelView = new PauseAndCancelView(context);
        // INVISIBLE, not GONE, keeps the row's height reserved so the views below do not shift
        // when it appears. setPauseAndCancelViewVisible also switches only between VISIBLE and
        // INVISIBLE.
        pauseAndCancelView.setVisibility(INVISIBLE);
        // These params replace the fixed-height params the row sets on itself in its constructor.
        layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) Utils.dp2px(14);
        mPauseAndCancelView = pauseAndCancelView;
        linearLayout.addView(pauseAndCancelView, layoutParams);

        LinearLayout layoutBottom = new LinearLayout(context);
        layoutBottom.setOrientation(VERTICAL);
        layoutBottom.setGravity(Gravity.CENTER_HORIZONTAL);
        // MATCH_PARENT height lets the lower group take the space left below the upper group,
        // after a dp2px(10) gap.
        layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = (int) Utils.dp2px(10);
        addView(layoutBottom, layoutParams);

        // 作者名称
        TextView authorNameView = new TextView(context);
        authorNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dp2px(13));
        authorNameView.setTextColor(ViewUtils.isDarkMode() ? COLOR_APP_VERSION_DARK
                : COLOR_APP_VERSION);
        // Author and developer names may wrap to two lines each.
        authorNameView.setMaxLines(2);
        layoutBottom.addView(authorNameView, layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        layoutParams.bottomMargin = (int) Utils.dp2px(2);
        mAuthorNameView = authorNameView;

        // 开发者名称
        TextView developNameView = new TextView(context);
        developNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dp2px(13));
        developNameView.setTextColor(ViewUtils.isDarkMode() ? COLOR_APP_VERSION_DARK
                : COLOR_APP_VERSION);
        developNameView.setMaxLines(2);
        layoutBottom.addView(developNameView, layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        layoutParams.bottomMargin = (int) Utils.dp2px(2);
        mDeveloperNameView = developNameView;

        TextView icpView = new TextView(context);
        icpView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dp2px(13));
        icpView.setTextColor(ViewUtils.isDarkMode() ? COLOR_APP_VERSION_DARK
                : COLOR_APP_VERSION);
        // Fixed dp2px(20) height, so a long ICP number is clipped rather than growing the row.
        layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                (int) Utils.dp2px(20));
        layoutParams.bottomMargin = (int) Utils.dp2px(2);
        layoutBottom.addView(icpView, layoutParams);
        mICPView = icpView;

        // Added last, below the ICP number. This call also sets the container and the four
        // link-label fields that getTouchViewType and setDownloadInfo use.
        layoutBottom.addView(createPermissionAndAgreement(context));
    }

    public boolean isTouchInView(View view, float touchX, float touchY, View hotArea) {
        return ViewUtils.isTouchInView(view, touchX, touchY, hotArea);
    }

    /**
     * Null input only logs a warning and leaves the views as they were. Name, version and author
     * are set whatever their content. Age, developer and ICP number become VISIBLE only for
     * non-empty text and GONE otherwise.
     */
    public void setDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            Logger.w(TAG, "downloadInfo must be not null!");
            return;
        }
        boolean ageAppropriateShow = false;
        boolean developShow = false;
        if (mAppNameView != null) {
            mAppNameView.setText(downloadInfo.getAppName());
        }
        if (mAppVersionView != null) {
            mAppVersionView.setText(downloadInfo.getAppVersion());
        }
        if (mAuthorNameView != null) {
            mAuthorNameView.setText(downloadInfo.getAuthorName());
        }
        if (mAgeAppropriateView != null) {
            if (!TextUtils.isEmpty(downloadInfo.getAgeAppropriate())) {
                ageAppropriateShow = true;
                mAgeAppropriateView.setText(downloadInfo.getAgeAppropriate());
                mAgeAppropriateView.setVisibility(VISIBLE);
            } else {
                mAgeAppropriateView.setVisibility(GONE);
            }
        }
        if (mDeveloperNameView != null) {
            if (TextUtils.isEmpty(downloadInfo.getDeveloperName())) {
                mDeveloperNameView.setVisibility(GONE);
            } else if (downloadInfo.getDeveloperName().equals(downloadInfo.getAuthorName())) {
                // 跟作者一致，不展示
                mDeveloperNameView.setVisibility(GONE);
            } else {
                developShow = true;
                mDeveloperNameView.setText(downloadInfo.getDeveloperName());
                mDeveloperNameView.setVisibility(VISIBLE);
            }
        }
        if (mICPView != null) {
            if (!TextUtils.isEmpty(downloadInfo.getICP())) {
                mICPView.setText(downloadInfo.getICP());
                mICPView.setVisibility(VISIBLE);
            } else {
                mICPView.setVisibility(GONE);
            }
        }
        // Each link label is hidden together with its neighbouring divider, so the row never shows
        // a divider beside a missing entry.
        if (TextUtils.isEmpty(downloadInfo.getFeatureListUrl())) {
            mFeatureListView.setVisibility(GONE);
            mFeatureListSplitView.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(downloadInfo.getICPInfoUrl())) {
            mICPInfoSplitView.setVisibility(GONE);
            mICPInfoView.setVisibility(GONE);
        }
        // The status is applied before the height change. The button text changes at once, while
        // the row update is posted.
        updateDownloadButtonStatus(downloadInfo.getInitDownloadStatus());
        // 适配年龄和开发者行数变化
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Only a fixed pixel height is grown. MATCH_PARENT, WRAP_CONTENT or missing params mean
        // the parent measures the card, so the method returns.
        if (layoutParams == null || layoutParams.height == LayoutParams.MATCH_PARENT
                || layoutParams.height == LayoutParams.WRAP_CONTENT) {
            return;
        }
        // Adds dp2px(20) for each extra line shown. For example, if dp2px(20) is 60, a 600-px card
        // with both age and developer shown becomes 720 px.
        if (ageAppropriateShow) {
            layoutParams.height += (int) Utils.dp2px(20);
        }
        if (developShow) {
            layoutParams.height += (int) Utils.dp2px(20);
        }
        // Reassigning the params after changing the height in place makes the view request a new
        // layout.
        setLayoutParams(layoutParams);
    }

    /**
     * The change is posted to the view's message queue and runs later on the UI thread. Button
     * text set synchronously by the caller therefore appears before the row updates. The arguments
     * are final so the anonymous Runnable can capture them.
     */
    public void setPauseAndCancelViewVisible(final boolean isVisible, final boolean isPauseShow) {
        if (mPauseAndCancelView == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                mPauseAndCancelView.setVisibility(isVisible ? VISIBLE : INVISIBLE);
                mPauseAndCancelView.setPauseShow(isPauseShow);
            }
        });
    }

    public void setThemeColor(int themeColor) {
        // The four link labels get the theme colour scaled by Utils.buildColorWithAlphaRatio with
        // ratio 0.8. The button receives the unscaled colour.
        float specialRatio = 0.8f;
        int specialColor = Utils.buildColorWithAlphaRatio(specialRatio, themeColor);
        if (mFeatureListView != null) {
            mFeatureListView.setTextColor(specialColor);
        }
        if (mPermissionView != null) {
            mPermissionView.setTextColor(specialColor);
        }
        if (mAgreementView != null) {
            mAgreementView.setTextColor(specialColor);
        }
        if (mICPInfoView != null) {
            mICPInfoView.setTextColor(specialColor);
        }
        if (mDownloadButton != null) {
            mDownloadButton.setThemeColor(themeColor);
        }
    }

    /**
     * Status codes: 0 download, 8 update, 1 downloading, 2 paused, 3 and 6 install, 5 open, 7
     * keeps the default text. Status 1 shows the pause/cancel row with both links, and unknown codes
     * fall back to "立即下载" with the row unchanged. Progress is always applied after the text.
     */
    public void updateDownloadButtonStatus(DownloadStatus downloadStatus) {
        // A null status or a missing button returns before any change, keeping the previous text,
        // progress and row state.
        if (downloadStatus == null) {
            return;
        }
        if (mDownloadButton == null) {
            return;
        }
        // Default text, also used for status 7 and any unlisted code.
        String buttonText = "立即下载";
        if (downloadStatus.getStatus() == 0) {
            setPauseAndCancelViewVisible(false, true);
            buttonText = "立即下载";
        } else if (downloadStatus.getStatus() == 8) {
            setPauseAndCancelViewVisible(false, true);
            buttonText = "更新应用";
        } else if (downloadStatus.getStatus() == 1) {
            setPauseAndCancelViewVisible(true, true);
            buttonText = buildProgressText(downloadStatus.getProgress());
        } else if (downloadStatus.getStatus() == 2) {
            // Paused example: progress 37.25 gives Math.round(372.5f) = 373, so the text is "继续下载
            // 37.3%". Passing false hides the pause label, leaving only cancel.
            buttonText = "继续下载 " + buildProgressText(downloadStatus.getProgress());
            setPauseAndCancelViewVisible(true, false);
        } else if (downloadStatus.getStatus() == 3
                || downloadStatus.getStatus() == 6) {
            buttonText = "立即安装";
            setPauseAndCancelViewVisible(false, true);
        } else if (downloadStatus.getStatus() == 5) {
            buttonText = "打开应用";
            setPauseAndCancelViewVisible(false, true);
        } else if (downloadStatus.getStatus() == 7) {
            setPauseAndCancelViewVisible(false, true);
        }
        // Progress is set for every handled status, including those with fixed text such as
        // install or open.
        mDownloadButton.setText(buttonText);
        mDownloadButton.setProgress(downloadStatus.getProgress());
    }
}
