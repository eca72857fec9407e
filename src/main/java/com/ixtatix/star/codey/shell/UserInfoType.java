package com.ixtatix.star.codey.shell;

/**
 * Keys of the identifiers given to CheetahSdk.setUserInfo; the key is the constant's name.
 */
public enum UserInfoType {
    TYPE_APP_KEY,
    TYPE_CHANNEL_ID,
    TYPE_Q16,
    TYPE_Q36,
    TYPE_USER_ID_PARAM,
    TYPE_EI,
    TYPE_SI,
    TYPE_MC,
    TYPE_CD,
    TYPE_NET_WORK_TYPE,
    TYPE_AD,
    TYPE_APP_VERSION,
    TYPE_QM_VERSION,
    TYPE_OD
}
