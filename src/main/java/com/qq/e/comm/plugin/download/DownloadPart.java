package com.qq.e.comm.plugin.download;

public class DownloadPart {
    public int getDownloaded() { return 0; }
    public long getEnd() { return 0L; }
    public long getStart() { return 0L; }
}
