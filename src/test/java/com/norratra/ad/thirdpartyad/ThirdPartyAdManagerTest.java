package com.norratra.ad.thirdpartyad;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.norratra.ad.config2.PosConfigManager;
import com.norratra.ad.core.model.PosConfigBean;
import com.norratra.ad.runtime.Params;
import com.norratra.ad.runtime.ThirdPartyHandlerRegistry;
import com.norratra.ad.thirdparty.IThirdPartyADHandler;

import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The third-party (PANGLE) side of a slot: the slot's switched-on PANGLE entry and the loaded handler
 * give the token that MADNativeAdAdapter sends with its ad request.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyAdManagerTest {

    @Test
    public void adTokenIsAskedForTheAdTypeAndThePlacementOfTheSlot() {
        String slot = "tp_slot";
        PosConfigBean bean = new Gson().fromJson("{\"pid\":\"" + slot + "\",\"thirdPartyAccessInfo\":"
                + "[{\"name\":\"PANGLE\",\"switch\":true,\"placementId\":\"plc_1\",\"slotAdType\":2}]}", PosConfigBean.class);
        List<String> asked = new ArrayList<>();
        IThirdPartyADHandler handler = new IThirdPartyADHandler() {
            @Override public void initSDK(String appId, ValueCallback<Boolean> initCallback) { }
            @Override public int getThirdPartyADType(String adType, Integer slotAdType) { return 0; }
            @Override public String getADToken(Params params, String adType, String adPosId, Integer subADType) {
                asked.add(adType + "/" + adPosId + "/" + subADType);
                return "token_" + adPosId;
            }
        };
        PosConfigManager.getPosConfig(slot);
        PosConfigManager.posIdConfigMap.put(slot, bean);
        ThirdPartyHandlerRegistry.handlers.put("PANGLE", handler);
        try {
            ThirdPartyAdManager manager = new ThirdPartyAdManager(slot);
            manager.initPangleSdk();

            assertEquals("token_plc_1", manager.getAdToken(new Params(), "native"));
            assertEquals(List.of("native/plc_1/2"), asked);
        } finally {
            ThirdPartyHandlerRegistry.handlers.remove("PANGLE");
            PosConfigManager.posIdConfigMap.remove(slot);
        }
    }
}
