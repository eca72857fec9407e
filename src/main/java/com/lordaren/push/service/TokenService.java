/*
 * Requests the user's token from the backend through PushChannel, using the device id from
 * AssistEnvironment and the given command id. When a non-empty token comes back, it is posted on
 * EventBus as NotificationAction 6.
 */
package com.lordaren.push.service;

import android.text.TextUtils;

import com.lordaren.push.assist.AssistEnvironment;
import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.bus.EventBus;
import com.lordaren.push.event.NotificationAction;
import com.lordaren.push.network.PushChannel;
import com.lordaren.push.push.bean.GetTokenReq;
import com.lordaren.push.push.bean.GetTokenRsp;

/**
 * 向后台获取用户token信息
 */
public class TokenService {

    public static void getToken(PushChannel channel, AssistEnvironment assistEnvironment, int cmdId) {
        LogUtil.i("TokenService", "getToken: start");
        // Only onResponse is implemented here; an empty or null token posts nothing.
        channel.request(new GetTokenReq(cmdId, assistEnvironment.getDeviceId()), new PushChannel.Callback<GetTokenRsp>() {
            @Override
            public void onResponse(GetTokenRsp rsp) {
                LogUtil.i("TokenService", "onResponse: " + rsp);

                final String token = rsp.token;
                if (!TextUtils.isEmpty(token)) {
                    EventBus.getInstance().post(new NotificationAction(6, token));
                }
            }
        });
    }
}
