/*
 * Empty interface declaring no methods, usable only as a type tag.
 */
package com.tencent.could.huiyansdk.api;

public interface HuiYanSdkMarker {
}
