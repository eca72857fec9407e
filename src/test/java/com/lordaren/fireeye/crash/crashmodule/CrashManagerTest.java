package com.lordaren.fireeye.crash.crashmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lordaren.fireeye.ReportServer;
import com.lordaren.fireeye.crash.comm.upload.UploadManager;
import com.lordaren.fireeye.crash.protocol.fireeye.ExceptionUpload;
import com.lordaren.fireeye.crash.protocol.fireeye.ExceptionUploadPackage;
import com.lordaren.fireeye.lib.base.FireEye;
import com.lordaren.fireeye.lib.base.protocol.ProtocolHelper;
import com.lordaren.fireeye.lib.base.protocol.fireeye.RequestPkg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.obretor.bodian.App;

/**
 * The crash module as App starts it: Java exceptions are captured, stored and uploaded in the
 * crash protocol (cmd 830) to the report server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashManagerTest {

    @Test
    public void appInstallsCaptureAndAPostedExceptionIsUploaded() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        CrashManager manager = CrashManager.getInstance();
        assertNotNull(manager);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof JavaCrashHandler);

        try (ReportServer server = new ReportServer()) {
            manager.postJavaThrowable(Thread.currentThread(), new IllegalStateException("bad state 7"),
                    false, "while playing", null, false);

            // Other records (e.g. an ANR of the paused test main thread) may be uploaded too; find ours.
            ExceptionUpload upload = null;
            for (byte[] body; upload == null && (body = ReportServer.take(server.crash)) != null; ) {
                RequestPkg request = ProtocolHelper.decode2JceStruct(body, RequestPkg.class);
                assertEquals(830, request.cmd);
                for (ExceptionUpload u : ProtocolHelper.decode2JceStruct(request.sBuffer, ExceptionUploadPackage.class).list) {
                    if ("java.lang.IllegalStateException".equals(u.expName)) {
                        upload = u;
                    }
                }
            }
            assertNotNull("no crash upload arrived", upload);
            assertEquals("102", upload.type);
            assertTrue(upload.expMessage.contains("bad state 7"));
            assertTrue(upload.expMessage.contains("while playing"));
            assertTrue(upload.callStack.contains("CrashManagerTest"));
        }
    }

    /** An ANR record is uploaded under the app's version and the user FireEye was given, as a Java crash is. */
    @Test
    public void anrUploadCarriesAppVersionAndUser() throws Exception {
        CrashManager manager = CrashManager.getInstance();
        FireEye.setUserId("u-anr");
        try (ReportServer server = new ReportServer()) {
            String stack = "at com.example.Blocked.wait" + System.nanoTime();
            assertTrue(manager.getAnrHandler().handleAnr(stack, "main thread blocked 6000 ms", "main(1)"));

            ExceptionUpload upload = null;
            for (byte[] body; upload == null && (body = ReportServer.take(server.crash)) != null; ) {
                RequestPkg request = ProtocolHelper.decode2JceStruct(body, RequestPkg.class);
                for (ExceptionUpload u : ProtocolHelper.decode2JceStruct(request.sBuffer, ExceptionUploadPackage.class).list) {
                    if (stack.equals(u.callStack)) {
                        upload = u;
                    }
                }
            }
            assertNotNull("no ANR upload arrived", upload);
            assertEquals("1.0", upload.valueMap.get("A23"));
            assertEquals("u-anr", upload.userid);
        }
    }

    /** A filter word in the stack keeps the crash out of the records. */
    @Test
    public void crashFilterDropsMatchingCrash() {
        CrashManager manager = CrashManager.getInstance();
        CrashDetailBean crash = new CrashDetailBean();
        crash.type = CrashDetailBean.TYPE_JAVA_CATCHED;
        crash.exceptionStack = "at com.example.Noise.run";
        CrashManager.crashFilter = "Noise";
        try {
            assertTrue(manager.crashHandler.handleCrashBean(crash));
            assertEquals(-1, crash._id);
        } finally {
            CrashManager.crashFilter = null;
        }
        crash.exceptionStack = "at com.example.Player.play";
        crash.stackHash = "h1";
        crash.exceptionTime = System.currentTimeMillis();
        assertFalse(manager.crashHandler.handleCrashBean(crash));
        assertTrue(crash._id > 0);
    }

    /** One module may upload only MAX_UPLOADS_IN_WINDOW times within the window. */
    @Test
    public void uploadCountLimit() {
        UploadManager uploads = UploadManager.getInstance();
        int module = 9001;
        for (int i = 0; i < UploadManager.MAX_UPLOADS_IN_WINDOW; i++) {
            assertTrue(uploads.checkShouldUpload(module));
            uploads.postAsyncUploadTask(module, null, null, null, null, false);
        }
        assertFalse(uploads.checkShouldUpload(module));
        assertTrue(uploads.checkShouldUpload(module + 1));
    }
}
