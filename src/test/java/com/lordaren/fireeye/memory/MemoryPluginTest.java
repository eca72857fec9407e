package com.lordaren.fireeye.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lordaren.fireeye.lib.base.FireEye;
import com.lordaren.fireeye.lib.base.brigde.CrashDesc;
import com.lordaren.fireeye.lib.base.brigde.CrashPublisher;
import com.lordaren.fireeye.memory.bitmap.checker.ExceedBitmapChecker;
import com.lordaren.fireeye.memory.bitmap.checker.InvisibleBitmapChecker;
import com.lordaren.fireeye.memory.bitmap.datainfo.DrawableInfo;
import com.lordaren.fireeye.memory.report.ReportModule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.obretor.bodian.App;

/**
 * The memory plugin as App starts it: with OOM dump switched on by the server config, a Java OOM
 * crash published by the crash module leaves an OOM record for the next start to upload.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryPluginTest {

    @Test
    public void oomCrashIsRecordedOnceTheServerEnablesOomDump() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        MemoryPlugin plugin = (MemoryPlugin) FireEye.with().getPluginByName(MemoryPlugin.TYPE_MEMORY);
        assertNotNull(plugin);
        assertSame(plugin, MemoryManager.INSTANCE.getMemoryPlugin());

        plugin.updateConfig(new JSONObject().put("oom_dump_ratio", 1.0));
        String uuid = UUID.randomUUID().toString();
        CrashPublisher.INSTANCE.publishJavaCrash(new CrashDesc(uuid, "java.lang.OutOfMemoryError",
                "Failed to allocate a 4096 byte allocation with 16 free bytes and 16B until OOM", "at A.b"));

        File info = findOomInfo(new File(ReportModule.Companion.getBaseDir()));
        assertNotNull("no OOM record written", info);
        assertTrue(info.getParentFile().getName().endsWith("_oom"));
        String text = new String(Files.readAllBytes(info.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("crashUUID:" + uuid));
    }

    /** Exceed: bitmap pixels at least factor x view pixels and bytes over the size threshold; invisible: hidden view over the threshold. */
    @Test
    public void bitmapCheckerRules() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 100);
        int big = new com.lordaren.fireeye.memory.common.MemoryConfig().getExceedInvisibleBitmapSizeThreshold() + 1;
        ExceedBitmapChecker exceed = new ExceedBitmapChecker();
        assertTrue(exceed.check(view, new DrawableInfo(1000, 1000, big)));
        assertFalse(exceed.check(view, new DrawableInfo(100, 100, big)));
        assertFalse(exceed.check(view, new DrawableInfo(1000, 1000, 10)));
        InvisibleBitmapChecker invisible = new InvisibleBitmapChecker();
        assertFalse(invisible.check(view, new DrawableInfo(10, 10, big)));
        view.setVisibility(View.GONE);
        assertTrue(invisible.check(view, new DrawableInfo(10, 10, big)));
        assertFalse(invisible.check(view, new DrawableInfo(10, 10, 1)));
        assertEquals(false, exceed.check(null, new DrawableInfo(1000, 1000, big)));
    }

    private static File findOomInfo(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                File found = findOomInfo(f);
                if (found != null) {
                    return found;
                }
            } else if (f.getName().equals("oom_info.json")) {
                return f;
            }
        }
        return null;
    }
}
