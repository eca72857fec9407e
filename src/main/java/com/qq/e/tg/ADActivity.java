package com.qq.e.tg;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

/**
 * Host activity of full-screen ad pages. The intent names the page ("gdt_activity_delegate_name");
 * the plugin factory makes the delegate and every lifecycle call is forwarded to it. Without a
 * started SDK or a known page the activity finishes at once.
 */
public class ADActivity extends Activity {
    private ACTD delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String name = getIntent() == null ? null : getIntent().getStringExtra(ACTD.DELEGATE_NAME_KEY);
        try {
            GDTADManager manager = GDTADManager.getInstance();
            if (manager.isInitialized() && name != null) {
                POFactory factory = manager.getPM().getPOFactory(PM.adTypeForDelegate(name));
                delegate = factory == null ? null : factory.getActivityDelegate(name, this);
            }
        } catch (Throwable t) {
            GDTLogger.e("ADActivity: fail to make delegate " + name, t);
            delegate = null;
        }
        if (delegate != null) {
            delegate.onBeforeCreate(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        if (delegate == null) {
            GDTLogger.e("ADActivity: no delegate for " + name);
            finish();
            return;
        }
        delegate.onAfterCreate(savedInstanceState);
    }

    /** The page this activity hosts, or null. */
    public ACTD getDelegate() {
        return delegate;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (delegate != null) {
            delegate.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (delegate != null) {
            delegate.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (delegate != null) {
            delegate.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (delegate != null) {
            delegate.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) {
            delegate.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }
}
