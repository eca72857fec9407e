/*
 * Reporting contract: reportData sends one request and may block until an answer arrives, and
 * logCollect tells whether the service accepted the log text.
 */
package com.lordaren.push.datareport;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public abstract interface DataReporter
{
  public abstract DataReportResult reportData(DataReportRequest request)
    throws InterruptedException;

  public abstract boolean logCollect(String content)
    throws JSONException;
}
