package com.lordaren.push.online;

import com.lordaren.push.assist.AssistEnvironment;
import com.lordaren.push.base.eventbus.Subscribe;
import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.event.MessageStatusEvent;
import com.lordaren.push.event.PushFailure;
import com.lordaren.push.network.PushChannel;
import com.lordaren.push.push.bean.AndroidMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push session: channel, environment and account type. Registered on the bus, it reports the
 * delivery state of each message (arrived, showed, failed, clicked, deleted) to the push server.
 */
public class PushConfig {
    private static final String TAG = "PushConfig";
    public static final String CMD_REPORT_MESSAGE = "t.push.report.message";

    public final PushChannel pushChannel;
    public final AssistEnvironment environment;
    public final int accountType;

    public PushConfig(PushChannel pushChannel, AssistEnvironment environment, int accountType) {
        this.pushChannel = pushChannel;
        this.environment = environment;
        this.accountType = accountType;
    }

    @Subscribe
    public void report(PushFailure failure) {
        send(failure.message, failure.code, failure.failureType, failure.channelType);
    }

    @Subscribe
    public void report(MessageStatusEvent event) {
        send(event.message, event.code, 0, 1);
    }

    private void send(AndroidMessage message, int code, int failureType, int channelType) {
        if (message == null) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("message_id", message.messageId);
            body.put("stat_tag", message.statTag == null ? "" : message.statTag);
            body.put("code", code);
            body.put("failure_type", failureType);
            body.put("channel_type", channelType);
            body.put("device_id", environment.getDeviceId());
            body.put("fore_back", environment.getForeBackState());
            body.put("account_type", accountType);
        } catch (JSONException e) {
            LogUtil.e(TAG, "report: ", e);
            return;
        }
        pushChannel.send(CMD_REPORT_MESSAGE, body.toString(), new PushChannel.ResponseCallback2() {
            @Override
            public void onResponse(int errorCode, int subCode, String msg, String rsp) {
                LogUtil.i(TAG, "report " + code + " onResponse: errCode = " + errorCode + ", msg = " + msg);
            }
        });
    }
}
