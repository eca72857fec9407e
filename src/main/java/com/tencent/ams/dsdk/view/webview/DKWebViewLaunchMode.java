package com.tencent.ams.dsdk.view.webview;

/**
 * How a jump out of a dynamic page's web view is launched (DKWebView.setLaunchMode).
 */
public class DKWebViewLaunchMode {
    /** The jump opens at once. */
    public static final int LAUNCH_DIRECTLY = 0;
    /** The user confirms the jump first. */
    public static final int LAUNCH_WITH_CONFIRMATION = 1;
}
