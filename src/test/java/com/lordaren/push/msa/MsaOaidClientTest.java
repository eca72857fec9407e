package com.lordaren.push.msa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * OAID from the program's start: Dart asks "requestTrackingAuthorization" on allin/dart_layer_api;
 * without an id service on the phone the answer is empty with code -1; with the device's MSA id
 * service (a bound service here) its OAID comes back with code 0.
 */
@RunWith(RobolectricTestRunner.class)
public class MsaOaidClientTest {

    @Test
    public void oaidFromTheDeviceIdServiceReachesDart() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        FlutterEngineCache.getInstance().clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
        Map<String, Object> args = new HashMap<>();
        args.put("isUpdate", true);

        Map<?, ?> none = (Map<?, ?>) await(dart.invokeFromDart("allin/dart_layer_api", "requestTrackingAuthorization", args));
        assertEquals("", none.get("oaid"));
        assertEquals("-1", none.get("code"));

        PackageInfo msa = new PackageInfo();
        msa.packageName = "com.mdid.msa";
        shadowOf(app.getPackageManager()).installPackage(msa);
        Binder idService = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString("oaid-" + code);
                return true;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.mdid.msa", "com.mdid.msa.service.MsaIdService"), idService);

        Map<?, ?> got = (Map<?, ?>) await(dart.invokeFromDart("allin/dart_layer_api", "requestTrackingAuthorization", args));
        assertEquals("oaid-" + android.os.IBinder.FIRST_CALL_TRANSACTION, got.get("oaid"));
        assertEquals("0", got.get("code"));
        assertTrue("the binding is released", shadowOf(app).getUnboundServiceConnections().size() > 0);
    }

    private static Object await(DartExecutor.Reply reply) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!reply.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("Dart got an answer", reply.done);
        return reply.value;
    }
}
