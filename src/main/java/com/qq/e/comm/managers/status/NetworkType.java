package com.qq.e.comm.managers.status;

/**
 * Network kinds the SDK reports; the name value is what goes into request parameters.
 */
public enum NetworkType {
    UNKNOWN(0, "unknown"),
    WIFI(1, "wifi"),
    NET_2G(2, "2g"),
    NET_3G(3, "3g"),
    NET_4G(4, "4g"),
    NET_5G(5, "5g");

    private final int value;
    private final String nameValue;

    NetworkType(int value, String nameValue) {
        this.value = value;
        this.nameValue = nameValue;
    }

    public int getValue() {
        return value;
    }

    /** The kind's value as a permission to use the network: 0 when there is none known. */
    public int getPermValue() {
        return value;
    }

    /** The kind's value as the connection type ad extend info reports. */
    public int getConnValue() {
        return value;
    }

    public String getNameValue() {
        return nameValue;
    }
}
