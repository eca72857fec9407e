/*
 * Builds an ad object of type T in two phases: a background executor initializes the manager and
 * fetches a plugin factory for adType, then the main thread creates the object through
 * createAdObject and passes it to onAdObjectReady. Each failure path reports a numeric code
 * through notifyNoAD instead.
 */
package com.qq.e.tg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.RealtimeOrderLoader;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdErrorConvertor;
import com.qq.e.comm.util.GDTLogger;

public abstract class AbstractAD<T> {

  public interface BasicADListener {
    void onNoAD(AdError error);
  }

  /**
   * Volatile because these flags are written on the caller's thread or the main thread and may be
   * read through the getters from any thread.
   */
  private volatile boolean initialized = false;
  private volatile boolean loading = false;
  private T adObject;
  /**
   * Read on the background thread to choose the plugin factory, so it must be set before initAD is
   * called.
   */
  public String adType;

  public final T getAdObject() {
    return adObject;
  }

  public final boolean isInitialized() {
    return initialized;
  }

  public final boolean isLoading() {
    return loading;
  }

  public abstract T createAdObject(Context context, POFactory poFactory,
      String appId, String placementID);

  public abstract void onAdObjectReady(T adObject);

  public final void initAD(final Context context, final String appId,
      final String placementID, final BasicADListener adListener) {
    // Runs on the caller's thread; on failure nothing is scheduled and loading stays false.
    if (!RealtimeOrderLoader.checkManifest(context)) {
      GDTLogger
          .e("Required Activity/Service/Permission not declared in AndroidManifest.xml");
      notifyNoAD(adListener, 4002);
      return;
    }
    loading = true;
    // 在后台线程获取插件工厂，再回到主线程创建广告对象
    GDTADManager.INIT_EXECUTOR.execute(new Runnable() {

      @Override
      public void run() {

        if (GDTADManager.getInstance().initWith(context, appId)) {
          try {
            final POFactory poFactory = GDTADManager.getInstance()
                .getPM().getPOFactory(adType);
            // Object creation and onAdObjectReady are posted to the main looper, so subclass hooks
            // run on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

              @Override
              public void run() {
                try {
                  if (poFactory == null) {
                    // Set on failure as well as success, so it marks that the attempt finished,
                    // not that an ad object exists.
                    initialized = true;
                    notifyNoAD(adListener, 200102);
                    return;
                  }
                  adObject = createAdObject(context, poFactory, appId,
                      placementID);
                  initialized = true;
                  onAdObjectReady(getAdObject());
                } catch (Throwable e) {
                  GDTLogger.e("Exception while init Core", e);
                  initialized = true;
                  notifyNoAD(adListener, 2001);
                }
              }
            });
          } catch (Throwable t) {
            GDTLogger.e("Exception while init plugin", t);
            notifyNoAD(adListener, 200102);
            return;
          }
        } else {
          GDTLogger.e("Fail to init ADManager");
          // Reported from the executor thread, unlike the failures inside the posted runnable,
          // which reach the listener on the main thread.
          notifyNoAD(adListener, 200101);
        }
      }
    });
  }

  /**
   * With a null listener the failure is only logged.
   */
  public void notifyNoAD(BasicADListener adListener, int code) {
    if (adListener != null) {
      adListener.onNoAD(AdErrorConvertor.formatErrorCode(code));
    }
  }
}
