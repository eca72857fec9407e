package com.lordaren.push.keys;

import java.math.BigInteger;

import javax.crypto.interfaces.DHPublicKey;

/**
 * 密钥交换算法公钥接口，参数 y 为公用值。
 */
public interface DhPublicKeyParams
    extends DhKey, DHPublicKey
{
    /**
     * 获得参数 y 的值。
     *
     * @return 参数 y 的值。
     */
    @Override
    BigInteger getY();
}
