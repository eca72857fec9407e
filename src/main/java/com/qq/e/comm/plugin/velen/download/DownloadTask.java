/*
 * Carries one download request into DownloadManager, with every value fixed at construction. The
 * manager reads the URL, the target directory and file name, and the temp parent to run the fetch.
 * useLastModified decides whether the local timestamp goes out as If-Modified-Since and whether
 * the server's time is stored back after commit. Duplicates are keyed on the file name plus the
 * directory's name, so dir must be non-null.
 */
package com.qq.e.comm.plugin.velen.download;

import java.io.File;

public class DownloadTask {

    private String url;
    private String fileName;
    private File dir;
    /**
     * Parent directory used both to locate the directory CacheTrimmer measures and to place the
     * temp file.
     */
    private File tempDir;
    private boolean useLastModified;
    /**
     * Type code for stats; a negative value is left out of the duplicate-task event.
     */
    private int fileType;
    /**
     * Expected size; only positive values count toward the total reported by cancelPending.
     */
    private long fileSize;
    private DownloadCallback callback;

    public DownloadTask(String url, String fileName, File dir, File tempDir, boolean useLastModified, int fileType, long fileSize, DownloadCallback callback) {
        this.url = url;
        this.fileName = fileName;
        this.dir = dir;
        this.tempDir = tempDir;
        this.useLastModified = useLastModified;
        this.fileType = fileType;
        this.fileSize = fileSize;
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public File getDir() {
        return dir;
    }

    public File getTempDir() {
        return tempDir;
    }

    public boolean isUseLastModified() {
        return useLastModified;
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public int getFileType() {
        return fileType;
    }

    public long getFileSize() {
        return fileSize;
    }
}
