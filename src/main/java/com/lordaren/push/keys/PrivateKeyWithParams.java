/*
 * Private key that supplies both domain parameters, through DomainParamsProvider, and a private
 * value x as a BigInteger.
 */
package com.lordaren.push.keys;

import java.math.BigInteger;
import java.security.PrivateKey;

public interface PrivateKeyWithParams
    extends DomainParamsProvider, PrivateKey
{
    /**
     * 返回私密值。
     *
     * @return 私密值。
     */
    BigInteger getX();
}
