/*
 * Builds a vertical download card: a centred app icon, the app name, a single-line tips text, a
 * full-width download button, a pause/cancel row that starts hidden, an app info line, and the
 * permission/agreement container added last. initView creates these children and stores them in
 * inherited fields such as mAppIconView and mDownloadButton, plus its own mAppInfoView.
 * setDownloadInfo then fills the info line from DownloadInfo, joining the non-empty fields with "
 * |  ". getTouchViewType hit-tests the info line only when the base class finds no target, and the
 * factory overrides set text sizes, colours and margins.
 */
package com.tencent.ams.fusion.widget.downloadcard.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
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
import com.tencent.ams.fusion.widget.downloadcard.ViewUtils;
import com.tencent.ams.fusion.widget.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Style325ContentView extends ContentView {
    /**
     * Assigned only in initView; setDownloadInfo skips setting text while it is still null.
     */
    private TextView mAppInfoView;

    public Style325ContentView(Context context) {
        super(context);
    }

    @Override
    public TextView createFeatureStyleTv(Context context) {
        // Text is 10dp converted to pixels, underlined and anti-aliased through paint flags. The
        // colour is chosen from dark mode once, at creation, so a later mode switch does not
        // recolour it.
        TextView featureView = new TextView(context);
        featureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dp2px(10));
        featureView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        featureView.getPaint().setAntiAlias(true);
        featureView.setTextColor(ViewUtils.isDarkMode() ? -7697782 : -6710887);
        LinearLayout.LayoutParams featureParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        featureView.setLayoutParams(featureParams);
        return featureView;
    }

    @Override
    public LinearLayout createPermissionAndAgreement(Context context) {
        // Only gravity and margins are adjusted on the base container. The cast requires the base
        // class to have given it LinearLayout.LayoutParams; any other params type would throw
        // here.
        LinearLayout layout = super.createPermissionAndAgreement(context);
        layout.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.leftMargin = params.rightMargin = (int) Utils.dp2px(16);
        params.topMargin = (int) Utils.dp2px(2);
        params.bottomMargin = (int) Utils.dp2px(10);
        layout.setLayoutParams(params);
        // The container is kept in the inherited field as well as returned; initView adds it as
        // the last child of the column.
        mPermissionAndAgreementContainer = layout;
        return layout;
    }

    @Override
    public View createSplitView(Context context) {
        // The separator text "  |  " uses the same size and colours as the feature text, and it is
        // the same string setDownloadInfo places between info fields.
        TextView appVersionSplit = new TextView(context);
        appVersionSplit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dp2px(10));
        appVersionSplit.setTextColor(ViewUtils.isDarkMode() ?
                -7697782 :
                -6710887);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        appVersionSplit.setLayoutParams(params);
        appVersionSplit.setText("  |  ");
        return appVersionSplit;
    }

    @Override
    public int getTouchViewType(float x, float y, View parent) {
        // The base result 0 means no hit, and only then is the info line tested. Any target the
        // base class reports therefore wins, and a touch inside mAppInfoView that no base target
        // covers yields 13.
        int type = super.getTouchViewType(x, y, parent);
        if (type == 0) {
            if (isTouchInView(mAppInfoView, x, y, parent)) {
                type = 13;
            }
        }
        return type;
    }

    @Override
    public void initView(Context context) {
        // The card fills a FrameLayout parent, and children are stacked top to bottom in the order
        // initView adds them.
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);

        // 添加appIcon，大小70 * 70
        CustomImageView appIcon = new CustomImageView(context);
        appIcon.setRadius(Utils.dp2px(10));
        appIcon.setTag(1);
        // The icon is a 70dp square with 10dp rounded corners, placed 24dp below the top edge and
        // centred.
        int appIconWidth = (int) Utils.dp2px(70);
        LinearLayout.LayoutParams appIconParams = new LinearLayout.LayoutParams(
                appIconWidth, appIconWidth);
        appIconParams.topMargin = (int) Utils.dp2px(24);
        appIconParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(appIcon, appIconParams);
        mAppIconView = appIcon;

        // 添加应用名称，字体大小18
        TextView appName = new TextView(context);
        appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dp2px(18));
        appName.setTextColor(ViewUtils.isDarkMode() ?
                -855310 : -15658735);
        appName.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, (int) Utils.dp2px(24));
        layoutParams.topMargin = (int) Utils.dp2px(10);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(appName, layoutParams);
        mAppNameView = appName;

        // 添加提示文案，单行显示，字体大小12
        TextView releaseTips = new TextView(context);
        releaseTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dp2px(12));
        releaseTips.setTextColor(ViewUtils.isDarkMode() ? -35310 :
                -39665);
        // Tips stay on one line; longer text is cut rather than wrapped.
        releaseTips.setSingleLine(true);
        releaseTips.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams releaseTipsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        releaseTipsParams.topMargin = (int) Utils.dp2px(8);
        releaseTipsParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(releaseTips, releaseTipsParams);
        mTipsView = releaseTips;

        // 添加下载按钮，适配高48
        DownloadButton downloadButton = new DownloadButton(context);
        downloadButton.setProgress(100);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) Utils.dp2px(48));
        // The button spans the width minus 24dp on each side, at a fixed 48dp height.
        buttonParams.leftMargin = buttonParams.rightMargin = (int) Utils.dp2px(24);
        buttonParams.topMargin = (int) Utils.dp2px(8);
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(downloadButton, buttonParams);
        mDownloadButton = downloadButton;

        // 添加暂停和取消按钮
        PauseAndCancelView pauseAndCancelView = new PauseAndCancelView(context);
        // INVISIBLE rather than GONE keeps the row's space in the column, so showing it later does
        // not shift the info line and agreement container below it.
        pauseAndCancelView.setVisibility(INVISIBLE);
        LinearLayout.LayoutParams pauseAndCancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pauseAndCancelParams.topMargin = (int) Utils.dp2px(14);
        mPauseAndCancelView = pauseAndCancelView;
        addView(pauseAndCancelView, pauseAndCancelParams);

        // 添加版本号、适龄提示等信息
        TextView appInfoTv = new TextView(context);
        appInfoTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dp2px(10));
        // setLineHeight exists only from API 28, and older devices keep the default line spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            appInfoTv.setLineHeight((int) Utils.dp2px(14));
        }
        appInfoTv.setTextColor(ViewUtils.isDarkMode() ? -7697782 :
                -6710887);
        LinearLayout.LayoutParams appIformationParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        appIformationParams.topMargin = (int) Utils.dp2px(20);
        appIformationParams.leftMargin = appIformationParams.rightMargin = (int) Utils.dp2px(16);
        addView(appInfoTv, appIformationParams);
        mAppInfoView = appInfoTv;

        // 添加隐私权限列表以及服务协议等
        LinearLayout permissionAndAgreementContainer = createPermissionAndAgreement(context);
        addView(permissionAndAgreementContainer);
    }

    @Override
    public void setDownloadInfo(DownloadInfo downloadInfo) {
        super.setDownloadInfo(downloadInfo);
        // The base class is updated even for null; a null info then leaves the info line's
        // previous text unchanged.
        if (downloadInfo == null) {
            return;
        }
        // Fields are collected in a fixed order: version, age rating, ICP, author, developer. Null
        // or empty values are skipped, since TextUtils.isEmpty covers both. For example, version
        // "1.0", an empty age, ICP "A" and nothing else give "1.0  |  A", and with no fields the
        // line is cleared to "".
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty((downloadInfo.getAppVersion()))) {
            list.add(downloadInfo.getAppVersion());
        }
        if (!TextUtils.isEmpty(downloadInfo.getAgeAppropriate())) {
            list.add(downloadInfo.getAgeAppropriate());
        }
        if (!TextUtils.isEmpty(downloadInfo.getICP())) {
            list.add(downloadInfo.getICP());
        }
        if (!TextUtils.isEmpty(downloadInfo.getAuthorName())) {
            list.add(downloadInfo.getAuthorName());
        }
        if (!TextUtils.isEmpty(downloadInfo.getDeveloperName())) {
            list.add(downloadInfo.getDeveloperName());
        }
        StringBuilder appInfoSb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            appInfoSb.append(list.get(i));
            // A separator is added only between items, never after the last one.
            if (i < list.size() - 1) {
                appInfoSb.append("  |  ");
            }
        }
        if (mAppInfoView != null) {
            mAppInfoView.setText(appInfoSb.toString());
        }
    }

    @Override
    public void setThemeColor(int themeColor) {
        // Only the download button takes the theme colour, and super is not called. The other
        // views keep the colours chosen at creation.
        if (mDownloadButton != null) {
            mDownloadButton.setThemeColor(themeColor);
        }
    }
}
