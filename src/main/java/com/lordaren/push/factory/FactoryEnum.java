package com.lordaren.push.factory;

/**
 * The vendor channel a token or push came from; the ordinal is the vendor's number on the wire
 * (1 Xiaomi, 2 Huawei, 3 OPPO, 4 vivo, 8 Honor).
 */
public enum FactoryEnum {
    NONE, XIAOMI, HUAWEI, OPPO, VIVO, MEIZU, ONEPLUS, SAMSUNG, HONOR
}
