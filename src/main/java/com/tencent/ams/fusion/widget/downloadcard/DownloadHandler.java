package com.tencent.ams.fusion.widget.downloadcard;

import android.content.DialogInterface;
import android.widget.ImageView;

/**
 * What the download card asks of its host: the app download itself (start, pause, resume, delete,
 * install, open), its status (now and on change), the icon, the network type and a confirm dialog.
 */
public interface DownloadHandler {

    interface DownloadStatusGetter {
        void onGetStatus(DownloadStatus downloadStatus);
    }

    interface DownloadStatusChangeListener {
        void onStatusChange(DownloadInfo info, DownloadStatus downloadStatus);
    }

    boolean startDownload(DownloadInfo info);

    boolean pauseDownload(DownloadInfo info);

    boolean resumeDownload(DownloadInfo info);

    boolean deleteDownload(DownloadInfo info);

    boolean installApp(DownloadInfo info);

    boolean openApp(DownloadInfo info);

    void getDownloadStatus(DownloadInfo info, DownloadStatusGetter downloadStatusGetter);

    void registerDownloadStatusChangeListener(DownloadInfo info, DownloadStatusChangeListener listener);

    void unregisterDownloadStatusChangeListener(DownloadInfo info);

    void displayImage(String url, ImageView imageView);

    /** 0 no network, else the host's network type. */
    int getNetWorkType();

    boolean showCustomDialog(String title, String message, String positiveText,
            DialogInterface.OnClickListener onPositiveClick, String negativeText,
            DialogInterface.OnClickListener onNegativeClick, DialogInterface.OnCancelListener onCancel);
}
