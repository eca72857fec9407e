/*
 * Callback contract through which a progress count, a total and completion are reported to a
 * listener.
 */
package com.norratra.ad.exposure2;

public interface ProgressListener {
    void onProgressChanged(int progress, int total, boolean isFinished);

    void onProgress(int progress);
}
