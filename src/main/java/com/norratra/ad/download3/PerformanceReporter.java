/*
 * Packages one download outcome as a performance record built only on demand. The constructor
 * captures the snapshot, elapsed time and success flag, and invoke, called through the Kotlin
 * Function0 interface, builds the "download_result" record from them.
 */
package com.norratra.ad.download3;

import com.norratra.ad.base.performance.PerformanceInfo;
import com.norratra.ad.util.NetworkUtils2;
import kotlin.jvm.functions.Function0;

public final class PerformanceReporter implements Function0 {
  public final DownloadSnapshot snapshot;
  
  public final long costTime;
  
  public final boolean success;
  
  public PerformanceReporter(DownloadSnapshot snapshot, long costTime, boolean success) {
    this.snapshot = snapshot;
    this.costTime = costTime;
    this.success = success;
  }

  @Override
  public final Object invoke() {
    // Success maps to error code 0 and result 1, failure to 1 and 0. The elapsed time fills both
    // the connection and cost slots.
    return (new PerformanceInfo("download_result")).setResLink(this.snapshot.threadInfo.uri).setHttpCode(NetworkUtils2.getNetworkTypeValue()).setConnTime(this.costTime).setErrorCode(this.success ? 0 : 1).setCostTime(this.costTime).setICostTime((long) this.snapshot.taskInfo.multiNetworkMode).setResult(this.success ? 1 : 0);
  }
}
