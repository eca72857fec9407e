/*
 * Stores ad data strings in a SharedPreferences store named "RewardHippyDkAdCache", keyed by ad
 * key, and reads download progress kept in a second store, "rewardHippylocalStorage". The save,
 * read, remove and clear methods each touch the cache while holding a lock on the same string
 * literal, so those accesses are serialized one at a time. Each catches any Throwable, logs it,
 * and answers false or null instead of throwing. getAdInfoByAdKey unwraps two layers of nested
 * JSON from a cached entry. getActivateAdKeys takes yesterday's list of download-finished keys,
 * then calls filterHadActivatedAd to drop keys whose activation is already recorded.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.util;

import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.SharedPreferencedUtil;
import com.lordaren.push.mc.CollectionUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardAdCacheUtil
{
    /**
     * Empties the whole cache store, not a single key; returns what clearWithSpName reports, or
     * false if it throws.
     */
    public static boolean clearLocalAd()
    {
        try
        {
            // String literals are interned, so every block here that locks on this literal shares
            // one monitor.
            synchronized ("RewardHippyDkAdCache")
            {
                return SharedPreferencedUtil.clearWithSpName("RewardHippyDkAdCache");
            }
        }
        catch (Throwable e)
        {
            GDTLogger.e("RewardAdCacheUtil: [clearLocalAd] error: " + e.getMessage(), e);
        }

        return false;

    }

    /**
     * Edits the caller's list in place and returns nothing; when activation data is missing or
     * unreadable, the list is left unchanged.
     */
    private static void filterHadActivatedAd(List<String> downloadedAdKeys)
    {
        if (CollectionUtil.isEmpty(downloadedAdKeys))
        {
            GDTLogger.i("RewardAdCacheUtil: [filterHadActivatedAd] downloadedAdKeys is empty");
            return;
        }

        final Pair<Boolean, String> spValues = SharedPreferencedUtil.getStringWithSpName("rewardHippylocalStorage", "taskCenterActiveAppFinishedKeys");
        // Filtering runs only when the read reports true in its first element and returns
        // non-empty text.
        if (spValues == null || !spValues.first || TextUtils.isEmpty(spValues.second))
        {
            GDTLogger.i("RewardAdCacheUtil: [filterHadActivatedAd] activatedAdKeys is empty, ignore filter");
            return;
        }

        final JSONArray activatedAdKeysJson = JsonArrayUtil.parseArray(spValues.second);
        if (activatedAdKeysJson == null)
        {
            GDTLogger.i("RewardAdCacheUtil: [filterHadActivatedAd] activatedAdKeysJson is null");
            return;
        }

        for (int idx = 0; idx < activatedAdKeysJson.length(); idx++)
        {
            // Entries that are missing or empty come back as null or "" and are skipped.
            String adKey = JsonArrayUtil.optString(activatedAdKeysJson, idx, null);
            if (TextUtils.isEmpty(adKey))
            {
                continue;
            }

            // an activated key maps to the download key of the same ad
            adKey = adKey.replaceFirst("active_app", "download_app");
            GDTLogger.d("RewardAdCacheUtil: [filterHadActivatedAd] filter adKey = " + adKey);
            // List.remove drops only the first equal entry, so a key that appears twice in the
            // downloaded list keeps one copy per matching activated key.
            downloadedAdKeys.remove(adKey);
        }
    }

    /**
     * Returns the raw cached string for the key, or null when the read fails, is false, or is
     * empty; only the read itself is inside the lock.
     */
    public static String getAdFromLocal(String dkAdKey)
    {
        try
        {
            Pair<Boolean, String> getLocalAdDataPair = null;
            synchronized ("RewardHippyDkAdCache")
            {
                getLocalAdDataPair = SharedPreferencedUtil.getStringWithSpName("RewardHippyDkAdCache", dkAdKey);
            }

            if (getLocalAdDataPair == null || !getLocalAdDataPair.first || TextUtils.isEmpty(getLocalAdDataPair.second))
            {
                GDTLogger.e("RewardAdCacheUtil: [getAdFromLocal] fail to get ad from sp" + dkAdKey);
                return null;
            }

            return getLocalAdDataPair.second;
        }
        catch (Throwable e)
        {
            GDTLogger.e("RewardAdCacheUtil: [getAdFromLocal] error: " + e.getMessage(), e);
        }

        return null;
    }

    /**
     * Builds the date key for the day before today, in the default time zone and locale; returns
     * null only if formatting throws.
     */
    private static String getYesterdayDate()
    {
        try
        {
            Calendar calendar = Calendar.getInstance();
            // Adding -1 to DAY_OF_MONTH rolls back across month and year boundaries, so the first
            // of a month gives the last day of the previous month.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            // Month and day are not zero-padded, so stored keys must use the same unpadded form or
            // the lookup finds nothing.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
            return sdf.format(calendar.getTime());
        }
        catch (Throwable e)
        {

        }
        return null;
    }

    public static boolean removeAdFromLocal(String adKey)
    {
        try
        {
            // An empty key is rejected before the lock is taken, so nothing is removed and false
            // is returned.
            if (TextUtils.isEmpty(adKey))
            {
                GDTLogger.e("RewardAdCacheUtil: [removeAdFromLocal] adKey is empty");
                return false;
            }

            synchronized ("RewardHippyDkAdCache")
            {
                return SharedPreferencedUtil.removeWithSpName("RewardHippyDkAdCache", adKey);
            }
        }
        catch (Throwable e)
        {
            GDTLogger.e("RewardAdCacheUtil: [removeAdFromLocal] error: " + e.getMessage(), e);
        }

        return false;
    }

    public static boolean saveAdToLocal(String adkKey, String dkAdInfoString)
    {
        try
        {
            // Both the key and the value must be non-empty; otherwise nothing is written and false
            // is returned.
            if (TextUtils.isEmpty(adkKey))
            {
                GDTLogger.e("RewardAdCacheUtil: [saveAdToLocal] adkKey is empty");
                return false;
            }

            if (TextUtils.isEmpty(dkAdInfoString))
            {
                GDTLogger.e("RewardAdCacheUtil: [saveAdToLocal] dkAdInfoString is empty");
                return false;
            }

            synchronized ("RewardHippyDkAdCache")
            {
                return SharedPreferencedUtil.putStringWithSpName("RewardHippyDkAdCache", adkKey, dkAdInfoString);
            }
        }
        catch (Throwable e)
        {
            GDTLogger.e("RewardAdCacheUtil: [saveAdToLocal] error: " + e.getMessage(), e);
        }

        return false;
    }

    /**
     * Reads the cached entry as a JSON object, parses its "extendInfo" field as a second JSON
     * object, and returns that object's "adInfo" string. Returns null when any layer is missing or
     * empty, or when parsing throws.
     */
    public static String getAdInfoByAdKey(String adKey)
    {
        try
        {
            Pair<Boolean, String> getLocalAdDataPair = null;
            synchronized ("RewardHippyDkAdCache")
            {
                getLocalAdDataPair = SharedPreferencedUtil.getStringWithSpName("RewardHippyDkAdCache", adKey);
            }

            if (getLocalAdDataPair == null || !getLocalAdDataPair.first || TextUtils.isEmpty(getLocalAdDataPair.second))
            {
                GDTLogger.e("RewardAdCacheUtil: [getAdInfoByAdKey] fail to getAdInfoByAdKey from sp" + adKey);
                return null;
            }

            final JSONObject dkAdInfoJson = JsonUtil.parseObject(getLocalAdDataPair.second);

            String extendInfo = JsonUtil.optString(dkAdInfoJson, "extendInfo");
            if (TextUtils.isEmpty(extendInfo))
            {
                GDTLogger.e("RewardAdCacheUtil: [getAdInfoByAdKey] extendInfo from dkAdInfoJson is empty, adKey = " + adKey);
                return null;
            }

            // extendInfo holds JSON text rather than a nested object, so it has to be parsed a
            // second time.
            final JSONObject extendJson = JsonUtil.parseObject(extendInfo);

            String adInfo = JsonUtil.optString(extendJson, "adInfo");
            if (TextUtils.isEmpty(adInfo))
            {
                GDTLogger.e("RewardAdCacheUtil: [getAdInfoByAdKey] adInfo from dkAdInfoJson is empty, adKey = " + adKey);
                return null;
            }

            return adInfo;
        }
        catch (Throwable e)
        {
            GDTLogger.e("RewardAdCacheUtil: [getAdInfoByAdKey] error: " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Returns yesterday's download-finished keys, minus those already activated. Every missing or
     * unreadable stage gives null rather than an empty list; a list, possibly empty after
     * filtering, is returned only once yesterday's array parses. Example: yesterday maps to
     * ["download_app_a","download_app_b"] and the activated list is ["active_app_a"], so the
     * result is ["download_app_b"].
     */
    public static List<String> getActivateAdKeys()
    {
        try
        {
            final String yesterdayDate = getYesterdayDate();
            if (TextUtils.isEmpty(yesterdayDate))
            {
                GDTLogger.e("RewardAdCacheUtil: [getActivateAdKeys] yesterdayDate is empty");
                return null;
            }

            final Pair<Boolean, String> spValues = SharedPreferencedUtil.getStringWithSpName("rewardHippylocalStorage", "taskCenterDownloadAppFinishedKeys");
            if (spValues == null || !spValues.first || TextUtils.isEmpty(spValues.second))
            {
                GDTLogger.e("RewardAdCacheUtil: [getActivateAdKeys] fail to getActivateAdKeys from sp");
                return null;
            }

            // downloaded ad keys are stored per date
            final JSONObject totalActivatedAdKeysJson = JsonUtil.parseObject(spValues.second);
            // The lookup key is the unpadded date string from getYesterdayDate; the value is JSON
            // array text that is parsed below.
            final String yestDownloadedAdKeys = JsonUtil.optString(totalActivatedAdKeysJson, yesterdayDate);
            if (TextUtils.isEmpty(yestDownloadedAdKeys))
            {
                GDTLogger.i("RewardAdCacheUtil: [getActivateAdKeys] yestDownloadedAdKeys is empty");
                return null;
            }

            final JSONArray yestDownloadedAdKeysJson = JsonArrayUtil.parseArray(yestDownloadedAdKeys);
            if (yestDownloadedAdKeysJson == null)
            {
                GDTLogger.i("RewardAdCacheUtil: [getActivateAdKeys] yestDownloadedAdKeysJson is null");
                return null;
            }

            List<String> downloadedAdKeys = new ArrayList<>();
            for (int idx = 0; idx < yestDownloadedAdKeysJson.length(); idx++)
            {
                String adKey = JsonArrayUtil.optString(yestDownloadedAdKeysJson, idx, null);
                if (TextUtils.isEmpty(adKey))
                {
                    continue;
                }

                downloadedAdKeys.add(adKey);
            }

            // Filtering comes after the list is built because it removes entries from that same
            // list.
            filterHadActivatedAd(downloadedAdKeys);

            return downloadedAdKeys;
        }
        catch (Throwable e)
        {
            GDTLogger.e("RewardAdCacheUtil: [getActivateAdKeys] error: " + e.getMessage(), e);
        }
        return null;
    }
}
