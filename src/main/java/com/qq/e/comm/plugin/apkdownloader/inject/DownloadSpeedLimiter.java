/*
 * Reads up to a fixed number of bytes from an InputStream, passing each chunk to a ChunkListener
 * and sleeping between chunks to cap throughput when limiting applies. The downloadLimitMode
 * switch, parsed as mode:value, picks the behaviour: mode 1 caps at value bytes per second, mode 2
 * measures the real speed for estimateInterval ms and then caps at value percent of it, and any
 * other mode reads unthrottled. Throttling stops once downloadLimitDuration ms have passed since
 * readLimited began.
 */
package com.qq.e.comm.plugin.apkdownloader.inject;

import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.util.GDTLogger;

import java.io.IOException;
import java.io.InputStream;

public class DownloadSpeedLimiter {
    public interface ChunkListener {
        void onData(byte[] data, int len);
    }

    /**
     * Number of bytes each readLimited call tries to read.
     */
    long packetSize;
    /**
     * 0 reads unthrottled, 1 throttles at limitSpeed, 2 is still measuring speed; readWithLimit
     * resets it to 0 when it ends.
     */
    int limitMode;
    /**
     * Cap in bytes per second used by sleepForLimit; while it is 0, isLimiting reports no
     * throttling.
     */
    long limitSpeed;
    long startTime;
    /**
     * Milliseconds of measuring in mode 2 before a cap is fixed; default 2000.
     */
    int estimateInterval;
    /**
     * A measured speed below this, in bytes per second, keeps mode 2 measuring instead of setting
     * a cap.
     */
    int minSpeed;
    int speedPercent = 50; // 限速预估模式用的百分比数值
    ChunkListener listener;
    LimitConfig config;

    public class LimitConfig {
        public int mode;
        public int value;

        public LimitConfig(int mode, int value) {
            this.mode = mode;
            this.value = value;
        }
    }

    public DownloadSpeedLimiter(long packetSize, ChunkListener listener) {
        this.packetSize = packetSize;
        this.limitSpeed = 0;
        this.estimateInterval = SwitchConfig.getInt("downloadSpeedEstimateInterval", 2 * 1000);
        this.minSpeed = SwitchConfig.getInt("downloadLimitMinSpeed", 0);
        config = loadConfig();
        this.limitMode = 0;

        if (config.mode == 1) {
            this.limitSpeed = config.value;
        }

        this.listener = listener;

    }

    /**
     * 限速读取,返回值为剩余字节数
     *
     * @throws IOException
     */
    private long readWithLimit(InputStream is) throws IOException {
        byte[] buffer = new byte[8192];
        long lenLeft = this.packetSize;
        int bufLen;

        long beginTime = 0;
        GDTLogger.d("BWL 当前包大小为 " + this.packetSize);
        while (lenLeft > 0) {
            beginTime = System.nanoTime();
            // Never asks for more than the remaining bytes, so the listener receives at most
            // packetSize bytes in total.
            bufLen = (int) Math.min(lenLeft, buffer.length);
            bufLen = is.read(buffer, 0, bufLen);
            if (bufLen > 0) {
                listener.onData(buffer, bufLen);
                if (isLimiting()) {
                    this.sleepForLimit(bufLen, beginTime);
                }
                lenLeft -= bufLen;
                GDTLogger.d("BWL lenLeft = " + lenLeft);
                if (limitMode == 2 && (System.currentTimeMillis() - startTime >= estimateInterval)) {
                    long avg = this.packetSize - lenLeft;
                    long interval = System.currentTimeMillis() - startTime;
                    // E.g. 3,000,000 bytes after 2,500 ms gives interval/1000 = 2 by integer
                    // division and speed 1,500,000 B/s; with speedPercent 50 the cap becomes
                    // 750,000 B/s and mode switches to 1.
                    long speed = avg / (interval / 1000);
                    GDTLogger.d("BWL 最低速度为必须大于 " + minSpeed + "/kbps");
                    if (speed >= minSpeed) {
                        GDTLogger.d("BWL 在 " + estimateInterval + "ms时间内的速度 = " + speed / 1000 + "/kbps");
                        limitSpeed = speed * speedPercent / 100;
                        limitMode = 1;
                        GDTLogger.d("BWL actual speed  = " + limitSpeed / 1000 + "/kbps");
                    }
                }
            } else if (bufLen < 0) {
                // 流已结束，返回剩余未读字节数
                break;
            }
        }
        // Clearing the mode leaves no throttling after a read; readLimited sets it again on each
        // call.
        limitMode = 0;
        return lenLeft;
    }

    /**
     * 获取限速配置
     *
     * @return 配置格式为 mode:value
     */
    private LimitConfig loadConfig() {
        // Any value that is not exactly two colon-separated integers falls back to 0:0, meaning no
        // limit.
        String config = SwitchConfig.getString(null, "downloadLimitMode", "0:0");

        if (null == config) {
            return new LimitConfig(0, 0);
        }
        String data[] = config.split(":");
        if (data.length == 2) {
            try {
                return new LimitConfig(Integer.parseInt(data[0]), Integer.parseInt(data[1]));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return new LimitConfig(0, 0);
    }

    /**
     * 进行限速读取
     */
    public long readLimited(InputStream is) {
        // Returns the bytes still unread, 0 when packetSize bytes arrived and more when the stream
        // ended early, or -1 on IOException.
        switch (config.mode) {
            case 1:
                limitMode = 1;
                GDTLogger.d("BWL 进入限速模式 mode = 1");
                break;
            case 2:
                limitMode = 2;
                this.speedPercent = config.value;
                GDTLogger.d("BWL 进入预估限速模式 mode = 2 : value = " + config.value);
                break;
            default:
                limitMode = 0;
        }
        try {
            // startTime anchors both the mode 2 measuring window and the downloadLimitDuration
            // cutoff.
            this.startTime = System.currentTimeMillis();
            return readWithLimit(is);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 下载限速
     *
     * @param bufLen    目前读取到的字节数
     * @param beginTime 读取开始时间
     */
    private void sleepForLimit(long bufLen, long beginTime) {
        // Sleeps the gap between the time bufLen bytes should take at limitSpeed and the time the
        // read took: 8192 bytes at 81,920 B/s expect 100 ms, so a 30 ms read then sleeps 70 ms.
        long actualConsume = System.nanoTime() - beginTime;
        double expectConsume = 1000.0 * bufLen / this.limitSpeed;
        long sleepTime = (long) (expectConsume - (double) actualConsume / (1000 * 1000));
        GDTLogger.d("BWL ---------sleepTime = " + sleepTime);
        if (sleepTime > 0) {
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否在限速
     */
    private boolean isLimiting() {
        // Throttles only in mode 1, within downloadLimitDuration ms of startTime, and with a
        // positive limitSpeed.
        if (this.limitMode != 1) {
            return false;
        }
        long now = System.currentTimeMillis();
        if ((now - startTime) > this.getLimitDuration()) {
            GDTLogger.d("限速时限已到，终止");
            return false;
        }
        return limitSpeed > 0;
    }

    private int getLimitDuration() {
        // Read from the switch on every check; the default Integer.MAX_VALUE keeps throttling on
        // for the whole read.
        return SwitchConfig.getInt("downloadLimitDuration", Integer.MAX_VALUE);
    }

}
