/*
 * Exposes one reward-video presenter that registers itself as the RewardVideoApi and lazily holds
 * one TangramRewardVideoHandler, so the handler's service name can be read only after the handler
 * has been requested.
 */
package com.qq.e.comm.plugin.router;

import com.qq.e.comm.plugin.tangramrewardvideo.handler.TangramRewardVideoHandler;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoRouterHelper {
    /**
     * The constructor is private, so this field holds the only instance created here.
     */
    static RewardVideoPresenter presenter = new RewardVideoPresenter();

    public static final class RewardVideoPresenter extends BasePresenter implements PublicApi.RewardVideoApi {

        private TangramRewardVideoHandler rewardVideoHandler;

        private RewardVideoPresenter() {
        }


        @Override
        public Map<Class<? extends ModuleApi>, ModuleApi> getModuleApi() {
            Map<Class<? extends ModuleApi>, ModuleApi> map = new HashMap<>();
            // Each call builds a new map whose single entry points the RewardVideoApi key at this
            // presenter.
            map.put(PublicApi.RewardVideoApi.class, this);
            return map;
        }


        @Override
        public String getTGRewardVideoHandlerServiceName() {
            // Returns null until getTangramRewardVideoHandler has created the handler.
            if (rewardVideoHandler != null) {
                return rewardVideoHandler.getServiceName();
            }
            return null;
        }

        @Override
        public Object getTangramRewardVideoHandler() {
            // Created lazily on first request
            if (rewardVideoHandler == null) {
                rewardVideoHandler = new TangramRewardVideoHandler();
            }
            return rewardVideoHandler;
        }
    }
}
