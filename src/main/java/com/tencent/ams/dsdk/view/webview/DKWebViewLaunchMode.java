package com.tencent.ams.dsdk.view.webview;

public class DKWebViewLaunchMode {
    public static final int LAUNCH_WITH_CONFIRMATION = 31093;
}
