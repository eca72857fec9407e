/*
 * Describes an HTTP request for the data layer: method, URL, headers, priority, timeout and a body
 * input stream, with headers and query parameters addable after the request is built.
 */
package com.tencent.ams.fusion.service.data.http;

import androidx.annotation.IntDef;

import com.tencent.ams.fusion.service.data.DataRequest;

import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * 网络请求封装，httpUrl、http 请求方法、请求头、请求 body
 */
public interface HttpRequest extends DataRequest {
    int PRIORITY_HIGH = 1;
    int PRIORITY_MID = 2;
    int PRIORITY_LOW = 3;

    /**
     * Kept in source only, so lint can check that an int marked with it is one of the three
     * priority constants above.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {PRIORITY_HIGH, PRIORITY_MID, PRIORITY_LOW})
    @interface Priority {

    }

    int getMethod();

    String getUrl();

    Map<String, String> getHeaders();

    void addHeader(String key, String value);

    /**
     * 添加请求的 query 参数
     */
    void addQuery(String key, String value);

    int getPriority();

    long getTimeOut();

    InputStream getInputStream();
}
