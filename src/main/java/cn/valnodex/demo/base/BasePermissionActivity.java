/*
 * Adds a runtime permission flow on top of BaseActivity. onCreate reads the subclass's list before
 * the base setup runs, because that setup ends in checkPermissions. requestPermissions narrows the
 * list with PermissionHelper and opens PermissionsActivity only if something remains.
 * onActivityResult maps the returned code to one of the three abstract callbacks.
 */
package cn.valnodex.demo.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import cn.valnodex.demo.utils.permission.PermissionsActivity;

import helper.app.util.activity.permission.PermissionHelper;

import i.n.e.a.a.o.b;

import java.util.List;

public abstract class BasePermissionActivity extends BaseActivity {

  /**
   * Set from getPermissions in onCreate, then replaced by whatever filterRequired returns in
   * requestPermissions.
   */
  public List<String> permissions;
  /**
   * Created on the first call to requestPermissions and reused after that. onActivityResult builds
   * its own instance instead.
   */
  public PermissionHelper permissionHelper;

  public abstract void onPermissionGranted();

  public abstract void onPermissionDenied();

  public abstract void onPermissionError();

  public abstract List<String> getPermissions();

  /**
   * Results from this request come back through onActivityResult.
   */
  public final void startPermissionRequest(int requestCode,
      String... permissions) {
    PermissionsActivity
        .start(this, requestCode, permissions);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The request code is not checked, so every result delivered to this activity goes through
    // this switch.
    switch (resultCode) {
      // Result codes 0, 1 and 2 map to granted, denied and error; any other code is ignored. 0 is
      // also the cancel code of a screen the user backed out of, so it counts as granted only when
      // none of the asked permissions is still missing.
      case 0:
        if (new PermissionHelper(this).filterRequired(permissions).isEmpty()) {
          onPermissionGranted();
        }
        break;
      case 1:
        onPermissionDenied();
        break;
      case 2:
        onPermissionError();
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Must come before super.onCreate. BaseActivity.onCreate ends in checkPermissions, which in
    // subclasses such as MainActivity reaches requestPermissions and reads this field; swapped,
    // the field would still be null.
    permissions = getPermissions();
    super.onCreate(savedInstanceState);
  }

  public void requestPermissions() {
    if (permissionHelper == null) {
      permissionHelper = new PermissionHelper(this);
    }
    // If the narrowed list is empty, no screen opens and none of the three callbacks fires.
    permissions = permissionHelper.filterRequired(permissions);
    // The array copy is needed because startPermissionRequest takes varargs. The request code
    // passed is always 110.
    String[] permissionArray = new String[permissions.size()];
    permissions.toArray(permissionArray);
    if (!permissions.isEmpty()) {
      startPermissionRequest(110, permissionArray);
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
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
