package com.lordaren.push.assist;

import com.lordaren.push.matrix.core.bean.AssistConfigBean;
import com.lordaren.push.matrix.core.bean.AssistResultBean;

import java.util.concurrent.Future;

/**
 * 用于和平台交互的接口，外面实现
 */
public interface AssistPlatform {

    void setComponentEnabled(String className, boolean enabled);

    /**
     * The return value is discarded in AssistManager, so the call is kept only for its effects.
     */
    boolean isTagEnabled(int assistType, String packageName);

    boolean isInstalled(AssistConfigBean assistConfig);

    boolean isContentProviderReady(AssistConfigBean assistConfig);

    /**
     * assistType is 0 when dispatching to another app; when replying, it is the type the reply
     * arrived as (2 or 3).
     */
    boolean callContentProvider(AssistConfigBean assistConfigBean, AssistResultBean assistResultBean, int assistType);

    boolean isComponentEnabled(String packageName, String className);

    int getVersionCode(String packageName);

    boolean startActivityAssist(AssistConfigBean assistConfigBean, int foreBackState);

    boolean startInstrumentation(AssistConfigBean assistConfigBean, int foreBackState);

    void setRequester(AssistRequester requester);


    /**
     * Wired to AssistManager.submitAssist, so every request runs on TaskExecutor and its Future
     * completes after reporting.
     */
    interface AssistRequester<T> {
        Future<AssistResultBean> requestAssist(T assistConfig);
    }
}
