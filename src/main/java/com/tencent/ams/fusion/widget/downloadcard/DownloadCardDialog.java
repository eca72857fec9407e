package com.tencent.ams.fusion.widget.downloadcard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.ams.fusion.widget.downloadcard.view.ContentView;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.Utils;

/**
 * The app download card as a dialog: a ContentView filled from the DownloadInfo, its button following the
 * download status the host's DownloadHandler reports. A tap is told to the listener with its region
 * (ContentView.getTouchViewType) and acted on: the button starts / resumes the download, installs or opens
 * the app by status; "pause" pauses; "cancel" asks to confirm (the host's dialog, else the card's own),
 * then deletes the download; the feature list, permission, agreement and ICP links open their page in a
 * web view.
 */
public class DownloadCardDialog extends Dialog {

    private static final String TAG = "DownloadCardDialog";

    public static final int VIEW_DOWNLOAD_BUTTON = 8;
    public static final int VIEW_FEATURE_LIST = 9;
    public static final int VIEW_PERMISSION = 5;
    public static final int VIEW_AGREEMENT = 6;
    public static final int VIEW_ICP_INFO = 15;
    public static final int VIEW_CANCEL = 10;
    public static final int VIEW_PAUSE = 14;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ContentView mContentView;
    private DownloadInfo mDownloadInfo;
    private DownloadHandler mDownloadHandler;
    private DownloadCardListener mListener;
    private volatile DownloadStatus mDownloadStatus = new DownloadStatus(0);
    private float mDownX;
    private float mDownY;

