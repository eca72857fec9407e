/*
 * Empty interface that onPrepare accepts and wraps for the configuration response.
 */
package com.tencent.could.huiyansdk.api;

public interface HuiYanSdkExtraMarker {
}
