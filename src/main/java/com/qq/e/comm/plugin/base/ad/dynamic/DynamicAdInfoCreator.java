/*
 * Builds a dynamic-widget AdInfo from an AdModel and optional template data. It copies the ad and
 * order ids, template and reflection ids, trace id, a conversion view id generated from the
 * conversion source and the UX text. It then attaches a LandingPageData carrying icon, titles,
 * button text and tips title.
 */
package com.qq.e.comm.plugin.base.ad.dynamic;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.conversion.ConvViewIdHelper;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dynamicwidget.data.AdInfo;
import com.tencent.ams.dynamicwidget.data.LandingPageData;

public class DynamicAdInfoCreator {
    /**
     * Returns null for a null model. Template data is set only when non-empty. Without template
     * info both ids become "", and without UX info the UX text is "". The tips title stays unset
     * when there is no tips info.
     */
    public static AdInfo createAdInfo(AdModel model, String data) {
        if (model == null) {
            return null;
        }
        AdInfo adInfo = new AdInfo();
        adInfo.setAid(model.getCl());
        adInfo.setOrderJson(JsonUtil.toJsonString(model.getOrderJson()));
        String tId = "";
        String reflection = "";
        if (model.getTemplateInfo() != null) {
            tId = model.getTemplateInfo().getTemplateId();
            reflection = model.getTemplateInfo().getDestUrlReflectionId();
        }
        if (!TextUtils.isEmpty(data)) {
            adInfo.setTemplateData(data);
        }
        adInfo.setTemplateId(tId);
        adInfo.setDestUrlReflectionId(reflection);
        adInfo.setLinkEventTraceId(model.getTraceId());
        String cId = ConvViewIdHelper.generate(model.getConvSource());
        adInfo.setConvViewId(cId);
        String uxinfo = model.getUxInfo() != null ? model.getUxInfo().getUxText() : "";
        adInfo.setUxinfo(uxinfo);

        LandingPageData landingPageData = new LandingPageData();
        landingPageData.setIconUrl(model.getIconUrl());
        landingPageData.setTitle(model.getTitle());
        landingPageData.setSubTitle(model.getSubTitle());
        landingPageData.setActionButtonTitle(model.getButtonTxt());
        if (model.getTipsInfo() != null) {
            landingPageData.setTipsTitle(model.getTipsInfo().getTipsTitle());
        }

        GDTLogger.i("DynamicAdInfoCreator half card data = " + landingPageData.toString());

        adInfo.setLandingPageData(landingPageData);
        return adInfo;
    }
}
