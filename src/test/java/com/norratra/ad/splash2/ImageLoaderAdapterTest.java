package com.norratra.ad.splash2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Animatable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norratra.ad.gif.GifView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The swipe card's image loader: Glide loads the card's gif into the card's ImageView, and a gif
 * that is not to play by itself stays still until the card starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderAdapterTest {

    /** A 1 x 1 gif of two frames (black, then white), 0.1 s each, looping. */
    private static final int[] TWO_FRAME_GIF = {
            'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0x80, 0, 0,
            0, 0, 0, 0xFF, 0xFF, 0xFF,
            0x21, 0xFF, 0x0B, 'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0', 3, 1, 0, 0, 0,
            0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 0x01, 0,
            0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4C, 0x01, 0,
            0x3B};

    @Test
    public void gifWithoutAutoPlayStaysPausedOnceLoaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] bytes = new byte[TWO_FRAME_GIF.length];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) TWO_FRAME_GIF[i];
        File gif = File.createTempFile("card", ".gif");
        gif.deleteOnExit();
        Files.write(gif.toPath(), bytes);
        // The card's window is on screen, so its gif's drawable is visible.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        Activity activity;
        try {
            activity = Robolectric.buildActivity(Activity.class).setup().get();
        } finally {
            System.clearProperty("robolectric.areWindowsMarkedVisible");
        }
        ImageView imageView = new ImageView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(imageView, new ViewGroup.LayoutParams(40, 40));
        shadowOf(Looper.getMainLooper()).idle();
        GifView.Options options = new GifView.Options(gif.getAbsolutePath());
        options.autoPlay = false;
        options.imageView = imageView;

        new ImageLoaderAdapter().init(app, options);
        long end = System.currentTimeMillis() + 10_000;
        while (!(imageView.getDrawable() instanceof Animatable) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }

        assertTrue(String.valueOf(imageView.getDrawable()), imageView.getDrawable() instanceof Animatable);
        assertTrue(options.loaded);
        assertFalse(((Animatable) imageView.getDrawable()).isRunning());
    }
}
