/*
 * Lets a key return its ux.e parameter object through a single getter.
 */
package com.lordaren.push.keys;

/**
 * 可返回相关参数的密钥接口。
 */
public interface KeyParametersProvider {
    com.lordaren.push.ux.e getParameters();
}
