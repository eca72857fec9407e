/*
 * One candidate address, with a weight for ranking and a time-to-live counted from timeStamp.
 */
package com.lordaren.push.dns2;

public class IpInfo implements Comparable<IpInfo> {
    public String extra;
    public String ip;
    public int origTtl;
    public long timeStamp;
    public int ttl;
    public int weight;

    @Override
    public int compareTo(IpInfo o) {
        // Subtracting this weight from the other orders entries by descending weight; a null
        // argument yields this.weight.
        return o == null ? this.weight : o.weight - this.weight;
    }

    public String getIp() {
        return this.ip;
    }

    public boolean isValid() {
        long now = System.currentTimeMillis();
        // timeStamp is in milliseconds and ttl in seconds, and elapsed time is truncated to whole
        // seconds. With ttl 60, an entry stamped 59.9 s ago counts as 59 and stays valid, while at
        // 60 s it has expired.
        if (this.ttl > (now - this.timeStamp) / 1000) {
            return true;
        }
        return false;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOrigTtl(int origTtl) {
        this.origTtl = origTtl;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        return "" + this.ip + '\'' + ", weight=" + this.weight + ", ttl=" + this.ttl + ", origTtl=" + this.origTtl + this.extra + '\'' + ", timeStamp=" + this.timeStamp + '}';
    }
}
