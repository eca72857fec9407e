/*
 * Keeps process-wide retry state for local verification: the last error code and sdk token set
 * through setErrorCodeAndSdkToken, and a retry counter. shouldRetry allows another attempt only
 * when the last code is in retryableErrorCodes and the counter has not passed the configured
 * maximum. reset clears the code and token and sets the counter to 1.
 */
package com.tencent.could.huiyansdk.utils;

import com.tencent.could.huiyansdk.api.HuiYanSdkImpl;
import com.tencent.could.huiyansdk.entity.HuiYanSdkConfig;
import com.tencent.could.huiyansdk.exception.CallbackErrorCode;
import com.tencent.could.huiyansdk.manager.SdkLogger;

public class LocalRetryManager {

    /**
     * Codes that qualify for a local retry; any code not listed here makes shouldRetry return
     * false.
     */
    public static final int[] retryableErrorCodes = {
            CallbackErrorCode.HY_INNER_ERROR_CODE(),CallbackErrorCode.HY_VERIFY_LOCAL_ERROR(),
            CallbackErrorCode.HY_ACTION_REFLECTIVE_SDK_ERROR(),CallbackErrorCode.HY_VERIFY_LOCAL_TIME_OUT(),
            CallbackErrorCode.HY_PREPARE_TIME_OUT(),CallbackErrorCode.HY_YT_FACE_REF_ANGLE_DETECT_ERROR(),
            CallbackErrorCode.HY_SET_DISPLAY_ORIENTATION_ERROR(),
            CallbackErrorCode.HY_CAMERA_PERMISSION_ERROR(),
    };
    
    /**
     * Zero until setErrorCodeAndSdkToken stores a code; reset sets it back to zero.
     */
    public int lastErrorCode = 0;

    /**
     * sdk token
     */
    public String sdkToken = "";

    /**
     * current retry count
     */
    public int retryCount = 0;

    /**
     * get instance
     *
     * @return single instance
     */
    public static LocalRetryManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Check whether the next verification can be performed
     * @return if condition qualified return true otherwise false;
     */
    public boolean shouldRetry() {
        SdkLogger.InstanceHolder.INSTANCE.log(1, "LocalRetryManager", "lastErrorCode:" + lastErrorCode, true);
        int errId = lastErrorCode;
        
        boolean isRetryableError = false;
        for (int code : retryableErrorCodes) {
            if (code == errId) {
                isRetryableError = true;
                break;
            }
        }
        if (!isRetryableError) {
            return false;
        }
        
        // 未配置时最大重试次数默认为 3
        HuiYanSdkConfig config = HuiYanSdkImpl.InstanceHolder.INSTANCE.getSdkConfig();
        int maxRetries = config != null ? config.getMaxLocalRetryTimes() : 3;
        
        // 尝试次数不超过最大重试次数时允许重试
        if (retryCount <= maxRetries) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 重置重试次数和错误码
     */
    public void reset() {
        // The field initializer starts retryCount at 0, but reset starts it at 1, so after a reset
        // one fewer counter value passes the check in shouldRetry.
        lastErrorCode = 0;
        sdkToken = "";
        retryCount = 1; // 重置为1，表示第一次尝试
    }

    /**
     * Set the sdk token and error id
     * @param errID ErrId
     * @param sdkToken token
     */
    public void setErrorCodeAndSdkToken(int errID, String sdkToken) {
        // Only the code and token change; retryCount is left as it is.
        SdkLogger.InstanceHolder.INSTANCE.log(1, "LocalRetryManager", "setErrorCodeAndSdkToken:" + errID + " sdkToken: " + sdkToken, true);
        this.lastErrorCode = errID;
        this.sdkToken = sdkToken;
    }

    public static final class InstanceHolder {
        /**
         * Created once, on first access to this holder, through class initialization.
         */
        public static final LocalRetryManager INSTANCE = new LocalRetryManager();
    }
}
