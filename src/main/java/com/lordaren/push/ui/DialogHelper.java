/*
 * Builds and shows modal alert dialogs whose buttons appear only when a button has both a label
 * and a listener.
 */
package com.lordaren.push.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.lordaren.push.logging.LogUtils;

public class DialogHelper {
    /**
     * title is not applied here; showAlertDialog sets it. A button is added only with non-empty
     * text and a non-null listener, e.g. confirmTxt "OK" with a null confirmClick gives no
     * positive button.
     */
    public static AlertDialog.Builder buildAlertDialogBuilder(Context context, String title, String cancelTxt, DialogInterface.OnClickListener cancelListener, String confirmTxt, DialogInterface.OnClickListener confirmClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(confirmTxt) && confirmClick != null) {
            builder.setPositiveButton(confirmTxt, confirmClick);
        }
        if (!TextUtils.isEmpty(cancelTxt) && cancelListener != null) {
            builder.setNegativeButton(cancelTxt, cancelListener);
        }
        return builder;
    }

    public static Dialog showAlertDialog(Context context, String title, String msg, String negative, DialogInterface.OnClickListener negativeListener, String positive, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = buildAlertDialogBuilder(context, title, negative, negativeListener, positive, positiveListener);
        builder.setTitle(title).setMessage(msg);
        Dialog dialog = builder.create();
        // With outside touches ignored and the back key swallowed, the dialog closes only through
        // its buttons; if neither was added, the user cannot dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog2, int keyCode, KeyEvent event) {
                // swallow the back key (KEYCODE_BACK = 4)
                return keyCode == 4;
            }
        });
        try {
            dialog.show();
        } catch (Throwable th) {
            // A failure in show is logged, and the dialog is still returned, unshown.
            LogUtils.error("mspl", "showDialog ", th);
        }
        return dialog;
    }
}
