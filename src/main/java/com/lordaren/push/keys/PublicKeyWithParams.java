package com.lordaren.push.keys;

import java.math.BigInteger;
import java.security.PublicKey;

/**
 * 公开密钥接口。
 */
public interface PublicKeyWithParams
    extends DomainParamsProvider, PublicKey
{
    /**
     * 获得公钥公用值。
     *
     * @return 公钥公用值。
     */
    BigInteger getY();
}
