package com.tencent.ams.fusion.widget.downloadcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The download card as the click component shows it: its button follows the host's download status and acts
 * by it (start, then resume once paused), and "cancel" deletes the download only after a confirm: the host's,
 * else (the SDK's host shows none) the card's own.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadCardDialogTest {
    private final List<String> calls = new ArrayList<>();
    private DownloadHandler.DownloadStatusChangeListener statusListener;
    private boolean hostDialog = true;

    private final DownloadHandler handler = new DownloadHandler() {
        @Override public boolean startDownload(DownloadInfo info) { calls.add("start"); return true; }
        @Override public boolean pauseDownload(DownloadInfo info) { calls.add("pause"); return true; }
        @Override public boolean resumeDownload(DownloadInfo info) { calls.add("resume"); return true; }
        @Override public boolean deleteDownload(DownloadInfo info) { calls.add("delete"); return true; }
        @Override public boolean installApp(DownloadInfo info) { calls.add("install"); return true; }
        @Override public boolean openApp(DownloadInfo info) { calls.add("open"); return true; }
        @Override public void getDownloadStatus(DownloadInfo info, DownloadStatusGetter getter) { getter.onGetStatus(new DownloadStatus(0)); }
        @Override public void registerDownloadStatusChangeListener(DownloadInfo info, DownloadStatusChangeListener l) { statusListener = l; }
        @Override public void unregisterDownloadStatusChangeListener(DownloadInfo info) { statusListener = null; }
        @Override public void displayImage(String url, ImageView imageView) { calls.add("icon:" + url); }
        @Override public int getNetWorkType() { return 1; }
        @Override public boolean showCustomDialog(String title, String message, String positiveText,
                DialogInterface.OnClickListener onPositive, String negativeText,
                DialogInterface.OnClickListener onNegative, DialogInterface.OnCancelListener onCancel) {
            calls.add("confirm?");
            if (!hostDialog) {
                return false;
            }
            onPositive.onClick(null, DialogInterface.BUTTON_POSITIVE);
            return true;
        }
    };

    private static void tap(View root, View target) {
        int[] r = new int[2];
        int[] t = new int[2];
        root.getLocationOnScreen(r);
        target.getLocationOnScreen(t);
        float x = t[0] - r[0] + target.getWidth() / 2f;
        float y = t[1] - r[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonFollowsTheStatusAndCancelDeletesAfterConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadInfo info = new DownloadInfo();
        info.setAppName("Game");
        info.setAppIconUrl("http://127.0.0.1/icon.png");
        DownloadCardDialog dialog = new DownloadCardDialog(activity);
        dialog.setDownloadInfo(info);
        dialog.setDownloadHandler(handler);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        View root = (View) dialog.getContentView().getParent();
        View button = dialog.getContentView().getDownloadButton();
        assertEquals("立即下载", dialog.getContentView().getDownloadButton().getText().toString());

        tap(root, button);
        statusListener.onStatusChange(info, new DownloadStatus(2, 40));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getContentView().getDownloadButton().getText().toString().startsWith("继续下载"));
        tap(root, button);
        tap(root, dialog.getContentView().getPauseAndCancelView().getCancelTextView());
        assertEquals(Arrays.asList("icon:http://127.0.0.1/icon.png", "start", "resume", "confirm?", "delete"), calls);
        assertEquals(0, dialog.getDownloadStatus().getStatus());

        // the SDK's own host shows no dialog (false): the card asks on its own
        hostDialog = false;
        statusListener.onStatusChange(info, new DownloadStatus(2, 40));
        shadowOf(Looper.getMainLooper()).idle();
        tap(root, dialog.getContentView().getPauseAndCancelView().getCancelTextView());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm != null && confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("confirm?", "delete"), calls.subList(5, calls.size()));
        assertEquals(0, dialog.getDownloadStatus().getStatus());
        dialog.dismiss();
    }

    @Test
    public void downloadingShowsThePauseLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadInfo info = new DownloadInfo();
        info.setAppName("Game");
        DownloadCardDialog dialog = new DownloadCardDialog(activity);
        dialog.setDownloadInfo(info);
        dialog.setDownloadHandler(handler);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        View root = (View) dialog.getContentView().getParent();

        // the download runs: the row offers pause, and a tap on it pauses the download
        statusListener.onStatusChange(info, new DownloadStatus(1, 40));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dialog.getContentView().getPauseAndCancelView().getVisibility());
        tap(root, dialog.getContentView().getPauseAndCancelView().getPauseTextView());
        assertEquals(Arrays.asList("pause"), calls.subList(calls.size() - 1, calls.size()));
        dialog.dismiss();
    }
}
