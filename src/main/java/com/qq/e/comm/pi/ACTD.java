package com.qq.e.comm.pi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity delegate: the page logic an ADActivity hosts. The activity forwards its lifecycle
 * calls to the delegate that the factory returned for the intent's delegate name.
 */
public interface ACTD {
    String DELEGATE_NAME_KEY = "gdt_activity_delegate_name";

    void onBeforeCreate(Bundle bundle);

    void onAfterCreate(Bundle bundle);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
