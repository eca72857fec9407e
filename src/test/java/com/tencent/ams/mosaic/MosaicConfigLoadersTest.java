package com.tencent.ams.mosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The loaders MosaicConfig hands the ad SDK's Mosaic pages when the host sets none. */
@RunWith(RobolectricTestRunner.class)
public class MosaicConfigLoadersTest {
    private static Object loadImage(String src) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Object> image = new AtomicReference<>();
        boolean[] started = new boolean[1];
        MosaicConfig.getInstance().getImageLoader().loadImage(src, new MosaicConfig.ImageLoader.ImageLoadListener() {
            @Override
            public void onLoadStart() {
                started[0] = true;
            }

            @Override
            public void onLoadFinish(Object result) {
                image.set(result);
                done.countDown();
            }
        });
        assertTrue(started[0]);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return image.get();
    }

    @Test
    public void defaultImageLoaderDecodesBase64AndGivesNullForAMissingFile() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB), "png", png);
        String src = MosaicConfig.ImageLoader.SRC_HEAD_BASE64 + Base64.getEncoder().encodeToString(png.toByteArray());

        Object image = loadImage(src);
        assertTrue(image instanceof Bitmap);
        assertEquals(3, ((Bitmap) image).getWidth());
        assertEquals(2, ((Bitmap) image).getHeight());

        assertNull(loadImage("/no/such/picture.png"));
    }

    @Test
    public void defaultVideoLoaderPassesLocalFilesOnAndRejectsMissingOnes() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        AtomicReference<String> path = new AtomicReference<>("unset");
        MosaicConfig.VideoLoader loader = MosaicConfig.getInstance().getVideoLoader();
        MosaicConfig.VideoLoader.VideoLoadListener listener = new MosaicConfig.VideoLoader.VideoLoadListener() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadFinish(String result) {
                path.set(result);
            }
        };
        loader.loadVideo(video.getAbsolutePath(), listener);
        assertNotNull(path.get());
        assertEquals(video.getAbsolutePath(), path.get());

        loader.loadVideo(new File(video.getParentFile(), "missing.mp4").getAbsolutePath(), listener);
        assertNull(path.get());
    }
}
