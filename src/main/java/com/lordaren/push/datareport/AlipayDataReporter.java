/*
 * Sends data reports and compressed log text through RPC service proxies created once per process.
 * reportData runs the upload on a new thread through ReportTask and polls the static lastResult
 * until that task fills it or about five minutes pass. logCollect calls its service directly and
 * reads a success flag from the JSON reply.
 */
package com.lordaren.push.datareport;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import com.lordaren.push.util3.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayDataReporter
  implements DataReporter
{
  public w rpcClient = null;
  public BugTrackMessageService bugTrackService = null;
  public DataReportService reportService = null;
  public static AlipayDataReporter instance;
  /**
   * Hand-off slot between ReportTask and the polling loop; volatile so the waiting thread sees the
   * worker's write.
   */
  public static volatile DataReportResult lastResult;

  public static DataReportService getReportService(AlipayDataReporter reporter)
  {
    return reporter.reportService;
  }

  public static DataReportResult getLastResult()
  {
    return lastResult;
  }

  public static DataReportResult setLastResult(DataReportResult result)
  {
    lastResult = result; return result;
  }

  /**
   * Both service fields come from the same rpcClient and the same params object that received
   * gateway.
   */
  public AlipayDataReporter(Context context, String gateway)
  {
    aa params = new aa();
    params.a(gateway);
    this.rpcClient = new h(context);
    this.bugTrackService = this.rpcClient.a(BugTrackMessageService.class, params);
    this.reportService = this.rpcClient.a(DataReportService.class, params);
  }

  /**
   * Only the first call's context and gateway are used; later calls get the same instance whatever
   * gateway they pass.
   */
  public static synchronized AlipayDataReporter getInstance(Context context, String gateway) {
    if (instance == null) {
      instance = new AlipayDataReporter(context, gateway);
    }
    return instance;
  }

  @Override
  public synchronized DataReportResult reportData(DataReportRequest request)
    throws InterruptedException
  {
    if (request == null) {
      return null;
    }

    // Without a reportService no thread starts and the current lastResult is returned as it is.
    if (this.reportService != null) {
      // Cleared first so the loop waits for this request's result instead of returning an earlier
      // one.
      setLastResult(null);
      new Thread(new ReportTask(this, request)).start();
      // Poll every 50 ms for the upload result, giving up after 300 seconds
      int timeout = 300000;

      // Trace: timeout goes 300000, 299950, and so on down to 0, then -50, so the loop sleeps 6001
      // times before breaking and then returns null if nothing arrived. An interrupt during sleep
      // propagates as InterruptedException.
      while (getLastResult() == null) {
        if (timeout < 0) {
          break;
        }
        Thread.sleep(50L);
        timeout -= 50;
      }
    }

    return getLastResult();
  }

  @Override
  public boolean logCollect(String content)
    throws JSONException
  {
    boolean bool = false;

    // Blank content is rejected before any call.
    if (StringUtils.isBlank(content)) {
      return false;
    }

    if (this.bugTrackService != null) {
      String res = null;
      try {
        // Content is compressed with a header before sending; any Throwable from the call leaves
        // res null and the method returns false.
        res = this.bugTrackService.logCollect(StringUtils.compressWithHeader(content));
      }
      catch (Throwable ignored) {
      }

      if (!StringUtils.isBlank(res)) {
        // The reply must be JSON with a boolean success field; unparseable text throws
        // JSONException to the caller.
        bool = (Boolean)new JSONObject(res).get("success");
      }
    }

    return bool;
  }
}
