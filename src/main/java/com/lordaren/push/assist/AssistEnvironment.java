package com.lordaren.push.assist;

import com.lordaren.push.matrix.core.bean.AppConfigBean;
import com.lordaren.push.matrix.core.bean.RegisterBean;

/**
 * Supplies device and host-app state to AssistManager, which must not call start until
 * isInitialized returns true.
 */
public interface AssistEnvironment {

    void setDisableAssistValue(int value);

    void setAssistEnabled(boolean b);

    boolean isAssistEnabled();

    String getDeviceId();

    String getPackageName();

    int getAssistState();

    String getSdkAppId();

    int getForeBackState();

    void reset();

    boolean isInitialized();

    boolean isMusicActive();

    RegisterBean buildRegisterBean(AppConfigBean config);

}
