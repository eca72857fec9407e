package com.lordaren.fireeye.crash.comm.db;

/**
 * A mark left in the database when a crash happens (type 1), so the next start can tell that
 * the last run of that process crashed.
 */
public class LocalRecordBean {
    public long id = -1;
    public int type = 0;
    public String recordProcess = "";
    public String recordThread = "";
    public long recordTime = 0;
}
