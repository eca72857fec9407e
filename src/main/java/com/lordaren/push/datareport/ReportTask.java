/*
 * Runs one data-report RPC off the caller's thread and publishes the outcome to the static
 * lastResult of AlipayDataReporter, where reportData is polling for it.
 */
package com.lordaren.push.datareport;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import com.lordaren.push.util3.StringUtils;

public class ReportTask
  implements Runnable
{
  public final DataReportRequest request;

  public ReportTask(AlipayDataReporter alipayDataReporter, DataReportRequest request)
  {
    this.reporter = alipayDataReporter;
    this.request = request;
  }

  @Override
  public void run()
  {
    try
    {
      AlipayDataReporter.setLastResult(AlipayDataReporter.getReportService(reporter).reportData(this.request));
      return;
    }
    catch (Throwable e)
    {
      // Any Throwable becomes a failed result holding the stack trace, so the polling loop still
      // sees a non-null value and returns early instead of waiting out its timeout.
      AlipayDataReporter.setLastResult(new DataReportResult());
      AlipayDataReporter.getLastResult().success = false;
      AlipayDataReporter.getLastResult().resultCode = ("static data rpc upload error, " + StringUtils.stackTraceToString(e));
      StringUtils.stackTraceToString(e);
    }
  }

  public final AlipayDataReporter reporter;
}
