package com.lordaren.push.keys;

import java.math.BigInteger;

import javax.crypto.interfaces.DHPrivateKey;

/**
 * 密钥交换算法私钥接口，参数 x 为私有值。
 */
public interface DhPrivateKeyParams
    extends DhKey, DHPrivateKey
{
    /**
     * 获得参数 x 的值。
     *
     * @return 参数 x 的值。
     */
    @Override
    BigInteger getX();
}
