package com.lordaren.push.keys;

/**
 * 密钥所用的域参数。
 */
public interface DomainParameters
{
    /**
     * 返回算法名称。
     *
     * @return 算法名称。
     */
    String getAlgorithmName();

    /**
     * 返回算法族名称。
     *
     * @return 算法族名称。
     */
    String getFamilyName();

    /**
     * 返回曲线名称。
     *
     * @return 曲线名称。
     */
    String getCurveName();

    /**
     * 返回参数集。
     *
     * @return 参数集。
     */
    com.lordaren.push.ux.n getAttributeBag();
}
