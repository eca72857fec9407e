package com.tencent.ams.dsdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.data.ModuleInfo;
import com.tencent.ams.mosaic.MosaicJsContent;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash JS bundle read ahead (as the splash pre-reader does) and served only for the configured version. */
@RunWith(RobolectricTestRunner.class)
public class ModuleContentCacheTest {
    private static final String MODULE = "GDTTangramSplash-mosaic";

    @Test
    public void bundleIsReadOnceAndServedForItsVersionOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DKEngine.setGlobalParams(app, Collections.singletonMap("appid", "1"));
        ModuleConfigCache.putModuleInfo(MODULE, new ModuleInfo(MODULE, "1.0", "md5", "https://bundles.invalid/m.zip"));
        assertEquals(ModuleContentCache.BUNDLE_PATH_NULL, ModuleContentCache.getInstance().preReadJsBundle(MODULE));

        File dir = new File(app.getFilesDir(), "dsdk/bundles/" + MODULE + "/1.0");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "main.js"))) {
            w.write("var splash = 1;");
        }
        assertEquals(ModuleContentCache.SUCCESS, ModuleContentCache.getInstance().preReadJsBundle(MODULE));
        List<MosaicJsContent> contents = ModuleContentCache.getInstance().fetchJsBundleCache(MODULE);
        assertEquals("main.js", contents.get(0).getFileName());
        assertEquals("var splash = 1;", contents.get(0).getContent());

        ModuleConfigCache.putModuleInfo(MODULE, new ModuleInfo(MODULE, "2.0", "md5", "https://bundles.invalid/m.zip"));
        assertNull(ModuleContentCache.getInstance().fetchJsBundleCache(MODULE));
        assertEquals(ModuleContentCache.GET_MODULE_INFO_FAIL, ModuleContentCache.getInstance().preReadJsBundle("unknown"));
    }
}
