/*
 * Static entry points that return shared reporter and stats client instances, or null when no
 * Context is given.
 */
package com.lordaren.push.datareport;

import android.content.Context;

import com.lordaren.push.stats.StatsClient;
import com.lordaren.push.stats.StatsClientFactory;

public class DataReporterFactory
{
  /**
   * Always returns null.
   */
  public static String defaultKey()
  {
    return null;
  }

  public static DataReporter createReporter(Context context, String gateway)
  {
    if (context == null) {
      return null;
    }
    // Returns the process-wide singleton, so gateway only matters on the first call.
    return AlipayDataReporter.getInstance(context, gateway);
  }

  public static StatsClient createStatsClient(Context context, String gateway)
  {
    if (context == null)
      return null;
    return StatsClientFactory.getInstance(context, gateway);
  }
}
