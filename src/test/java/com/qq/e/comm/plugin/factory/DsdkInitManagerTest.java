package com.qq.e.comm.plugin.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.obretor.bodian.App;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download2.PreloadPageDataLoader;
import com.qq.e.comm.plugin.base.media.hippy.TGGLHippyVideoView;
import com.qq.e.comm.plugin.base.media.hippy.TGHippyVideoView;
import com.qq.e.comm.plugin.base.media.hippy.TGHippyWebView;
import com.qq.e.tg.tangram.TangramAdManager;
import com.qq.e.tg.tangram.TangramManagerListener;
import com.tencent.ams.dsdk.core.DKConfiguration;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.fusion.widget.apng.decode.APNGParser;
import com.tencent.ams.mosaic.MosaicConfig;
import com.tencent.ams.pcad.landingpage.DynamicAdConfig;
import com.tencent.ams.pcad.landingpage.provider.DynamicAdAPIProvider;
import com.tencent.mtt.hippy.adapter.image.HippyDrawable;
import com.tencent.mtt.hippy.adapter.image.HippyImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Starting the ad SDK brings up the dynamic SDK (dsdk, Mosaic, Hippy) once, configured for the host. */
@RunWith(RobolectricTestRunner.class)
public class DsdkInitManagerTest {

    @Before
    public void startSdk() {
        // The host starts the ad SDK the way its ad layer does; another test may have started it already,
        // possibly while no app was installed (its params then lack the version): rebuild them for this app.
        if (DsdkInitManager.getInstance().isInitialized()) {
            DsdkInitManager.getInstance().initDsdkConfig();
        }
        TangramAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "1101152570",
                new TangramManagerListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int code) {
                    }
                });
    }

    @Test
    public void sdkStartConfiguresTheDynamicSdkOnce() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        DsdkInitManager dsdk = DsdkInitManager.getInstance();
        assertTrue(dsdk.isInitialized());
        // Every entry point shares one flag: nothing initializes twice.
        assertFalse(dsdk.tryInit());
        assertFalse(dsdk.tryInitPartial());
        assertFalse(dsdk.tryInitOnConfigUpdate());

        Map<String, String> params = DKEngine.getGlobalParams();
        assertEquals("6", params.get("chid"));
        assertEquals("android", params.get("platform"));
        assertEquals(params.get("ad_sdk_version"), params.get("adSdkVersion"));
        // No override is enabled: the app status name and version are reported.
        assertEquals(GDTADManager.getInstance().getAppStatus().getAPPName(), params.get("appName"));
        assertEquals(GDTADManager.getInstance().getAppStatus().getAPPVersion(), params.get("appVersion"));

        assertSame(TGHippyWebView.class, DKConfiguration.getDKWebView());
        assertSame(TGHippyVideoView.class, DKConfiguration.getPlayerClass());
        assertSame(TGGLHippyVideoView.class, DKConfiguration.getGLPlayerClass());
        assertEquals(500L * 1024 * 1024, DKConfiguration.getBundleMaxSize());
        assertEquals(7L * 24 * 60 * 60 * 1000, DKConfiguration.getPreloadExpireTime());
        assertEquals(-1, DKConfiguration.getMaxDeleteFileCount());
        assertFalse(DKConfiguration.isEnableMetricReport());

        // Mosaic always reports "Android", unlike the dsdk platform.
        assertEquals("Android", MosaicConfig.getInstance().getGlobalInfo().get("platform"));
        assertTrue(DynamicAdConfig.getInstance().getPageDataLoader() instanceof PreloadPageDataLoader);
        assertTrue(DKEngine.getGlobalInitParams().providers.get(0) instanceof DynamicAdAPIProvider);
    }

    @Test
    public void hippyImageLoaderAnswersLocalFilesAtOnceAndIgnoresEmptyUris() {
        HippyImageLoader loader = DKEngine.getGlobalInitParams().imageLoader;
        final List<Object> answers = new ArrayList<>();
        HippyImageLoader.Callback callback = new HippyImageLoader.Callback() {
            @Override
            public void onRequestSuccess(HippyDrawable drawable) {
                answers.add(drawable.getData());
            }

            @Override
            public void onRequestFail(Throwable error, String message) {
                answers.add(message);
            }
        };
        loader.fetchImage("", callback, null);
        assertTrue(answers.isEmpty());
        loader.fetchImage("file:///data/local/a.png", callback, null);
        assertEquals(1, answers.size());
        assertEquals("file:///data/local/a.png", answers.get(0));
    }

    @Test
    public void apngParserTellsAnimatedPngsApart() throws IOException {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File animated = write(new File(dir, "a.png"), true, "IHDR", "acTL", "IDAT");
        File plain = write(new File(dir, "p.png"), true, "IHDR", "IDAT", "acTL");
        File notPng = write(new File(dir, "n.png"), false, "IHDR", "acTL");
        assertTrue(APNGParser.isAPNG(animated.getAbsolutePath()));
        // acTL after the first IDAT does not make an animation.
        assertFalse(APNGParser.isAPNG(plain.getAbsolutePath()));
        assertFalse(APNGParser.isAPNG(notPng.getAbsolutePath()));
        assertFalse(APNGParser.isAPNG(new File(dir, "missing.png").getAbsolutePath()));
    }

    private static File write(File f, boolean signature, String... chunks) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (signature) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        } else {
            out.write("GIF89a..".getBytes("US-ASCII"));
        }
        for (String type : chunks) {
            out.write(new byte[]{0, 0, 0, 2});
            out.write(type.getBytes("US-ASCII"));
            out.write(new byte[]{1, 2, 0, 0, 0, 0});
        }
        try (FileOutputStream fos = new FileOutputStream(f)) {
            fos.write(out.toByteArray());
        }
        return f;
    }
}
