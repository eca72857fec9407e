package com.qq.e.comm.plugin.velen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebResourceResponse;

import cn.obretor.bodian.App;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.offline.FileUtils;
import com.qq.e.comm.plugin.velen.bootstrap.SdkInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

/**
 * Offline H5 resources ("velen"): after the SDK and velen start on the app, the mapping packages on
 * disk are loaded and a landing page's requests are answered from the cached files.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineResourceManagerTest {

    private static void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String read(WebResourceResponse r) throws Exception {
        byte[] b = new byte[64];
        int n = r.getData().read(b);
        r.getData().close();
        return new String(b, 0, n, StandardCharsets.UTF_8);
    }

    @Test
    public void pageRequestsAreAnsweredFromTheLoadedMappings() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(GDTADManager.getInstance().initWith(app, "1101152570"));
        SdkInitializer.getInstance().init(app);
        File root = OfflineResourceManager.CacheConfig.getCacheDir();
        assertNotNull(root);

        // One mapping package (named by the md5 in its url) with a script and an entry without headers.
        write(FileUtils.getCacheFile("pkg1", root), "{\"bid\":\"\",\"mapping\":{\"items\":["
                + "{\"url\":\"https://lp.test/a.js\",\"md5\":\"f1\",\"mimeType\":\"application/javascript\","
                + "\"resourceType\":\"Script\",\"headers\":{\"Cache-Control\":\"max-age=60\"}},"
                + "{\"url\":\"https://lp.test/b.css\",\"md5\":\"f2\",\"headers\":{}}]}}");
        write(FileUtils.getPublicFile(root, "f1"), "console.log(1)");
        write(FileUtils.getPublicFile(root, "f2"), "body{}");

        OfflineResourceManager manager = OfflineResourceManager.getInstance();
        manager.loadMappingFiles(Arrays.asList("https://cdn.test/m.zip?md5=pkg1", "https://cdn.test/none?md5=absent"));

        WebResourceResponse r = manager.interceptRequest("https://lp.test/a.js");
        assertNotNull(r);
        assertEquals("application/javascript", r.getMimeType());
        assertEquals("max-age=60", r.getResponseHeaders().get("Cache-Control"));
        assertEquals("console.log(1)", read(r));
        // An http request finds the https entry.
        assertEquals("console.log(1)", read(manager.interceptRequest("http://lp.test/a.js")));
        // No headers: the entry is not usable; unknown urls and non-http urls are not answered.
        assertNull(manager.interceptRequest("https://lp.test/b.css"));
        assertNull(manager.interceptRequest("https://lp.test/other.js"));
        assertNull(manager.interceptRequest("file:///a.js"));

        // A cleared cache answers nothing until the mappings are loaded again.
        manager.clearResourceCache();
        assertNull(manager.interceptRequest("https://lp.test/a.js"));
        manager.loadMappingFiles(Collections.singletonList("https://cdn.test/m.zip?md5=pkg1"));
        assertNotNull(manager.interceptRequest("https://lp.test/a.js"));
    }
}
