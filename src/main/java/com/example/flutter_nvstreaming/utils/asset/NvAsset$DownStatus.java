package com.example.flutter_nvstreaming.utils.asset;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 下载状态注解
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface NvAsset$DownStatus {
}
