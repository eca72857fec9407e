package com.lordaren.push.push.bean;

import com.lordaren.push.annotation.JsonField;
import com.lordaren.push.network.PushChannel;

import java.io.Serializable;

/**
 * Asks the push server for this device's push token.
 */
public class GetTokenReq implements Serializable, PushChannel.Request<GetTokenRsp> {
    @JsonField("account_type")
    public int accountType;
    @JsonField("device_id")
    public String deviceId;

    public GetTokenReq(int accountType, String deviceId) {
        this.accountType = accountType;
        this.deviceId = deviceId;
    }

    @Override
    public String getCmd() {
        return "t.push.device.get_token";
    }

    @Override
    public Class<GetTokenRsp> getResponseType() {
        return GetTokenRsp.class;
    }
}
