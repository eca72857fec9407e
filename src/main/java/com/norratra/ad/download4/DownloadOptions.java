package com.norratra.ad.download4;

public final class DownloadOptions {
  public final int retryCount;
  
  public final int timeoutSeconds;
  
  public DownloadOptions(int timeoutSeconds, int retryCount) { this.timeoutSeconds = timeoutSeconds; this.retryCount = retryCount; }
  
  public static final class Builder {
    public int timeoutSeconds;
    
    public int retryCount;
    
    public final DownloadOptions build() { return new DownloadOptions(this.timeoutSeconds, this.retryCount); }
    
    // Applies the fixed retry count of 3.
    public final Builder withRetryCount() {
      this.retryCount = 3;
      return this;
    }
    
    // Applies the fixed timeout of 15.
    public final Builder withTimeout() {
      this.timeoutSeconds = 15;
      return this;
    }
  }
}
