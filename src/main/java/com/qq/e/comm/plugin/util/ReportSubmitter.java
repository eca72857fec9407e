/*
 * Hands a timing report to the init executor; the task builds one StatParam from timeCost and
 * reports it as a value under pos and as an event under posInMeta.
 */
package com.qq.e.comm.plugin.util;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.stat.report.StatParam;
import com.qq.e.comm.plugin.stat.report.StatReporter;

public class ReportSubmitter {
  public static void submitReport(final long pos, final long posInMeta, final long timeCost) {
    GDTADManager.INIT_EXECUTOR.execute(new Runnable() {
      @Override
      public void run() {
        StatParam posParam = StatReporter.createParam(timeCost);
        StatReporter.reportValue(pos, timeCost, posParam);
        StatReporter.reportEvent(posInMeta, posParam);
      }
    });
  }
}
