package com.lordaren.push.info;

import android.content.Context;

/**
 * Collects a device report for the security SDK from DeviceInfo2 and ConfigLoader, tagged with the
 * caller's uid and report type (detect point).
 */
public class ReportBuilder implements ReportCollector {
    public final Context context;
    public final SimInfo simInfo;
    public final ReportSource reportSource;

    public ReportBuilder(Context context, SimInfo simInfo) {
        this.context = context;
        this.simInfo = simInfo;
        this.reportSource = null;
    }

    public ReportBuilder(Context context, ReportSource reportSource) {
        this.context = context;
        this.simInfo = null;
        this.reportSource = reportSource;
    }

    @Override
    public Report generateReport(int type) {
        Report report = new Report();
        DeviceInfo2 device = new DeviceInfo2(context);
        ConfigLoader config = ConfigLoader.getInstance(context);
        report.detectPoint = String.valueOf(type);
        report.packageName = config.getPackageName(context);
        report.appVersion = config.getVersionName(context);
        report.appInstallTime = config.getFirstInstallTime(context);
        report.appSignature = config.getSignatureMd5(context);
        report.sdkVersion = config.getSdkVersion();
        report.model = config.getModel(context);
        report.uuid = config.getUuid();
        report.oaid = config.getOaid();
        report.nfc = device.hasNfc();
        report.gps = device.hasGps();
        report.usb = device.hasUsbAccessory();
        report.usbDebug = device.isAdbEnabled();
        report.telephony = device.hasTelephony();
        report.bluetooth = device.hasBluetooth();
        report.bluetoothEx = device.hasBluetoothLe();
        report.wifi = device.hasWifi();
        report.temperature = device.getBatteryTemperature();
        report.voltage = device.getBatteryVoltage();
        report.systemVolume = device.getSystemVolume();
        report.totalMemory = device.getTotalMemory();
        report.totalSdSize = device.getTotalExternalSize();
        report.availableSdSize = device.getExternalAvailableSize();
        report.totalSystemSize = device.getTotalDataSize();
        report.availableSystemSize = device.getDataAvailableSize();
        report.brightness = device.getScreenBrightness();
        report.language = device.getLanguage();
        report.region = device.getRegion();
        report.timeZone = device.getTimeZone();
        report.resolution = device.getResolution();
        report.dpi = device.getDpi();
        report.userAgent = device.getUserAgent();
        report.cpuInfo = device.getCpuInfo();
        report.isQemu = device.isQemu();
        report.isPipeExist = device.isQemuPipeExist();
        report.permissionList = device.getPermissionList();
        report.misc = device.getMisc();
        if (simInfo != null) {
            report.uid = simInfo.getUid();
            report.appkey = simInfo.getChannelId();
            if (simInfo instanceof TraceInfo) {
                report.traceId = ((TraceInfo) simInfo).getTraceId();
            }
        } else if (reportSource != null) {
            report.uid = reportSource.getUid();
            report.sdkVersion = reportSource.getSdkVersion();
        }
        return report;
    }
}
