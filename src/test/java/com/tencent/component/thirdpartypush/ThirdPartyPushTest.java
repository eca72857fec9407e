package com.tencent.component.thirdpartypush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lordaren.push.factory.FactoryEnum;
import com.tencent.component.thirdpartypush.mipush.MiPushManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import cn.obretor.bodian.App;

/**
 * Vendor push from the app's start: the vendor is chosen by the phone's brand, and a vendor token
 * goes out as the app's push broadcast that the manifest routes to the push SDK's receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyPushTest {

    @Test
    public void xiaomiTokenIsBroadcastToTheAppsPushReceiver() {
        App app = (App) RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals(Const.TYPE_MIUI, ThirdPartyPushManager.init());
        assertTrue(MiPushManager.isRegistered());

        PushNotify.sendRegisterToken("tok-mi-1", Const.TYPE_MIUI);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("third.party.push.to." + app.getPackageName(), intent.getAction());
        assertEquals(Const.EVENT_REGISTER_TOKEN, intent.getIntExtra(Const.KEY_PUSH_EVENT, -1));
        assertEquals("tok-mi-1", intent.getStringExtra(Const.KEY_PUSH_DATA));

        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        boolean found = false;
        for (ResolveInfo info : receivers) {
            found |= PushForwardReceiver.class.getName().equals(info.activityInfo.name);
        }
        assertTrue("PushForwardReceiver is not registered for the push action", found);
    }

    /** Vendor bits map to the push SDK's vendor numbers; anything else is no vendor. */
    @Test
    public void vendorTypeMapping() {
        assertEquals(FactoryEnum.XIAOMI, PushForwardReceiver.toFactory(Const.TYPE_MIUI));
        assertEquals(FactoryEnum.HUAWEI, PushForwardReceiver.toFactory(Const.TYPE_HUAWEI));
        assertEquals(FactoryEnum.OPPO, PushForwardReceiver.toFactory(Const.TYPE_OPPO));
        assertEquals(FactoryEnum.VIVO, PushForwardReceiver.toFactory(Const.TYPE_VIVO));
        assertEquals(FactoryEnum.HONOR, PushForwardReceiver.toFactory(Const.TYPE_HONOR));
        assertEquals(FactoryEnum.NONE, PushForwardReceiver.toFactory(Const.TYPE_MIUI | Const.TYPE_OPPO));
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setBrand("google");
        assertEquals(Const.TYPE_NONE, ThirdPartyPushManager.init());
    }
}
