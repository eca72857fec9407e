package cn.valnodex.demo.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Asks the user for runtime permissions on behalf of a demo screen and finishes with the outcome as
 * its result code: {@link #RESULT_GRANTED} (0), {@link #RESULT_DENIED} (1) or {@link #RESULT_ERROR} (2,
 * nothing to ask).
 */
public class PermissionsActivity extends Activity {
    public static final int RESULT_GRANTED = 0;
    public static final int RESULT_DENIED = 1;
    public static final int RESULT_ERROR = 2;
    public static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 0x70;

    public static void start(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            finishWith(RESULT_ERROR);
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions, REQUEST_CODE);
        } else {
            finishWith(RESULT_GRANTED);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || grantResults.length == 0) {
            finishWith(RESULT_ERROR);
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                finishWith(RESULT_DENIED);
                return;
            }
        }
        finishWith(RESULT_GRANTED);
    }

    private void finishWith(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