    public DownloadCardDialog(Context context) {
        super(context);
        mContentView = new ContentView(context);
        final FrameLayout root = new FrameLayout(context) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mDownX = event.getX();
                    mDownY = event.getY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Utils.isClickEvent(ViewConfiguration.get(getContext()), mDownX, mDownY, event.getX(), event.getY())) {
                    onTap(mContentView.getTouchViewType(event.getX(), event.getY(), this), event.getX(), event.getY());
                }
                super.dispatchTouchEvent(event);
                return true;
            }
        };
        root.addView(mContentView);
        setContentView(root);
    }

    public ContentView getContentView() {
        return mContentView;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        mDownloadInfo = downloadInfo;
        mContentView.setDownloadInfo(downloadInfo);
        if (downloadInfo != null && downloadInfo.getInitDownloadStatus() != null) {
            updateStatus(downloadInfo.getInitDownloadStatus());
        }
    }

    public void setListener(DownloadCardListener listener) {
        mListener = listener;
    }

    public void setThemeColor(int themeColor) {
        mContentView.setThemeColor(themeColor);
    }

    public void setDownloadHandler(DownloadHandler downloadHandler) {
        mDownloadHandler = downloadHandler;
    }

    public DownloadStatus getDownloadStatus() {
        return mDownloadStatus;
    }

    private void updateStatus(final DownloadStatus status) {
        if (status == null) {
            return;
        }
        mDownloadStatus = status;
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContentView.updateDownloadButtonStatus(status);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        DownloadHandler handler = mDownloadHandler;
        DownloadInfo info = mDownloadInfo;
        if (handler != null && info != null) {
            handler.displayImage(info.getAppIconUrl(), mContentView.getAppIconView());
            handler.getDownloadStatus(info, new DownloadHandler.DownloadStatusGetter() {
                @Override
                public void onGetStatus(DownloadStatus downloadStatus) {
                    updateStatus(downloadStatus);
                }
            });
            handler.registerDownloadStatusChangeListener(info, new DownloadHandler.DownloadStatusChangeListener() {
                @Override
                public void onStatusChange(DownloadInfo changed, DownloadStatus downloadStatus) {
                    updateStatus(downloadStatus);
                }
            });
        }
        if (mListener != null) {
            mListener.onViewShow();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDownloadHandler != null && mDownloadInfo != null) {
            mDownloadHandler.unregisterDownloadStatusChangeListener(mDownloadInfo);
        }
        if (mListener != null) {
            mListener.onViewDismiss();
        }
    }

    private void onTap(int viewType, float x, float y) {
        DownloadCardListener listener = mListener;
        if (listener != null) {
            listener.onViewClick(viewType, x, y);
        }
        DownloadHandler handler = mDownloadHandler;
        DownloadInfo info = mDownloadInfo;
        if (handler == null || info == null) {
            return;
        }
        switch (viewType) {
            case VIEW_DOWNLOAD_BUTTON:
                onButtonClick(handler, info, listener);
                break;
            case VIEW_PAUSE:
                handler.pauseDownload(info);
                break;
            case VIEW_CANCEL:
                askCancel(handler, info, listener);
                break;
            case VIEW_FEATURE_LIST:
            case VIEW_PERMISSION:
            case VIEW_AGREEMENT:
            case VIEW_ICP_INFO:
                openPage(viewType, info, listener);
                break;
            default:
                break;
        }
    }

    private void onButtonClick(DownloadHandler handler, DownloadInfo info, DownloadCardListener listener) {
        int status = mDownloadStatus.getStatus();
        Logger.i(TAG, "download button, status " + status);
        if (status == 2) {
            if (handler.resumeDownload(info) && listener != null) {
                listener.onResumeDownloadClick();
            }
        } else if (status == 3 || status == 6) {
            if (handler.installApp(info) && listener != null) {
                listener.onStartInstallClick();
            }
        } else if (status == 5) {
            if (handler.openApp(info) && listener != null) {
                listener.onOpenAppClick();
            }
        } else if (status != 1) {
            if (handler.startDownload(info) && listener != null) {
                listener.onStartDownloadClick();
            }
        }
    }

    private void askCancel(final DownloadHandler handler, final DownloadInfo info, final DownloadCardListener listener) {
        if (listener != null) {
            listener.onCancelViewShow();
        }
        String message = "确定取消下载" + (info.getAppName() == null ? "" : info.getAppName()) + "？";
        DialogInterface.OnClickListener onConfirm = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.deleteDownload(info);
                updateStatus(new DownloadStatus(0));
                if (listener != null) {
                    listener.onCancelViewConfirmButtonClick();
                }
            }
        };
        DialogInterface.OnClickListener onKeep = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancelViewCancelButtonClick();
                }
            }
        };
        // A host that shows no dialog of its own (false) leaves the confirm to the card.
        if (!handler.showCustomDialog("取消下载", message, "确定", onConfirm, "取消", onKeep, null)) {
            new AlertDialog.Builder(getContext()).setTitle("取消下载").setMessage(message)
                    .setPositiveButton("确定", onConfirm).setNegativeButton("取消", onKeep).show();
        }
    }

    private void openPage(final int viewType, DownloadInfo info, final DownloadCardListener listener) {
        String url = viewType == VIEW_FEATURE_LIST ? info.getFeatureListUrl()
                : viewType == VIEW_PERMISSION ? info.getPermissionsUrl()
                : viewType == VIEW_AGREEMENT ? info.getAgreementUrl() : info.getICPInfoUrl();
        if (url == null || url.isEmpty()) {
            return;
        }
        Dialog page = new Dialog(getContext());
        WebView webView = new WebView(getContext());
        webView.loadUrl(url);
        page.setContentView(webView);
        page.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener == null) {
                    return;
                }
                if (viewType == VIEW_FEATURE_LIST) {
                    listener.onFeatureListWebViewDismiss();
                } else if (viewType == VIEW_PERMISSION) {
                    listener.onPermissionWebViewDismiss();
                } else if (viewType == VIEW_AGREEMENT) {
                    listener.onAgreementWebViewDismiss();
                } else {
                    listener.onICPInfoWebViewDismiss();
                }
            }
        });
        page.show();
        if (listener != null) {
            if (viewType == VIEW_FEATURE_LIST) {
                listener.onFeatureListWebViewShow();
            } else if (viewType == VIEW_PERMISSION) {
                listener.onPermissionWebViewShow();
            } else if (viewType == VIEW_AGREEMENT) {
                listener.onAgreementWebViewShow();
            } else {
                listener.onICPInfoWebViewShow();
            }
        }
    }
}
