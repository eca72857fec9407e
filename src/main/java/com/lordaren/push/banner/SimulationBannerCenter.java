/*
 * Handles notification events whose simulation style is 1 by turning them into floating banner
 * data and showing that data through SimulationService, then calling await on the event. Click,
 * button and close outcomes finish the event and report a click or delete result. A failure, or a
 * timeout when continueNotify is 1, calls proceed instead of finish. A successful show sets the
 * event's bannerShown flag and posts a NotificationAction and a PushFailure with code 1002 on the
 * event bus.
 */
package com.lordaren.push.banner;

import com.lordaren.push.base.eventbus.Subscribe;
import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.config.AppContext;
import com.lordaren.push.bus.EventBus;
import com.lordaren.push.bus.EventListener2;
import com.lordaren.push.notification.NotificationUtils;
import com.lordaren.push.event.NotificationAction;
import com.lordaren.push.event.NotificationEvent;
import com.lordaren.push.event.PushFailure;
import com.lordaren.push.push.bean.AndroidMessage;
import com.lordaren.push.push.bean.AndroidNotification;
import com.lordaren.push.push.handler.notification.simulation.FloatingViewData;
import com.lordaren.push.push.handler.notification.simulation.SimulationService;
import com.lordaren.push.service.NotificationResultService;

public class SimulationBannerCenter implements EventListener2<NotificationEvent> {
    @Override
    @Subscribe(priority = 40)
    public void handle(final NotificationEvent notificationEvent) {
        final AndroidNotification androidNotification = notificationEvent.message.notification;
        // Any style other than 1 returns at once, without building a banner or awaiting.
        int simulationStyle = androidNotification.simulationStyle;
        LogUtil.i("SimulationBannerCenter", "handle: " + simulationStyle);
        if (simulationStyle == 1) {
            FloatingViewData floatingViewData = new FloatingViewData();
            floatingViewData.listener = notificationEvent.listener;
            floatingViewData.title = androidNotification.title;
            floatingViewData.body = androidNotification.body;
            floatingViewData.channelId = androidNotification.channelId;
            // The scene bits are later checked by the scheduler: bit 1 allows the in-app host and
            // bit 2 the out-of-app host.
            floatingViewData.scene = androidNotification.simulationScene;
            SimulationService.showBanner(AppContext.useTestEnv, floatingViewData, new ShowCallback() {
                @Override
                public void onPanelClick() {
                    LogUtil.i("SimulationBannerCenter", "onPanelClick: ");
                    notificationEvent.finish("SimulationBannerCenter onPanelClick");
                    AndroidMessage androidMessage = notificationEvent.message;
                    // A banner has no system notification behind it, so the fixed string
                    // "invalid_notification_id" is passed in place of an id.
                    NotificationResultService.handleReceived("click", "invalid_notification_id", androidMessage.messageId, androidMessage.notification.scheme);
                }

                @Override
                public void onFail(String message) {
                    LogUtil.i("SimulationBannerCenter", "onFail: " + message);
                    // A failed banner does not finish the event; proceed is called, so other
                    // handling of the notification can still take place.
                    notificationEvent.proceed();
                }

                @Override
                public void onShow(int viewType) {
                    LogUtil.i("SimulationBannerCenter", "onShow: ");
                    // Showing does not release the event; only a terminal callback calls finish or
                    // proceed.
                    notificationEvent.bannerShown = true;
                    // Action code 3 and failure code 1002 are posted each time this callback
                    // fires, including when the scheduler refreshes a banner that is already
                    // showing.
                    EventBus.getInstance().post(new NotificationAction(3, NotificationUtils.buildNotificationMessage(notificationEvent.message)));
                    EventBus.getInstance().post(new PushFailure(notificationEvent.message, 1002));
                }

                @Override
                public void onClose() {
                    LogUtil.i("SimulationBannerCenter", "onClose: ");
                    notificationEvent.finish("SimulationBannerCenter onClose");
                    AndroidMessage androidMessage = notificationEvent.message;
                    // Closing the banner is reported as a "delete" result rather than a "click".
                    NotificationResultService.handleReceived("delete", "invalid_notification_id", androidMessage.messageId, androidMessage.notification.scheme);
                }

                @Override
                public void onButtonClick() {
                    LogUtil.i("SimulationBannerCenter", "onButtonClick: ");
                    notificationEvent.finish("SimulationBannerCenter onButtonClick");
                    AndroidMessage androidMessage = notificationEvent.message;
                    NotificationResultService.handleReceived("click", "invalid_notification_id", androidMessage.messageId, androidMessage.notification.scheme);
                }

                @Override
                public void onTimeout(int viewType) {
                    LogUtil.i("SimulationBannerCenter", "onTimeout: ");
                    // Only continueNotify equal to 1 lets a timed-out banner proceed; any other
                    // value finishes the event.
                    if (androidNotification.continueNotify != 1) {
                        notificationEvent.finish("SimulationBannerCenter onTimeout");
                    } else {
                        notificationEvent.proceed();
                    }
                }
            });
            LogUtil.i("SimulationBannerCenter", "handle: lock start");
            // Runs after showBanner returns. The wait ends only through the finish or proceed
            // calls in the callbacks above.
            notificationEvent.await();
            LogUtil.i("SimulationBannerCenter", "handle: lock end");
        }
    }
}
