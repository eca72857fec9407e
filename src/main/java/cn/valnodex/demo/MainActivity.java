/*
 * A demo screen that asks for four runtime permissions and has two buttons that start ad requests.
 * BaseActivity.onCreate drives the setup: it sets the layout, calls initViews, initData and
 * initExtras, then calls checkPermissions. checkPermissions passes the list from getPermissions to
 * BasePermissionActivity.requestPermissions. Touch and configuration events go through the same
 * before-and-after wrapper that the base classes use.
 */
package cn.valnodex.demo;

import android.Manifest;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import cn.valnodex.R;
import cn.valnodex.demo.base.BasePermissionActivity;

import helper.app.AppHost;
import helper.app.ad.AdRequests;
import helper.app.ad.AdSdk;

import i.n.e.a.a.o.b;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BasePermissionActivity {

  public FrameLayout rootLayout;

  /**
   * Returns a new list on each call with two storage permissions, phone state and fine location,
   * in that order.
   */
  public static List<String> buildDefaultPermissions() {
    List<String> permissions = new ArrayList<>();
    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    permissions.add(Manifest.permission.READ_PHONE_STATE);
    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
    return permissions;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This runs after super.onCreate has already built the views and requested permissions. It
    // also runs when BaseActivity finished early for a brought-to-front intent, so
    // AppHost.currentActivity points here in both cases.
    AppHost.currentActivity = this;
  }

  @Override
  public void checkPermissions() {
    // Called last from BaseActivity.onCreate. Nothing opens unless some listed permission is still
    // missing.
    requestPermissions();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_test;
  }

  @Override
  public void initViews() {
    // Runs before either button is wired, so the SDK init call always comes before any click.
    AdSdk.init(null);
    rootLayout = findViewById(R.id.root);
    findViewById(R.id.preloadOperationAd).setOnClickListener((v)->{
      // Both buttons use request type 1. This one preloads with an argument of 3000, and the other
      // requests directly.
      AdRequests.forType(1).preload(3000);
      b.a().a(v);

    });

    findViewById(R.id.requestOperationSplashAd).setOnClickListener((v)->{
      AdRequests.forType(1).request();
      b.a().a(v);
    });
  }

  @Override
  public void initExtras() {

  }

  @Override
  public void initData() {

  }

  @Override
  public void onClick(View v) {

  }

  /**
   * The three permission outcome callbacks are left empty, so results from the permission screen
   * change nothing on this screen.
   */
  @Override
  public void onPermissionGranted() {

  }

  @Override
  public void onPermissionDenied() {

  }

  @Override
  public void onPermissionError() {

  }

  @Override
  public List<String> getPermissions() {
    // Read once, in BasePermissionActivity.onCreate, before the base setup runs.
    return buildDefaultPermissions();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Dispatch happens between two calls through b. The last flag is true before dispatch and
    // false after, and only the second call receives the real result. The value returned is the
    // normal dispatch result, unchanged.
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
