// Stand-in for the home_widget Flutter plugin (es.antonborri.home_widget, outside code): the action of the activity intents a widget opens the app with, by which the plugin knows them.
package es.antonborri.home_widget;

public final class HomeWidgetLaunchIntent {
    public static final String HOME_WIDGET_LAUNCH_ACTION = "es.antonborri.home_widget.action.LAUNCH";

    private HomeWidgetLaunchIntent() {
    }
}
