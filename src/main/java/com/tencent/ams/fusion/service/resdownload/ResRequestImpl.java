/*
 * Describes one resource download for the splash order it belongs to. Every constructor chains
 * into the seven-argument one, and the shorter ones leave md5 null and encryption type 0. The
 * hot-start flag and md5 can be set after construction. getFileStorageName derives the file name
 * from md5 or url, and range downloading is always reported as unsupported.
 */
package com.tencent.ams.fusion.service.resdownload;

import android.text.TextUtils;

import com.tencent.ams.fusion.service.splash.model.SplashOrder;
import com.tencent.ams.fusion.utils.Md5Util;

/**
 * 资源下载请求参数实现类
 */
public class ResRequestImpl implements ResRequest {
    // 下载地址
    private String url;
    // 要下载资源的MD5
    private String md5;
    // 要下载资源，文件存放目录
    private String fileStorageDirectory;
    // 资源类型，1-图片、2-视频、3-ZIP包
    @SourceType
    private int resourceType;
    // 订单信息
    private SplashOrder order;
    // 是否为热启动请求
    private boolean isHotStart;
    // 加密类型
    private int encryptionType;
    // 自定义的请求参数
    private Object customRequestParams;

    public ResRequestImpl(String url, String fileStorageDirectory,
                          @SourceType int resourceType, SplashOrder order) {
        // Passes a null custom-params object, which then goes through the five-argument
        // constructor below.
        this(url, fileStorageDirectory, resourceType, order, null);
    }

    public ResRequestImpl(String url, String fileStorageDirectory,
                          @SourceType int resourceType, SplashOrder order, Object customRequestParams) {
        // With md5 null, getFileStorageName builds the name from the url until setMd5 supplies a
        // non-empty value.
        this(url, null, fileStorageDirectory, resourceType, order, customRequestParams, 0);
    }

    public ResRequestImpl(String url,
                          String md5,
                          String fileStorageDirectory,
                          @SourceType int resourceType,
                          SplashOrder order,
                          Object customRequestParams,
                          int encryptionType) {
        this.url = url;
        this.md5 = md5;
        this.fileStorageDirectory = fileStorageDirectory;
        this.resourceType = resourceType;
        this.order = order;
        this.customRequestParams = customRequestParams;
        this.encryptionType = encryptionType;
    }

    public void setHotStart(boolean isHotStart) {
        this.isHotStart = isHotStart;
    }

    /**
     * For VIDEO or ZIP requests this changes the name getFileStorageName returns, so set md5
     * before the storage name is used.
     */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public boolean isHotStart() {
        return isHotStart;
    }

    @Override
    public SplashOrder getOrder() {
        return order;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public String getFileStorageDirectory() {
        return fileStorageDirectory;
    }

    @Override
    public String getFileStorageName() {
        // 视频和zip包有md5时按md5编码命名，其余按url编码命名
        if (resourceType == VIDEO || resourceType == ZIP) {
            // A null or empty md5 falls through to the url-based name, even for VIDEO (2) or ZIP
            // (3).
            if (!TextUtils.isEmpty(md5)) {
                return Md5Util.encode(md5);
            }
        }
        // IMG (1) requests land here even when they carry a non-empty md5, as do any other type
        // codes.
        return Md5Util.encode(url);
    }

    @Override
    public Object getCustomRequestParams() {
        return customRequestParams;
    }

    @Override
    public int getResourceType() {
        return resourceType;
    }

    @Override
    public int getEncryptionType() {
        return encryptionType;
    }

    @Override
    public boolean isSupportRangeDownloading() {
        // Hardcoded false, so a request built from this class never asks for range downloading.
        return false;
    }
}
