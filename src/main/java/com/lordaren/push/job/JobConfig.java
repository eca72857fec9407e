/*
 * Holds a shared, reassignable log tag for the job package.
 */
package com.lordaren.push.job;

public final class JobConfig {

    public static String TAG = "Job";
}
