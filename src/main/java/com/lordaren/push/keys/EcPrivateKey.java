package com.lordaren.push.keys;

import java.math.BigInteger;
import java.security.PrivateKey;

/**
 * 椭圆曲线私钥接口。
 */
public interface EcPrivateKey
    extends KeyParametersProvider, PrivateKey
{
    /**
     * 获取私钥参数 d 的值。
     *
     * @return 参数 d 的值。
     */
    BigInteger getD();
}
