/*
 * Sets up two security components at startup. initEmua asks TMESec for an EMUA value and gives it
 * a TraceInfo whose fields are mostly null or empty, apart from the user ID and install ID. It
 * then forwards the value to Dart as a tmeSecReport event through DartLayerPlugin. initHooks sets
 * up TouchShield so that each click reported to its callback sends the shield's collected report
 * to ConfigManager2. initEmua needs DartLayerPlugin.attach to have run first, or its result is
 * lost.
 */
package com.lordaren.push.bridge;

import android.view.MotionEvent;

import com.tencent.tme.security.tmesec.TMESec;
import com.lordaren.push.app2.UserSession;
import com.lordaren.push.util.ConfigReader;
import com.lordaren.push.info.SystemInfo;
import com.lordaren.push.info.TraceInfo;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.touch.TouchShield;
import com.lordaren.push.touch.TouchStats;

import java.util.HashMap;
import java.util.Map;

public class SdkInitializer {
    public static void initEmua() {
        TMESec.getEmua(new TraceInfo() {
            @Override
            public String getNetworkType() {
                return null;
            }

            @Override
            public String getTimezone() {
                return null;
            }

            @Override
            public String getUserAgent() {
                return null;
            }

            @Override
            public String getCarrier() {
                return null;
            }

            @Override
            public String getUid() {
                // String.valueOf turns the user ID into a string. This getter and getInstallId are
                // the only ones here that read live state; the rest return fixed null or empty
                // values.
                return String.valueOf(UserSession.Companion.getUserId());
            }

            @Override
            public String getAppId() {
                return null;
            }

            @Override
            public String getBrand() {
                return "";
            }

            @Override
            public String getImsi() {
                return null;
            }

            @Override
            public String getTraceId() {
                return null;
            }

            @Override
            public String getChannel() {
                return null;
            }

            @Override
            public String getAndroidId() {
                return "";
            }

            @Override
            public String getPackageName() {
                return null;
            }

            @Override
            public String getInstallId() {
              // Read from ConfigReader on each call rather than stored.
              return ConfigReader.getString("", "");
            }

            @Override
            public String getModel() {
                return null;
            }

            @Override
            public String getDeviceId() {
                return null;
            }

            @Override
            public String getAppVersion() {
                return null;
            }

            @Override
            public boolean isTraceSampled() {
                return false;
            }

            @Override
            public String getCountry() {
                return null;
            }

            @Override
            public String getImei() {
                return "";
            }

            @Override
            public String getMacAddress() {
                return "";
            }

            @Override
            public String getSdkVersion() {
                return null;
            }

            @Override
            public String getOsVersion() {
                return null;
            }

            @Override
            public String getBuildNumber() {
                return null;
            }

            @Override
            public String getOaid() {
                return "";
            }

            @Override
            public String getLanguage() {
                return null;
            }

            @Override
            public String getSessionId() {
                return null;
            }
        }, new SystemInfo() {
            @Override
            public void onSuccess(String emua) {
                // Nests the value as EMUA → {module, method, param → {Type, EMUA}} and sends it
                // with invokeOnMainThread, which moves the channel call onto App.HANDLER. If
                // DartLayerPlugin has not been attached, instance is null, the
                // NullPointerException is caught here, and the value is dropped.
                try {
                    Map<String, Object> report = new HashMap<>(1);
                    Map<String, Object> secReport = new HashMap<>(3);
                    Map<String, String> param = new HashMap<>(2);
                    param.put("Type", "1");
                    param.put("EMUA", emua);
                    secReport.put("module", "safety.validate.SafetySdkProxy");
                    secReport.put("method", "Point");
                    secReport.put("param", param);
                    report.put("EMUA", secReport);
                    DartLayerPlugin.instance.invokeOnMainThread("tmeSecReport", report);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored: no report is sent, and nothing here asks for the value again.
            @Override
            public void onError(int code, String message) {

            }
        });

    }

    public static void initHooks() {
        TouchShield.getInstance().setShieldMode(0);

        // This filter returns false for every MotionEvent, and the click callback below also
        // returns false after it reports.
        TouchShield.getInstance().setTouchFilter(new TouchStats.TouchFilter() {
            @Override
            public boolean accept(MotionEvent motionEvent) {
                return false;
            }
        });

        TouchShield.getInstance().setClickCallback(new TouchStats.ClickCallback() {
            @Override
            public boolean onClick() {
                // The report is inserted raw as the value of a phenix key, so it must already be
                // valid JSON; for example, a report of [1,2] is sent as {"phenix":[1,2]}.
                String data = TouchShield.getInstance().getReport();
                ConfigManager2.getInstance().reportTouchData("{\"phenix\":" + data + "}");
                return false;
            }
        });
    }
}
