package com.tencent.ams.fusion.service.resdownload;

import com.tencent.ams.fusion.service.splash.model.SplashOrder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 资源下载请求参数模型类
 */
public interface ResRequest {
    /**
     * 资源类型为图片
     */
    int IMG = 1;

    /**
     * 资源类型为视频
     */
    int VIDEO = 2;


    /**
     * 资源类型为zip包
     */
    int ZIP = 3;

    /**
     * 是否为热启动请求
     * @return true表示为热启动请求
     */
    boolean isHotStart();

    /**
     * 资源所属订单参数
     * @return SplashOrder
     */
    SplashOrder getOrder();

    /**
     * 资源下载地址
     * @return String
     */
    String getUrl();

    /**
     * 资源MD5
     * @return String
     */
    String getMd5();

    /**
     * 资源存放目录
     * @return String
     */
    String getFileStorageDirectory();

    /**
     * 资源存放名称
     * @return String
     */
    String getFileStorageName();

    /**
     * 资源类型
     * @return int
     */
    int getResourceType();

    /**
     * 自定义请求参数
     * @return Object
     */
    Object getCustomRequestParams();

    /**
     * 加密类型
     * @return int
     */
    int getEncryptionType();

    /**
     * 是否支持断点下载
     * @return true表示支持断点下载
     */
    boolean isSupportRangeDownloading();

    /**
     * With SOURCE retention this annotation is discarded at compile time and cannot be read at
     * runtime. It only marks ints meant to be IMG, VIDEO or ZIP.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SourceType {
    }
}
