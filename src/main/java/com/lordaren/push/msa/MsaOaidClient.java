/*
 * Reads the device OAID from an external MSA service app through a blocking bind. getOaid checks
 * that the package is installed, asks it to start another of its services via startKlService, then
 * binds to its id service. The ServiceConnection callback drops the binder into a one-slot queue,
 * and getOaid polls that queue for up to four seconds, wraps the binder in OaidResult and unbinds.
 */
package com.lordaren.push.msa;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.lordaren.push.oaid.OaidResult;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class MsaOaidClient {

  // Hands the binder from the service callback over to the waiting caller.
  public final LinkedBlockingDeque<IBinder> binderQueue = new LinkedBlockingDeque<>(1);
  public String msaPackage = "com.mdid.msa";
  public Context context;
  public ServiceConnection serviceConnection =
      new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
          try {
            // With capacity one, a binder still queued from an earlier bind makes this wait up to
            // four seconds and then drop the new one; errors are swallowed.
            binderQueue.offer(service, 4, TimeUnit.SECONDS);
          } catch (Throwable t) {
          }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {}
      };

  public MsaOaidClient(Context context) {
    this.context = context;
  }

  /**
   * Starts the service by explicit component in msaPackage, passing pkgName as an extra; any
   * failure to start is ignored.
   */
  public final void startKlService(String pkgName) {
    Intent intent = new Intent();
    intent.setClassName(this.msaPackage, "com.mdid.msa.service.MsaKlService");
    intent.setAction("com.bun.msa.action.start.service");
    intent.putExtra("com.bun.msa.param.pkgname", pkgName);
    try {
      intent.putExtra("com.bun.msa.param.runinset", true);
      this.context.startService(intent);
    } catch (Throwable t) {
    }
  }

  /**
   * Binds to the MSA id service and reads the OAID; returns "" on failure and "SE" when no
   * context is set.
   */
  public String getOaid() {
    String oaid = "";
    if (this.context == null || this.serviceConnection == null) {
      oaid = "SE";
      return oaid;
    }
    try {
      // Throws when the MSA package is not installed.
      this.context.getPackageManager().getPackageInfo(this.msaPackage, 0);
      boolean bindFlag = false;
      String packageName = this.context.getPackageName();
      startKlService(this.msaPackage);
      Intent intent = new Intent();
      intent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
      intent.setAction("com.bun.msa.action.bindto.service");
      intent.putExtra("com.bun.msa.param.pkgname", packageName);
      try {
        // The flag 1 is Context.BIND_AUTO_CREATE, so binding creates the service if it is not
        // running.
        bindFlag = this.context.bindService(intent, serviceConnection, 1);
        if (bindFlag) {
          // poll gives null after four seconds without a callback; since onServiceConnected is
          // delivered on the main thread, getOaid must run off it or the wait always times out.
          OaidResult idResult =
              new OaidResult(binderQueue.poll(4, TimeUnit.SECONDS));
          oaid = idResult.getOAID();
        }
      } catch (Throwable t) {
      } finally {
        // Unbinding only when the bind succeeded keeps bind and unbind paired, even when reading
        // the id throws.
        if (bindFlag) this.context.unbindService(serviceConnection);
      }
    } catch (Throwable th) {
    }
    return oaid;
  }
}
