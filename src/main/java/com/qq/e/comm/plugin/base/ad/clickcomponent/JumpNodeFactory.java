/*
 * Builds the ordered list of jump nodes that a click chain walks, picking a recipe by the click
 * info's chain type. Every list starts with InvalidParamsInterceptor, and every node is built with
 * the same info. Types 2 to 10 each select their own builder; type 3 reuses the default, and any
 * other value, including 0 for a null info, falls back to the default list. For the default and
 * for type 7, a lite-chain flag on the info swaps in a shorter list from buildJumpNodes.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent;

import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.interceptor.APKDownloadInterceptor;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.interceptor.InvalidParamsInterceptor;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.AppInstallationStateReport;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.C2SReportNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.CGINode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.DirectLauncherNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.DownloadPageNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.LinkReportStartNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.MarketDownLoadNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.QQMiniGameNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.QuickAppLaunchNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.VideoFormNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.WXCanvasNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.WXHalfCardNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.WXNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.WebPageNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.dialog.DirectLauncherConfirmUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击处理责任链构建
 */
public class JumpNodeFactory {

    public static List<AbsJumpNode> createJumpNodes(ClickInfo info) {
        // A null info maps to type 0 and so to the default list, and every node is then built with
        // null.
        int clickType = (info != null) ? info.getChainType() : 0;

        switch (clickType) {
            case 2:
                return buildType2Nodes(info);
            case 3:
                return buildType3Nodes(info);
            case 4:
                return buildType4Nodes(info);
            case 5:
                return buildType5Nodes(info);
            case 6:
                return buildType6Nodes(info);
            case 7:
                return buildType7Nodes(info);
            case 8:
                return buildType8Nodes(info);
            case 9:
                return buildType9Nodes(info);
            case 10:
                return buildType10Nodes(info);
            default:
                return buildDefaultNodes(info);
        }
    }

    /**
     * Five nodes ending with CGINode and C2SReportNode; there is no WebPageNode.
     */
    private static List<AbsJumpNode> buildType2Nodes(ClickInfo info) {
        List<AbsJumpNode> chain = new ArrayList<>();
        chain.add(new InvalidParamsInterceptor(info));
        chain.add(new APKDownloadInterceptor(info));
        chain.add(new LinkReportStartNode(info));
        chain.add(new CGINode(info));
        chain.add(new C2SReportNode(info));
        return chain;
    }

    /**
     * The type 2 list without APKDownloadInterceptor, so four nodes.
     */
    private static List<AbsJumpNode> buildType9Nodes(ClickInfo info) {
        List<AbsJumpNode> chain = new ArrayList<>();
        chain.add(new InvalidParamsInterceptor(info));
        chain.add(new LinkReportStartNode(info));
        chain.add(new CGINode(info));
        chain.add(new C2SReportNode(info));
        return chain;
    }

    /**
     * Identical to the default, including its lite-chain switch.
     */
    private static List<AbsJumpNode> buildType3Nodes(ClickInfo info) {
        return buildDefaultNodes(info);
    }

    /**
     * The full default list without the final WebPageNode, so twelve nodes ending with
     * VideoFormNode. This type ignores the lite-chain flag.
     */
    private static List<AbsJumpNode> buildType4Nodes(ClickInfo info) {
        List<AbsJumpNode> chain = new ArrayList<>();
        chain.add(new InvalidParamsInterceptor(info));
        chain.add(new APKDownloadInterceptor(info));
        chain.add(new LinkReportStartNode(info));
        chain.add(new AppInstallationStateReport(info));
        chain.add(new QQMiniGameNode(info));
        chain.add(new DirectLauncherNode(info));
        chain.add(new QuickAppLaunchNode(info));
        chain.add(new WXNode(info));
        chain.add(new MarketDownLoadNode(info));
        chain.add(new DownloadPageNode(info));
        chain.add(new WXHalfCardNode(info));
        chain.add(new VideoFormNode(info));
        return chain;
    }

    /**
     * Seven nodes: the market and download-page nodes come before CGINode and C2SReportNode.
     */
    private static List<AbsJumpNode> buildType5Nodes(ClickInfo info) {
        List<AbsJumpNode> chain = new ArrayList<>();
        chain.add(new InvalidParamsInterceptor(info));
        chain.add(new APKDownloadInterceptor(info));
        chain.add(new LinkReportStartNode(info));
        chain.add(new MarketDownLoadNode(info));
        chain.add(new DownloadPageNode(info));
        chain.add(new CGINode(info));
        chain.add(new C2SReportNode(info));
        return chain;
    }

