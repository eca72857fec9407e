package com.tencent.ams.dynamicwidget.landingpage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.ams.dynamicwidget.data.AdInfo;
import com.tencent.ams.dynamicwidget.data.LandingPageData;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The landing page dialog over an Activity: without a landing page engine (outside code) the page downgrades
 * and the card is drawn natively from the ad's half card data; its icon comes from a local stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingPageDialogTest {
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void showsTheCardAndClosesOnItsCloseButton() throws Exception {
        Bitmap iconBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        CountDownLatch iconServed = new CountDownLatch(1);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            byte[] bytes = png.toByteArray();
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            iconServed.countDown();
        });
        server.start();

        AdInfo adInfo = new AdInfo("aid-1", "lp-tpl-1");
        LandingPageData data = new LandingPageData();
        data.setTitle("Shop title");
        data.setSubTitle("Shop subtitle");
        data.setActionButtonTitle("Open");
        data.setIconUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png");
        adInfo.setLandingPageData(data);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        LandingPageDialog dialog = new LandingPageDialog(activity, adInfo, 0, null, null, null, false) {
            @Override
            public void onEngineNotReady(String moduleId, AdInfo ad, long cost, int error) {
                heard.add("notReady:" + moduleId);
            }

            @Override
            public void onLandingPageWillShow() {
                heard.add("willShow");
            }
        };
        dialog.show();
        assertTrue(dialog.isShowing());

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup page = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(page instanceof LandingPageView);
        assertTrue(heard.toString(), heard.contains("notReady:landing-page-mosaic"));
        assertTrue(heard.toString(), heard.contains("willShow"));
        assertNotNull(find(page, TextView.class, "Shop title"));
        assertNotNull(find(page, Button.class, "Open"));

        assertTrue(iconServed.await(5, TimeUnit.SECONDS));
        ImageView icon = find(page, ImageView.class, null);
        for (int i = 0; i < 50 && icon.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);

        find(page, TextView.class, "\u2715").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(page.getParent());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
