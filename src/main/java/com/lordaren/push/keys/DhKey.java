package com.lordaren.push.keys;

import javax.crypto.interfaces.DHKey;

/**
 * 密钥交换算法中使用的密钥基接口。
 */
public interface DhKey
    extends DHKey
{
    /**
     * 返回与本密钥相关的参数。
     *
     * @return 密钥交换参数。
     */
    com.lordaren.push.ux.i getParameters();
}
