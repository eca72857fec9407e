/*
 * Holds process-wide accelerator settings in static fields: a pre-loader, a WebView provider and
 * three feature flags. init sets all five together. The getters read them back. Until init has
 * run, the getters return null for the two providers and false for every flag.
 */
package com.tencent.mtt.tbs.smartaccelerator;

import java.util.Objects;

public class TbsSmartAcceleratorManager {
  private static ITbsSmartPreLoader tbsSmartPreLoader;
  private static ITbsWebViewProvider tbsWebViewProvider;
  private static boolean acceleratorFeatureOpen;
  private static boolean tbsCheckFeatureOpen;
  private static boolean useTbsPreloadFeatureOpen;

  public static ITbsSmartPreLoader getTbsSmartPreLoader() {
    return tbsSmartPreLoader;
  }

  public static ITbsWebViewProvider getTbsWebViewProvider() {
    return tbsWebViewProvider;
  }

  /**
   * Callers must run this before relying on any getter. A later call replaces all five values at
   * once.
   */
  public static void init(ITbsSmartPreLoader tbsSmartPreLoader, ITbsWebViewProvider tbsWebViewProvider,
                          boolean acceleratorFeatureOpen, boolean useTbsPreloadFeatureOpen, boolean tbsCheckFeatureOpen) {
    // Both null checks run before any field is written. If init throws on a null argument, the
    // earlier configuration is left unchanged rather than half-replaced.
    Objects.requireNonNull(tbsSmartPreLoader);
    Objects.requireNonNull(tbsWebViewProvider);
    TbsSmartAcceleratorManager.acceleratorFeatureOpen = acceleratorFeatureOpen;
    TbsSmartAcceleratorManager.tbsCheckFeatureOpen = tbsCheckFeatureOpen;
    TbsSmartAcceleratorManager.useTbsPreloadFeatureOpen = useTbsPreloadFeatureOpen;
    TbsSmartAcceleratorManager.tbsSmartPreLoader = tbsSmartPreLoader;
    TbsSmartAcceleratorManager.tbsWebViewProvider = tbsWebViewProvider;
  }

  public static boolean isAcceleratorFeatureOpen() {
    return acceleratorFeatureOpen;
  }

  public static boolean isTbsCheckFeatureOpen() {
    return tbsCheckFeatureOpen;
  }

  public static boolean isUseTbsPreload() {
    return useTbsPreloadFeatureOpen;
  }

}
