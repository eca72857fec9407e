package com.norratra.ad.apptask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import cn.obretor.bodian.App;

import com.google.protobuf.CodedOutputStream;
import com.norratra.ad.base.net.Request;
import com.norratra.ad.proto.AdEvent;
import com.norratra.ad.proto.SessionInfo;
import com.norratra.ad.runtime.Params;
import com.norratra.ad.runtime.StreamRequestBody;
import com.norratra.ad.tmead.core.madmodel.GetUserPullActiveTaskRsp;
import com.norratra.ad.tmead.core.madmodel.TaskInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The open-app task pull: after the SDK start, the request body (a SessionInfo message) carries the
 * user (uin, login source, login state, member level), the slot id without its last two digits
 * (9999 when that is no number), the trace id (a new one when empty) and the experiment ids; an
 * empty trace id or no params send the empty message. The server's answer (an AdEvent message)
 * becomes one TaskInfo per entry, in order, or null when it holds no entries.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveTaskRequestsTest {

    @Before
    public void start() {
        App app = (App) RuntimeEnvironment.getApplication();
        app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
    }

    private static SessionInfo body(Request request) throws Exception {
        Field field = Request.class.getDeclaredField("requestBody");
        field.setAccessible(true);
        return (SessionInfo) ((StreamRequestBody) field.get(request)).writer;
    }

    /** The body as the server reads it: serialized and parsed again. */
    private static SessionInfo sent(Request request) throws Exception {
        return SessionInfo.getDefaultInstance().getParserForType().parseFrom(body(request).toByteArray());
    }

    @Test
    public void requestCarriesUserSlotTraceAndExperiments() throws Exception {
        Params params = new Params();
        params.putString("uin", "10086");
        params.putString("login_type", "weixin");
        params.putInt("member_level", 3);
        params.putString("trace_id", "trace-1");
        params.putStringArray("experiment_id", new String[]{"e1", "e2"});
        SessionInfo info = sent(ActiveTaskRequests.buildActiveTaskRequest(params, "12345678"));

        assertEquals("10086", info.deviceInfo_.title_);
        assertEquals(2, info.deviceInfo_.width_);      // weixin login
        assertEquals(1, info.deviceInfo_.height_);     // logged in
        assertEquals(3, info.deviceInfo_.bitrate_);
        assertEquals(123456L, info.networkInfo_.timestamp);
        assertEquals("trace-1", info.channel_);
        assertEquals(Arrays.asList("e1", "e2"), info.tags_);
        assertTrue(info.appInfo_.startTime_ > 0);      // screen height of the device

        params.putString("login_type", "unknown");
        params.putString("trace_id", "");
        SessionInfo other = sent(ActiveTaskRequests.buildActiveTaskRequest(params, "ab12"));
        assertEquals(0, other.deviceInfo_.height_);
        assertEquals(9999L, other.networkInfo_.timestamp);
        assertEquals(36, other.channel_.length());     // a new random trace id

        assertSame(SessionInfo.getDefaultInstance(), body(ActiveTaskRequests.buildActiveTaskRequest(params, "")));
        assertSame(SessionInfo.getDefaultInstance(), body(ActiveTaskRequests.buildActiveTaskRequest(null, "123")));
    }

    private static byte[] entry(int rewardTime, String pkg, String landing, String promptTitle) throws Exception {
        ByteArrayOutputStream prompt = new ByteArrayOutputStream();
        CodedOutputStream p = CodedOutputStream.newInstance(prompt);
        p.writeString(1, promptTitle);
        p.writeString(2, "go");
        p.flush();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream o = CodedOutputStream.newInstance(out);
        o.writeUInt32(1, rewardTime);
        o.writeString(6, pkg);
        o.writeString(24, landing);
        o.writeByteArray(31, prompt.toByteArray());
        o.flush();
        return out.toByteArray();
    }

    @Test
    public void answerBecomesTasksInOrderOrNull() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream o = CodedOutputStream.newInstance(out);
        o.writeByteArray(1, entry(30, "com.example.a", "https://h5.example/a", "open a"));
        o.writeByteArray(1, entry(60, "com.example.b", "https://h5.example/b", "open b"));
        o.writeString(2, "tasks");
        o.flush();
        AdEvent rsp = AdEvent.parseFrom(new ByteArrayInputStream(out.toByteArray()));

        GetUserPullActiveTaskRsp tasks = ActiveTaskRequests.parseActiveTaskResponse(rsp);
        assertNotNull(tasks);
        TaskInfo first = tasks.getTaskList().get(0);
        assertEquals(Long.valueOf(30), first.getRewardTime());
        assertEquals("com.example.a", first.getPkgName());
        assertEquals("https://h5.example/a", first.getLandingPageUrl());
        assertEquals("open a", first.getPromptInfo().getTxt());
        assertEquals("com.example.b", tasks.getTaskList().get(1).getPkgName());

        assertNull(ActiveTaskRequests.parseActiveTaskResponse(AdEvent.getDefaultInstance()));
    }
}
