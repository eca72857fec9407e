/*
 * Carries a download failure's numeric error code, HTTP status and message alongside the standard
 * exception chain. The HTTP-status constructors set errorCode to 108 and chain to the
 * message-storing constructors, so errorMessage matches getMessage() whenever a message was
 * passed.
 */
package com.norratra.ad.download4;

public final class DownloadException extends Exception {
  public int errorCode;
  
  public int httpCode;
  
  public String errorMessage;
  
  /**
   * Leaves errorCode and httpCode at 0 and errorMessage null.
   */
  public DownloadException() {}
  
  // Returns the message, or an empty string if none was set.
  public final String getErrorMessage() {
    String message = this.errorMessage;
    if (message != null) {
      return message;
    }
    return "";
  }
  
  public DownloadException(String message) {
    super(message);
    this.errorMessage = message;
  }
  
  public DownloadException(int errorCode, String message) {
    this(message);
    this.errorCode = errorCode;
  }
  
  public DownloadException(int httpCode) {
    this("net work response error");
    this.errorCode = 108;
    this.httpCode = httpCode;
  }
  
  /**
   * If the cause has no message, errorMessage stays null and getErrorMessage returns an empty
   * string.
   */
  public DownloadException(int httpCode, Throwable cause) {
    this(cause.getMessage(), cause);
    this.errorCode = 108;
    this.httpCode = httpCode;
  }
  
  public DownloadException(String message, Throwable cause) {
    super(message, cause);
    this.errorMessage = message;
  }
}
