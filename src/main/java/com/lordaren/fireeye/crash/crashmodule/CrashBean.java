/*
 * Summarizes one stored crash (row id, time, stack hash, upload and merge state) and sorts by
 * exceptionTime, so a sorted list runs oldest first.
 */
package com.lordaren.fireeye.crash.crashmodule;

public class CrashBean implements Comparable<CrashBean> {
    public long id = -1;
    public long exceptionTime = -1;
    public String stackHash = null;
    public boolean isUploaded = false;
    public boolean isMerged = false;
    public int uploadCount = 0;

    @Override
    public int compareTo(CrashBean other) {
        if (other != null) {
            long diff = exceptionTime - other.exceptionTime;
            if (diff > 0) {
                return 1;
            } else if (diff < 0) {
                return -1;
            } else {
                return 0;
            }
        } else {
            // A null other sorts below this bean, so nulls come first in ascending order.
            return 1;
        }
    }
}