    /**
     * Four nodes. Only this list and the type 10 list have no LinkReportStartNode.
     */
    private static List<AbsJumpNode> buildType8Nodes(ClickInfo info) {
        List<AbsJumpNode> chain = new ArrayList<>();
        chain.add(new InvalidParamsInterceptor(info));
        chain.add(new APKDownloadInterceptor(info));
        chain.add(new MarketDownLoadNode(info));
        chain.add(new DownloadPageNode(info));
        return chain;
    }

    /**
     * Three nodes: after validation and the link-report start, only WebPageNode.
     */
    private static List<AbsJumpNode> buildType6Nodes(ClickInfo info) {
        List<AbsJumpNode> chain = new ArrayList<>();
        chain.add(new InvalidParamsInterceptor(info));
        chain.add(new LinkReportStartNode(info));
        chain.add(new WebPageNode(info));
        return chain;
    }

    /**
     * 默认点击流程（兜底）
     */
    private static List<AbsJumpNode> buildDefaultNodes(ClickInfo info) {
        // The lite form for this path keeps the APK download interceptor; type 7 passes false and
        // drops it.
        if (info != null && info.isLiteChainEnabled()) {
            return buildJumpNodes(info, true);
        }

        // Thirteen nodes in order, with WebPageNode last.
        List<AbsJumpNode> chain = new ArrayList<>();
        chain.add(new InvalidParamsInterceptor(info));
        chain.add(new APKDownloadInterceptor(info));
        chain.add(new LinkReportStartNode(info));
        chain.add(new AppInstallationStateReport(info));
        chain.add(new QQMiniGameNode(info));
        chain.add(new DirectLauncherNode(info));
        chain.add(new QuickAppLaunchNode(info));
        chain.add(new WXNode(info));
        chain.add(new MarketDownLoadNode(info));
        chain.add(new DownloadPageNode(info));
        chain.add(new WXHalfCardNode(info));
        chain.add(new VideoFormNode(info));
        chain.add(new WebPageNode(info));
        return chain;
    }

    private static List<AbsJumpNode> buildType7Nodes(ClickInfo info) {
        // Same as the default, without the APK download interceptor, in both the full and the lite
        // form.
        if (info != null && info.isLiteChainEnabled()) {
            return buildJumpNodes(info, false);
        }

        List<AbsJumpNode> chain = new ArrayList<>();
        chain.add(new InvalidParamsInterceptor(info));
        chain.add(new LinkReportStartNode(info));
        chain.add(new AppInstallationStateReport(info));
        chain.add(new QQMiniGameNode(info));
        chain.add(new DirectLauncherNode(info));
        chain.add(new QuickAppLaunchNode(info));
        chain.add(new WXNode(info));
        chain.add(new MarketDownLoadNode(info));
        chain.add(new DownloadPageNode(info));
        chain.add(new WXHalfCardNode(info));
        chain.add(new VideoFormNode(info));
        chain.add(new WebPageNode(info));
        return chain;
    }

    /**
     * Two nodes: validation, then WXCanvasNode.
     */
    private static List<AbsJumpNode> buildType10Nodes(ClickInfo info) {
        List<AbsJumpNode> chain = new ArrayList<>();
        chain.add(new InvalidParamsInterceptor(info));
        chain.add(new WXCanvasNode(info));
        return chain;
    }

    /**
     * Lite list: the APK interceptor only when isApkDownload is true, then the link-report,
     * install-state, video-form and web-page nodes. The direct launcher and WX nodes, if added,
     * come after WebPageNode. In the full lists they come before it.
     */
    private static List<AbsJumpNode> buildJumpNodes(ClickInfo info, boolean isApkDownload) {
        List<AbsJumpNode> chain = new ArrayList<>();
        chain.add(new InvalidParamsInterceptor(info));
        if (isApkDownload) {
            chain.add(new APKDownloadInterceptor(info));
        }
        chain.add(new LinkReportStartNode(info));
        chain.add(new AppInstallationStateReport(info));
        chain.add(new VideoFormNode(info));
        chain.add(new WebPageNode(info));
        // 未被确认弹窗拦截时才加入直接拉起节点
        if (null == info || null == info.getAdInfo()
            || !DirectLauncherConfirmUtil.interceptWithDialog(info, info.getAdInfo().getPackageName())) {
            chain.add(new DirectLauncherNode(info));
        }
        // A null info skips the WX node, as does a false flag.
        if (info != null && info.isWxJumpEnabled()) {
            chain.add(new WXNode(info));
        }
        return chain;
    }
}
