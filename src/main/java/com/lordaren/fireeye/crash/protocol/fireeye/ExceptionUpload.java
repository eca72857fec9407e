package com.lordaren.fireeye.crash.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.fireeye.AppInfo;
import com.lordaren.fireeye.lib.base.protocol.fireeye.Attachment;
import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One crash of a crash upload (cmd 830): what was thrown, where, the stacks, the app state and
 * the attachments (logs, traces, zips).
 */
public final class ExceptionUpload extends JceStruct {
    static Map<String, String> cache_map = new HashMap<>();
    static ArrayList<AppInfo> cache_appInfos = new ArrayList<>();
    static ArrayList<Attachment> cache_attaches = new ArrayList<>();
    static AppInfo cache_appInfo = new AppInfo();

    static {
        cache_map.put("", "");
        cache_appInfos.add(new AppInfo());
        cache_attaches.add(new Attachment());
    }

    public String type = "";
    public long crashTime = 0;
    public String expName = "";
    public String expMessage = "";
    public String expAddr = "";
    public String callStack = "";
    public String expuid = "";
    public int crashCount = 0;
    public String session = "";
    public String userid = "";
    public String deviceId = "";
    public String crashThread = "";
    public Map<String, String> allStacks = null;
    public AppInfo appInfo = null;
    public ArrayList<AppInfo> libInfos = null;
    public ArrayList<AppInfo> plugins = null;
    public ArrayList<Attachment> attaches = null;
    public Map<String, String> valueMap = new HashMap<>();
    public Map<String, String> userMap = null;

    private static <T> ArrayList<T> toArrayList(List<T> l) {
        return l == null ? null : new ArrayList<>(l);
    }

    @Override
    public void readFrom(JceInputStream is) {
        type = is.readString(0, true);
        crashTime = is.read(crashTime, 1, true);
        expName = is.readString(2, true);
        expMessage = is.readString(3, true);
        expAddr = is.readString(4, false);
        callStack = is.readString(5, true);
        expuid = is.readString(6, false);
        crashCount = is.read(crashCount, 7, false);
        session = is.readString(8, false);
        userid = is.readString(9, false);
        deviceId = is.readString(10, false);
        crashThread = is.readString(11, false);
        allStacks = is.read(cache_map, 12, false);
        appInfo = (AppInfo) is.read(cache_appInfo, 13, false);
        libInfos = toArrayList(is.read(cache_appInfos, 14, false));
        plugins = toArrayList(is.read(cache_appInfos, 15, false));
        attaches = toArrayList(is.read(cache_attaches, 16, false));
        valueMap = is.read(cache_map, 17, false);
        userMap = is.read(cache_map, 18, false);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(type == null ? "" : type, 0);
        os.write(crashTime, 1);
        os.write(expName == null ? "" : expName, 2);
        os.write(expMessage == null ? "" : expMessage, 3);
        if (expAddr != null) {
            os.write(expAddr, 4);
        }
        os.write(callStack == null ? "" : callStack, 5);
        if (expuid != null) {
            os.write(expuid, 6);
        }
        os.write(crashCount, 7);
        if (session != null) {
            os.write(session, 8);
        }
        if (userid != null) {
            os.write(userid, 9);
        }
        if (deviceId != null) {
            os.write(deviceId, 10);
        }
        if (crashThread != null) {
            os.write(crashThread, 11);
        }
        if (allStacks != null) {
            os.write(allStacks, 12);
        }
        if (appInfo != null) {
            os.write(appInfo, 13);
        }
        if (libInfos != null) {
            os.write(libInfos, 14);
        }
        if (plugins != null) {
            os.write(plugins, 15);
        }
        if (attaches != null) {
            os.write(attaches, 16);
        }
        if (valueMap != null) {
            os.write(valueMap, 17);
        }
        if (userMap != null) {
            os.write(userMap, 18);
        }
    }
}
