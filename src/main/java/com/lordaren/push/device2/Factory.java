package com.lordaren.push.device2;

/**
 * Device vendors that have their own push channel.
 */
public enum Factory {
    EFactoryOther, EFactoryXiaomi, EFactoryHuawei, EFactoryOppo, EFactoryVivo, EFactoryMeizu, EFactoryOnePlus, EFactorySamsung, EFactoryHonor
}
