package com.tencent.component.thirdpartypush;

import com.lordaren.push.factory.FactoryEnum;
import com.lordaren.push.service.OfflinePushService;

/**
 * The app's receiver of vendor push events (action "third.party.push.to.<package>"): vendor
 * tokens go to the push SDK's token report, vendor pushes to its offline-push handling, with the
 * vendor bit (Const.TYPE_*) turned into the push SDK's FactoryEnum.
 */
public class PushForwardReceiver extends AbstractPushReceiver {

    static FactoryEnum toFactory(int type) {
        switch (type) {
            case Const.TYPE_MIUI:
                return FactoryEnum.XIAOMI;
            case Const.TYPE_HUAWEI:
                return FactoryEnum.HUAWEI;
            case Const.TYPE_OPPO:
                return FactoryEnum.OPPO;
            case Const.TYPE_VIVO:
                return FactoryEnum.VIVO;
            case Const.TYPE_MEIZU:
                return FactoryEnum.MEIZU;
            case Const.TYPE_HONOR:
                return FactoryEnum.HONOR;
            default:
                return FactoryEnum.NONE;
        }
    }

    @Override
    public void onPushReceived(String data, int type, boolean isNotifyDisplay) {
        OfflinePushService.handlePushData(data, toFactory(type), isNotifyDisplay);
    }

    @Override
    public void onTokenReceived(String data, int type) {
        OfflinePushService.reportToken(data, toFactory(type));
    }
}
