/*
 * Immutable pair of download limits, a maximum download count and a thread count, assembled by the
 * nested Builder.
 */
package com.norratra.ad.download4;

public final class DownloadOptions {
  public final int threadCount;
  
  public final int maxDownloadCount;
  
  /**
   * The parameters come in the reverse of the field order: maxDownloadCount first, then
   * threadCount.
   */
  public DownloadOptions(int maxDownloadCount, int threadCount) { this.maxDownloadCount = maxDownloadCount; this.threadCount = threadCount; }
  
  public static final class Builder {
    public int maxDownloadCount;
    
    public int threadCount;
    
    /**
     * A setter that was not called leaves its value at the int default, so build() alone yields 0
     * and 0.
     */
    public final DownloadOptions build() { return new DownloadOptions(this.maxDownloadCount, this.threadCount); }
    
    // Applies the fixed thread count of 3.
    public final Builder withThreadCount() {
      this.threadCount = 3;
      return this;
    }
    
    // Applies the fixed maximum download count of 15.
    public final Builder withMaxDownloadCount() {
      this.maxDownloadCount = 15;
      return this;
    }
  }
}
