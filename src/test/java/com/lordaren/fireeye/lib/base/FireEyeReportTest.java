package com.lordaren.fireeye.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;

import com.lordaren.fireeye.ReportServer;
import com.lordaren.fireeye.lib.base.plugin.Plugin;
import com.lordaren.fireeye.lib.base.protocol.ProtocolHelper;
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerfRequestPkg;
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerfResponsePkg;
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerformanceUpload;
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerformanceUploadPackage;
import com.lordaren.fireeye.lib.base.protocol.fireeye.RequestPkg;
import com.lordaren.fireeye.lib.base.protocol.jce.JceDecodeException;
import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.report.IReporter;
import com.lordaren.fireeye.lib.base.report.ReportData;
import com.lordaren.fireeye.lib.base.report.upload.PerfReportUpload;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.obretor.bodian.App;

/**
 * FireEye as App starts it: the plugins it registers, and a common report reaching the report
 * server (a stand-in on 127.0.0.1 set through Global.reportServer) in the JCE protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class FireEyeReportTest {

    @Test
    public void appStartsFireEyeAndACommonReportReachesTheServer() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Set<String> names = new HashSet<>();
        for (Plugin plugin : FireEye.with().getPlugins()) {
            names.add(plugin.pluginName());
        }
        assertTrue(names.containsAll(java.util.Arrays.asList(
                "CommCfgPlugin", "CosUploadPlugin", "CommReportPlugin", "MemoryPlugin")));

        try (ReportServer server = new ReportServer()) {
            // the server's config for the report plugin: report everything
            FireEye.with().getPluginByName("CommReportPlugin").updateConfig(new JSONObject().put("ratio", 1.0));
            FireEye.setUserId("u42");
            FireEye.commonReport(12, new JSONObject().put("scene", "play"));

            byte[] body = ReportServer.take(server.perf);
            assertNotNull("no report arrived", body);
            PerfRequestPkg pkg = ProtocolHelper.decode2JceStruct(body, PerfRequestPkg.class);
            assertEquals(515, pkg.cmd);
            assertEquals(RuntimeEnvironment.getApplication().getPackageName(), pkg.prodId);
            PerformanceUpload upload = ProtocolHelper.decode2JceStruct(pkg.sBuffer, PerformanceUploadPackage.class).list.get(0);
            assertEquals("12", upload.type);
            assertEquals("u42", upload.userid);
            assertEquals("play", new JSONObject(new String(upload.moreInfo, "UTF-8")).getString("scene"));
            assertTrue(upload.valueMap.containsKey("A23"));
        }
    }

    /** Success needs HTTP 200, the exact "Fireeye-Version" header naming FireEye, status 0 and result 0. */
    @Test
    public void perfUploadAnswerRules() throws Exception {
        ReportData data = new ReportData();
        PerfResponsePkg ok = new PerfResponsePkg();
        byte[] okBody = ProtocolHelper.encodeJceStruct(ok);
        Map<String, String> good = new HashMap<>();
        good.put("Fireeye-Version", "FireEye 2");
        good.put("Status", "0");

        assertNull(answer(data, good, okBody, 200));
        assertEquals("check header failed", answer(data, map("FireEye-Version", "FireEye 2", "status", "0"), okBody, 200));
        assertEquals("check header failed", answer(data, map("Fireeye-Version", "other", "status", "0"), okBody, 200));
        assertEquals("check Status failed", answer(data, map("Fireeye-Version", "fireeye", "status", "1"), okBody, 200));
        assertEquals("response body is null or empty", answer(data, good, new byte[0], 200));
        assertEquals("http 204", answer(data, good, okBody, 204));
        PerfResponsePkg refused = new PerfResponsePkg();
        refused.result = 3;
        assertEquals("decode to PerfResponsePkg failed", answer(data, good, ProtocolHelper.encodeJceStruct(refused), 200));
    }

    /** The JCE codec keeps every field, including tags past 14, negative and wide numbers, maps and bytes. */
    @Test
    public void jceRoundTrip() {
        RequestPkg pkg = new RequestPkg();
        pkg.platformId = -7;
        pkg.prodId = "app";
        pkg.cmd = 830;
        pkg.sBuffer = new byte[]{1, 0, -1};
        pkg.reserved = new HashMap<>();
        pkg.reserved.put("A26", "fp");
        pkg.uploadTime = 1_700_000_000_123L;
        pkg.androidId = "id-17";
        pkg.sdkId = "sdk-19";
        RequestPkg back = ProtocolHelper.decode2JceStruct(ProtocolHelper.encodeJceStruct(pkg), RequestPkg.class);
        assertEquals(-7, back.platformId);
        assertEquals(830, back.cmd);
        assertEquals(1_700_000_000_123L, back.uploadTime);
        assertEquals("fp", back.reserved.get("A26"));
        assertEquals("id-17", back.androidId);
        assertEquals("sdk-19", back.sdkId);
        assertEquals(-1, back.sBuffer[2]);
        assertNull(ProtocolHelper.decode2JceStruct(new byte[]{0x13}, RequestPkg.class));
        // a field wider than the one read is a type mismatch, not a cut value
        JceOutputStream os = new JceOutputStream();
        os.write(1_700_000_000_123L, 0);
        try {
            new JceInputStream(os.toByteArray()).read(0, 0, true);
            fail("long read as int");
        } catch (JceDecodeException expected) {
            // refused
        }
    }

    /** A byte field in list form that counts more elements than the message holds is refused before it is allocated. */
    @Test
    public void jceByteListLongerThanTheMessageIsRefused() {
        // tag 0 LIST, count (INT) 0x7fffffff, then a single BYTE element
        byte[] message = {0x09, 0x02, 0x7f, (byte) 0xff, (byte) 0xff, (byte) 0xff, 0x00, 0x05};
        try {
            new JceInputStream(message).read(new byte[0], 0, true);
            fail("count past the message's end");
        } catch (JceDecodeException expected) {
            // refused
        }
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /** null on success, else the failure message ("http N" when there is none). */
    private static String answer(ReportData data, Map<String, String> headers, byte[] body, int code) {
        final String[] result = {"none"};
        new PerfReportUpload(null, data, new IReporter.ReportCallback() {
            @Override
            public void onSuccess(int dbId) {
                result[0] = null;
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg, int dbId, Throwable t) {
                result[0] = errorMsg != null ? errorMsg : "http " + errorCode;
            }

            @Override
            public void onCached() {
            }
        }).dealResp(headers, body, code, null);
        return result[0];
    }
}
