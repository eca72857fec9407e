package com.qq.e.comm.plugin.tangramrewardvideo.data.model;

import java.util.Locale;

/**
 * An error code with its message and a sub error code. The two-argument constructor leaves the
 * sub error code at Integer.MAX_VALUE.
 */
public class RewardError {
  private int errorCode;
  private String errorMessage;
  private int subErrorCode = Integer.MAX_VALUE;

  public RewardError(int errorCode, String errorMessage) {
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  public int getCount() {
    return errorCode;
  }

  public int getSubErrorCode() {
    return subErrorCode;
  }

  public String getName() {
    return errorMessage;
  }

  /** The error code, as the reward page controllers use it. */
  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  @Override
  public String toString() {
    return String.format(Locale.getDefault(), "%s: (%d), (%d)", errorMessage, errorCode, subErrorCode);
  }

  /**
   * Argument order is error code, sub error code, message.
   */
  public RewardError(int errorCode, int subErrorCode, String errorMessage){
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
    this.subErrorCode = subErrorCode;
  }
}
