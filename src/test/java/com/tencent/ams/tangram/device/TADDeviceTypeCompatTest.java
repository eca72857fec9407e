package com.tencent.ams.tangram.device;

import static org.junit.Assert.assertEquals;

import com.lordaren.push.device3.BrandChecker;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.router.BasePresenter;
import com.qq.e.comm.plugin.router.ModuleApi;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device type the dynamic SDK init asks for (TADDeviceTypeCompat.a()), from the device-info module's answers. */
@RunWith(RobolectricTestRunner.class)
public class TADDeviceTypeCompatTest {

    @Test
    public void huaweiFoldAndFlipModelsAreToldApartFromPhones() {
        // the ad SDK's init, as the ad plugin runs it; its own modules load before the test's device module
        GDTADManager.getInstance().initWith(RuntimeEnvironment.getApplication(), "1101");
        PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class);
        device("HWTAH", "TAH-AN00");
        assertEquals(TADDeviceTypeCompat.DeviceType.FOLD, TADDeviceTypeCompat.a());
        assertEquals(2, TADDeviceTypeCompat.getScreenCount());

        device("HWTAH", "GRL-AL10");
        assertEquals(3, TADDeviceTypeCompat.getScreenCount());

        device("HWBAL", "BAL-AL00");
        assertEquals(TADDeviceTypeCompat.DeviceType.FLIP, TADDeviceTypeCompat.a());

        device("HWELS", "ELS-AN00");
        assertEquals(TADDeviceTypeCompat.DeviceType.PHONE, TADDeviceTypeCompat.a());
        assertEquals(1, TADDeviceTypeCompat.getScreenCount());
    }

    /** The device-info module as the ad SDK registers it, answering for a Huawei device; cached answers are dropped. */
    private static void device(String device, String model) {
        PublicApi.DeviceInfoApi api = (PublicApi.DeviceInfoApi) Proxy.newProxyInstance(
                PublicApi.DeviceInfoApi.class.getClassLoader(), new Class<?>[]{PublicApi.DeviceInfoApi.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getManufacturer":
                        case "getBrand":
                            return "HUAWEI";
                        case "getDevice":
                            return device;
                        case "getBuildModel":
                            return model;
                        default:
                            return method.getReturnType() == int.class ? (Object) 0 : null;
                    }
                });
        PublicApiHelper.register(new BasePresenter() {
            @Override
            public Map<Class<? extends ModuleApi>, ModuleApi> getModuleApi() {
                return Collections.singletonMap(PublicApi.DeviceInfoApi.class, api);
            }
        });
        DeviceHelper.deviceCategory = -1;
        DeviceHelper.tabletCache = null;
        DeviceHelper.deviceState = null;
        BrandChecker.setHuawei(null);
    }
}
