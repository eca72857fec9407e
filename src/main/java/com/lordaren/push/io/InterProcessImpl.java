/*
 * Carries assist requests between this app and other packages, and handles both ends of each
 * exchange. On the sending side, the instance methods check a target package (installed, provider
 * authority, activity component, meta-data version) and reach it by a content-provider insert,
 * startInstrumentation or an explicit activity launch, all using the same single-letter keys. On
 * the receiving side, the static handle methods turn those keys from ContentValues or a Bundle
 * back into an AssistResultBean and hand it to the requester stored by setRequester, which
 * therefore has to run before any request arrives.
 */
package com.lordaren.push.io;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lordaren.push.assist.AssistPlatform;
import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.matrix.core.bean.AssistConfigBean;
import com.lordaren.push.matrix.core.bean.AssistResultBean;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class InterProcessImpl implements AssistPlatform {
    private static final String TAG = "InterProcessImpl";
    /**
     * Written together with holder.listener in setRequester; handleAssistInsert and
     * handleActivityAssist read it directly, without the lock.
     */
    public static volatile AssistPlatform.AssistRequester<AssistResultBean> listener;
    public static final ListenerHolder holder = new ListenerHolder();
    public Context context;

    public InterProcessImpl(Context context) {
        this.context = context;
    }

    /**
     * Keeps a second reference to the requester, which handleInstrumentationAssist falls back to
     * when the static listener is null.
     */
    public static final class ListenerHolder {
        public volatile AssistPlatform.AssistRequester<AssistResultBean> listener;

        public ListenerHolder() {
        }
    }

    /**
     * Receiving side of callContentProvider. Key a equal to 0 means the caller answers as assistee
     * and also sends e, f and i; any other value means an assister is asking, with c, d and g
     * describing it and j giving its package. The requester's answer is awaited for up to 10
     * seconds and replaces the bean; on timeout or error, the bean built from the values is kept.
     */
    public static Uri handleAssistInsert(Uri uri, ContentValues contentValues) {
        int assistType;
        AssistResultBean bean = new AssistResultBean();
        if (contentValues != null) {
            assistType = getIntValue(contentValues, "a", 0);
            if (assistType == 0) {
                bean.setAssistType(assistType);
                bean.setAssistId(contentValues.getAsString("b"));
                bean.setAssisteeAppid(getIntValue(contentValues, "c", 0));
                bean.setAssisteeDeviceId(contentValues.getAsString("d"));
                bean.setIsAlive(getIntValue(contentValues, "e", 0));
                bean.setAliveTime(getIntValue(contentValues, "f", 0));
                bean.setAssisteeForeBack(getIntValue(contentValues, "g", 0));
                bean.setOriginalAssistType(getIntValue(contentValues, "i", 0));
            } else {
                bean.setAssistType(assistType);
                bean.setAssisterAppid(getIntValue(contentValues, "c", 0));
                bean.setAssistId(contentValues.getAsString("b"));
                bean.setAssisterDeviceId(contentValues.getAsString("d"));
                bean.setAssisterForeBack(getIntValue(contentValues, "g", 0));
                bean.setAssisterPackageName(contentValues.getAsString("j"));
            }
            Future<AssistResultBean> future = listener.requestAssist(bean);
            try {
                AssistResultBean result = future.get(10000, TimeUnit.MILLISECONDS);
                if (result != null) {
                    bean = result;
                }
            } catch (Throwable thr) {
                LogUtil.e(TAG, "notifyAssistedByContentProvider: ", thr);
            }
        } else {
            LogUtil.e(TAG, "notifyAssistedByContentProvider: values cannot be null");
        }
        // The assistee fields go back as query parameters on the caller's own uri, which
        // callContentProvider reads with parseIntParam; an assistee appid of 0 appends nothing and
        // returns the bare uri, e.g. appid 5 gives ?c=5&d=…&e=…&f=…&g=….
        if (uri == null) {
            return null;
        }
        Uri.Builder builder = uri.buildUpon();
        if (0 != bean.getAssisteeAppid()) {
            // String.valueOf turns a null device id into the text "null".
            builder.appendQueryParameter("c", String.valueOf(bean.getAssisteeAppid()))
                    .appendQueryParameter("d", String.valueOf(bean.getAssisteeDeviceId()))
                    .appendQueryParameter("e", String.valueOf(bean.getIsAlive()))
                    .appendQueryParameter("f", String.valueOf(bean.getAliveTime()))
                    .appendQueryParameter("g", String.valueOf(bean.getAssisteeForeBack()));
        }
        return builder.build();
    }

    /**
     * getAsInteger gives null for a missing key or for a value it can't convert, so defValue is
     * used instead.
     */
    private static int getIntValue(ContentValues values, String key, int defValue) {
        Integer value = values.getAsInteger(key);
        return value != null ? value : defValue;
    }

    /**
     * Decodes the extras of an activity started by startActivityAssist; h carries the provider uri
     * for a reply. A null bundle still reaches the requester as an empty bean.
     */
    public static void handleActivityAssist(Bundle bundle) {
        AssistResultBean bean = new AssistResultBean();
        if (bundle == null) {
            LogUtil.e(TAG, "notifyAssistedByActivity: bundle cannot be null");
            listener.requestAssist(bean);
            return;
        }
        LogUtil.i(TAG, "notifyAssistedByActivity: ");
        bean.setAssistType(bundle.getInt("a", 0));
        bean.setAssisterAppid(bundle.getInt("c", 0));
        bean.setAssistId(bundle.getString("b", ""));
        bean.setAssisterDeviceId(bundle.getString("d", ""));
        bean.setAssisterForeBack(bundle.getInt("g", 0));
        bean.setContentProviderCallback(bundle.getString("h", ""));
        bean.setAssisterPackageName(bundle.getString("j", ""));
        listener.requestAssist(bean);
    }

    /**
     * Decodes the same keys as handleActivityAssist for an instrumentation started by
     * startInstrumentation, but picks the requester under the class lock and uses holder's copy
     * when the static field is null.
     */
    public static void handleInstrumentationAssist(Bundle bundle) {
        AssistPlatform.AssistRequester<AssistResultBean> requester;
        AssistResultBean bean = new AssistResultBean();
        synchronized (InterProcessImpl.class) {
            if (listener != null) {
                requester = listener;
            } else {
                requester = holder.listener;
            }
        }
        LogUtil.i(TAG, "notifyAssistedByInstrumentation: " + requester);
        if (bundle == null) {
            LogUtil.e(TAG, "notifyAssistedByInstrumentation: bundle cannot be null");
            requester.requestAssist(bean);
            return;
        }
        bean.setAssistType(bundle.getInt("a", 0));
        bean.setAssisterAppid(bundle.getInt("c", 0));
        bean.setAssistId(bundle.getString("b", ""));
        bean.setAssisterDeviceId(bundle.getString("d", ""));
        bean.setAssisterForeBack(bundle.getInt("g", 0));
        bean.setContentProviderCallback(bundle.getString("h", ""));
        bean.setAssisterPackageName(bundle.getString("j", ""));
        requester.requestAssist(bean);
    }

    @Override
    public boolean isContentProviderReady(AssistConfigBean bean) {
        try {
            PackageManager pm = this.context.getPackageManager();
            String packageName = bean.getPackageName();
            String authority = bean.getContentProviderUri().replace("content://", "");
            ProviderInfo[] providers = pm.getPackageInfo(packageName, 8).providers;
            int length = providers.length;
            for (int i = 0; i < length; i++) {
                String ctpAuthority = providers[i].authority;
                LogUtil.d(TAG, "checkContentProviderExist: authority = " + ctpAuthority);
                if (ctpAuthority != null && ctpAuthority.equals(authority)) {
                    return true;
                }
            }
        } catch (Throwable thr) {
            LogUtil.e(TAG, "checkContentProviderExist: ", thr);
        }
        return false;
    }

    @Override
    public boolean isInstalled(AssistConfigBean bean) {
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(bean.getPackageName(), 0);
            if (packageInfo != null) {
                return true;
            }
            return false;
        } catch (Throwable thr) {
            LogUtil.e(TAG, "checkContentProviderExist: ", thr);
        }
        return false;
    }

    @Override
    public boolean callContentProvider(AssistConfigBean bean, AssistResultBean resultBean, int originalAssistType) {
        if (bean == null || TextUtils.isEmpty(bean.getContentProviderUri())) {
            LogUtil.e(TAG, "assistByContentProvider: uri cannot be null");
            return false;
        }

        Uri uri;
        try {
            uri = Uri.parse(bean.getContentProviderUri());
        } catch (NullPointerException e) {
            LogUtil.e("InterProcessImpl", "assistByContentProvider: parse error", e);
            return false;

        }

        ContentValues contentValues = new ContentValues();
        if (originalAssistType != 0) {
            contentValues.put("a", Integer.valueOf(0));
            contentValues.put("i", Integer.valueOf(originalAssistType));
            contentValues.put("b", bean.getAssistId());
            contentValues.put("c", Integer.valueOf(bean.getMyAppId()));
            contentValues.put("d", bean.getMyDeviceId());
            contentValues.put("e", Integer.valueOf(bean.getIsAlive()));
            contentValues.put("f", Integer.valueOf(bean.getAliveTime()));
            contentValues.put("g", Integer.valueOf(bean.getAssisteeForeBack()));
        } else {
            contentValues.put("a", Integer.valueOf(1));
            contentValues.put("c", Integer.valueOf(bean.getMyAppId()));
            contentValues.put("b", bean.getAssistId());
            contentValues.put("d", bean.getMyDeviceId());
            contentValues.put("g", Integer.valueOf(resultBean.getAssisterForeBack()));
            contentValues.put("j", bean.getMyPackageName());
        }

        boolean success = false;
        try {
            // insert returns whatever uri the target provider builds; null means no answer, and
            // the result stays false.
            Uri received = this.context.getContentResolver().insert(uri, contentValues);
            if (received != null) {
                LogUtil.i(TAG, "assistByContentProvider: received = " + received.toString());
                resultBean.setAssisteeAppid(parseIntParam(received, "c", 0));
                resultBean.setAssisteeDeviceId(received.getQueryParameter("d"));
                resultBean.setIsAlive(parseIntParam(received, "e", 0));
                resultBean.setAliveTime(parseIntParam(received, "f", 0));
                resultBean.setAssisteeForeBack(parseIntParam(received, "g", 0));
                success = true;
            }
        } catch (Throwable thr) {
            LogUtil.e(TAG, "assistByContentProvider: ", thr);
        }
        return success;
    }

    @Override
    public boolean startInstrumentation(AssistConfigBean bean, int fromWhere) {
        if (bean == null || TextUtils.isEmpty(bean.getPackageName()) || TextUtils.isEmpty(bean.getInstrumentationClassName())) {
            LogUtil.e(TAG, "assistByInstrumentation: packageName and instrumentationClassName cannot be null");
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("a", 2);
        bundle.putInt("c", bean.getMyAppId());
        bundle.putString("b", bean.getAssistId());
        bundle.putString("d", bean.getMyDeviceId());
        bundle.putInt("g", fromWhere);
        bundle.putString("h", bean.getContentProviderUriCallback());
        bundle.putString("j", bean.getMyPackageName());
        // This call isn't inside a try, so any exception from startInstrumentation reaches the
        // caller rather than producing false.
        return this.context.startInstrumentation(new ComponentName(bean.getPackageName(), bean.getInstrumentationClassName()), null, bundle);
    }

    @Override
    public boolean startActivityAssist(AssistConfigBean bean, int fromWhere) {
        if (bean == null || TextUtils.isEmpty(bean.getPackageName()) || TextUtils.isEmpty(bean.getActivityClassName())) {
            LogUtil.e(TAG, "assistByActivity: packageName and activityClassName cannot be null");
            return false;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("a", 3);
            bundle.putInt("c", bean.getMyAppId());
            bundle.putString("b", bean.getAssistId());
            bundle.putString("d", bean.getMyDeviceId());
            bundle.putInt("g", fromWhere);
            bundle.putString("h", bean.getContentProviderUriCallback());
            bundle.putString("j", bean.getMyPackageName());
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(bean.getPackageName(), bean.getActivityClassName()));
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the
            // context is not an activity.
            intent.setFlags(268435456);
            intent.putExtras(bundle);
            this.context.startActivity(intent);
            return true;
        } catch (Throwable thr) {
            LogUtil.e(TAG, "assistByActivity: ", thr);
            return false;
        }
    }

    @Override
    public void setRequester(AssistPlatform.AssistRequester requester) {
        // Both references are set under the same class lock that handleInstrumentationAssist reads
        // them under.
        synchronized (InterProcessImpl.class) {
            listener = requester;
            holder.listener = requester;
        }
        LogUtil.i(TAG, "registerInterProcessListener: " + listener);
    }

    /**
     * Reads an integer query parameter; a missing or non-numeric value gives defValue, so c=abc
     * with defValue 0 yields 0.
     */
    public final int parseIntParam(Uri uri, String key, int defValue) {
        String value = uri.getQueryParameter(key);
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    @Override
    public boolean isComponentEnabled(String packageName, String className) {
        boolean existComponent;
        try {
            existComponent = false;
            ActivityInfo[] activities = this.context.getPackageManager().getPackageInfo(packageName, 1).activities;
            int length = activities.length;
            for (int i = 0; i < length; i++) {
                String componentName = activities[i].name;
                if (componentName != null && componentName.equals(className)) {
                    existComponent = true;
                    break;
                }
            }
        } catch (Throwable thr) {
            LogUtil.e(TAG, "queryComponentEnabledState: ", thr);
            existComponent = false;
        }
        LogUtil.d(TAG, "queryComponentEnabledState: packageName = " + packageName + ", className = " + className + ", enable = " + existComponent);
        return existComponent;
    }

    @Override
    public void setComponentEnabled(String className, boolean enable) {
        try {
            PackageManager packageManager = this.context.getPackageManager();
            ComponentName componentName = new ComponentName(this.context, className);
            if (enable) {
                packageManager.setComponentEnabledSetting(componentName, 1, 1);
            } else {
                packageManager.setComponentEnabledSetting(componentName, 2, 1);
            }
            LogUtil.i(TAG, "changeComponentEnabledState: className = " + className + ", enabledState = " + enable);
        } catch (Throwable thr) {
            LogUtil.e(TAG, "changeComponentEnabledState: ", thr);
        }
    }

    @Override
    public int getVersionCode(String packageName) {
        int versionCode = 0;
        try {
            versionCode = this.context.getPackageManager().getApplicationInfo(packageName, 128).metaData.getInt("TMEMatrixVersionCode", 0);
        } catch (Exception e) {
            LogUtil.w(TAG, "querySpecialAppMatrixSDKVersionCode: ", e);
        }
        return versionCode;
    }

    @Override
    public boolean isTagEnabled(int type, String packageName) {
        try {
            Intent intent = new Intent("com.lordaren.push.matrix.MatrixReceiver");
            intent.putExtra("type", type);
            intent.putExtra("package_name", packageName);
            intent.setPackage(this.context.getPackageName());
            this.context.sendBroadcast(intent);
            return true;
        } catch (Throwable thr) {
            LogUtil.e(TAG, "sendAssistedNotificationByBroadcast: ", thr);
            return false;
        }
    }
}
