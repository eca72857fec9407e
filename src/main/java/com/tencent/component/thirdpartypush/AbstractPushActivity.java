/*
 * Abstract Activity base for push-related screens that adds no behavior yet: onCreate only
 * forwards to the platform implementation.
 */
package com.tencent.component.thirdpartypush;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract class AbstractPushActivity extends Activity {

    private static final String TAG = "AbstractPushActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
