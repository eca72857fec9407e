package cn.obretor.bodian;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The art the code decodes with BitmapFactory.decodeResource, looked up by name in the app's package as the ad's
 * play control does, decodes to a bitmap on the host's real decoder (as on a device; an XML shape gives null).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecodedArtTest {

    private static Bitmap decode(String name) {
        App app = (App) RuntimeEnvironment.getApplication();
        Resources res = app.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, res.getIdentifier(name, "drawable", app.getPackageName()));
        assertNotNull(name, bitmap);
        return bitmap;
    }

    @Test
    public void decodedArtIsBitmapsAndPlayAndPauseDiffer() {
        // the lock-screen notification's large icon, the default album picture (notification, lock screen) and
        // the large music card's default background
        decode("notification_icon");
        decode("notification_default_music_pic");
        decode("bg_music_card_message");
        // the video ad's play/pause control
        assertNotEquals(decode("gdt_ic_express_play").getPixel(0, 0), decode("gdt_ic_express_pause").getPixel(0, 0));
    }
}
