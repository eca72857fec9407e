/*
 * A template for screens. onCreate attaches the activity to AppHost and finishes at once if the
 * intent only brought an existing task to the front. Otherwise it registers the activity with
 * ActivityTracker, sets the layout from getLayoutId and calls initViews, initData, initExtras and
 * checkPermissions in that fixed order. onDestroy unregisters the activity from the tracker.
 */
package cn.valnodex.demo.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import helper.app.AppHost;
import helper.app.util.activity.ActivityTracker;

import i.n.e.a.a.o.b;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    // 布局资源 id；
    public abstract int getLayoutId();

    // 初始化布局；
    public abstract void initViews();

    // 初始化数据；
    public abstract void initData();

    // 检查权限是否满足;
    public abstract void checkPermissions();

    // 初始化一些不常用的参数；
    public abstract void initExtras();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before the brought-to-front check, so it also sees
        // activities that finish immediately.
        AppHost.attach(this);
        super.onCreate(savedInstanceState);
        final int flags = getIntent().getFlags();
        // On this path no layout is set, no hook runs and the tracker never registers the
        // activity. onDestroy still calls unregister for it.
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            //Activity was brought to front and not created,
            //Thus finishing this will get us to the last viewed activity
            finish();
            return;
        }
         ActivityTracker.getInstance().register(this);

        // Because of this order, initViews can find views in the content, and checkPermissions
        // runs only after data and extras are set up.
        setContentView(getLayoutId());
        initViews();
        initData();
        initExtras();
        checkPermissions();
    }


  @Override
  public void onDestroy() {
    super.onDestroy();
     // Unregistering happens after super.onDestroy has returned.
     ActivityTracker.getInstance().unregister(this);
  }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // One call through b before dispatch and one after it with the real result. The result is
        // returned unchanged.
        b.a().a(this,ev,false,true);
        boolean result = super.dispatchTouchEvent(ev);
        b.a().a(this,ev,result,false);
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        b.a().a(this,newConfig);
    }

}
