package com.norratra.ad.tmead.core.madmodel;

import static org.junit.Assert.assertTrue;

import android.net.Uri;

import cn.obretor.bodian.App;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The fill-in of an ad answer (configResp) that the MAD loader runs on each ad before it is cached
 * and shown: an ad the server sent without a validity window gets one from an hour ago to an hour
 * ahead.
 */
@RunWith(RobolectricTestRunner.class)
public class RspBodyExtTest {

    @Test
    public void adWithAStartTimeButNoExpiryIsValidNow() {
        App app = (App) RuntimeEnvironment.getApplication();
        app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
        long now = System.currentTimeMillis() / 1000;
        String json = "{\"ret\":0,\"rpt_msg_pos_ad_info\":[{\"pos_id\":1001,\"rpt_msg_ad_info\":[{\"ui\":{},"
                + "\"base\":{\"effective_time\":" + (now - 60) + ",\"expires_time\":0}}]}]}";
        RspBody body = new Gson().fromJson(json, RspBody.class);

        RspBodyExtKt.configResp(body, null, "2001", 0L, null);

        BaseAdInfo base = body.getRptMsgPosAdInfo().get(0).getRptMsgAdInfo().get(0).getBase();
        assertTrue("effective " + base.getEffectiveTime() + " expires " + base.getExpiresTime(),
                base.getEffectiveTime() <= now && now < base.getExpiresTime());
    }
}
