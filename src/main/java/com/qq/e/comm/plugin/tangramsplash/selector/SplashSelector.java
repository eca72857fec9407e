package com.qq.e.comm.plugin.tangramsplash.selector;

import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.AdRequestModel2;
import com.qq.e.comm.constants.LoadAdParams;

/**
 * Splash order selection: what one selection knows ({@link SplashSelectorState}) and what the
 * order lists it chose from held ({@link SplashSelectorCount}); both feed the selection reports.
 */
public class SplashSelector {

    /** Who asked for the selection; tells whether the app came back from the background. */
    public interface SelectorListener {
        boolean isHotStart();
    }

    /** One selection of a placement. testPointUrl is the id the reports tag it with (the pos id). */
    public static class SplashSelectorState {
        public String appId;
        public String placementId;
        public String posId;
        public String traceId;
        public String actionName;
        public String testPointUrl;
        public String signature;
        public LoadAdParams loadParams;
        public AdRequestModel2 requestModel;
        public SelectorListener listener;
    }

    /** Counts of the order lists of a selection by kind of order. */
    public static class SplashSelectorCount {
        public int effectListCount;
        public int brandListCount;
        public int cpdCount;
        public int cpmCount;
        public int emptyCount;

        /**
         * Counts one order of the effect (performance) or brand list: empty orders, CPD (price mode 1,
         * order type 0) and CPM (price mode 0, order type 0).
         */
        public void count(AdData order, boolean effectList) {
            if (order == null) {
                return;
            }
            if (effectList) {
                effectListCount++;
            } else {
                brandListCount++;
            }
            if (order.isEmpty()) {
                emptyCount++;
            } else if (order.getOrderType() == 0 && order.getPriceMode() == 1) {
                cpdCount++;
            } else if (order.getOrderType() == 0 && order.getPriceMode() == 0) {
                cpmCount++;
            }
        }
    }
}
