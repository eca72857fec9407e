/*
 * Stores DNS results in SQLite, in a single dnsCache table keyed by host. The result column holds
 * DnsResultCodec's encoding of the DnsResult. insert, queryAll, deleteHosts and clearAll each hold
 * the shared static lock and reach the database through openDatabase, which opens the writable
 * database lazily and reopens it after clearAll has closed it. Writes run inside a transaction
 * that is ended in finally, so a write that throws before being marked successful is rolled back.
 * Errors are logged and swallowed, never thrown to callers.
 */
package com.qq.e.comm.net.dns.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.qq.e.comm.DnsResultCodec;
import com.qq.e.comm.net.dns.config.DnsResult;
import com.qq.e.comm.util.ArrayUtilStub;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CacheDbHelper extends SQLiteOpenHelper {

    /**
     * Static, so every instance of the helper serializes its reads and writes on the same monitor.
     */
    private static final Object lock = new Object();

    /**
     * Null until the first successful open. It stays null, or keeps a closed handle, if
     * getWritableDatabase throws.
     */
    private SQLiteDatabase database;

    public CacheDbHelper(Context context) {
        // Database version 1. Any change to this number makes onUpgrade drop and recreate the
        // table, losing the cached rows.
        super(context, "AmsDnsResult.db", null, 1);
    }

    /**
     * 获取数据库操作实例
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (database == null || !database.isOpen()) {
            try {
                // On failure the exception is only logged. Callers then call methods on a null or
                // closed handle, and their own catch blocks log that failure.
                database = getWritableDatabase();
            } catch (Throwable e) {
                GDTLogger.e("CacheDbHelper  get db error " + e);
            }
        }
        return database;
    }


    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            // host is the primary key, so there is at most one row per host, and insert's replace
            // policy relies on that.
            sqLiteDatabase.execSQL("CREATE TABLE dnsCache (host TEXT PRIMARY KEY,result TEXT)");
        } catch (Throwable e) {
            GDTLogger.e("CacheDbHelper create db fail " + e);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            try {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS dnsCache");
                onCreate(sqLiteDatabase);
            } catch (Exception e) {
                GDTLogger.e("CacheDbHelper upgrade db fail " + e);
            }
        }
    }


    public final void insert(DnsResult dnsResult) {

        synchronized (lock) {
            if (dnsResult == null) {
                GDTLogger.i("CacheDbHelper insert fail, dnsResult is null");
                return;
            }
            GDTLogger.i("CacheDbHelper insert begin: " + dnsResult.toString());
            SQLiteDatabase sqLiteDatabase = null;
            try {
                sqLiteDatabase = openDatabase();
                // If openDatabase returned null, this throws before sqLiteDatabase is assigned, so
                // the finally block skips endTransaction.
                sqLiteDatabase.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("host", dnsResult.host);
                values.put("result", DnsResultCodec.encode(dnsResult));
                // CONFLICT_REPLACE overwrites any existing row for the same host instead of
                // failing on the primary key.
                sqLiteDatabase.insertWithOnConflict("dnsCache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                // Without this mark, endTransaction in finally rolls the insert back.
                sqLiteDatabase.setTransactionSuccessful();

            } catch (Throwable t) {
                GDTLogger.i("CacheDbHelper insert fail exception" + t);

            } finally {
                if (sqLiteDatabase != null) {
                    try {
                        sqLiteDatabase.endTransaction();
                    } catch (Throwable t) {
                        GDTLogger.i("CacheDbHelper insert fail, end transaction error" + t);
                    }
                }
            }
        }
    }

    public final List<DnsResult> queryAll() {
        synchronized (lock) {
            List<DnsResult> results = new ArrayList<DnsResult>();
            Cursor cursor = null;
            try {
                cursor = openDatabase().query("dnsCache", null, null, null, null, null, null);
                // An empty table, or a null cursor, leaves the returned list empty rather than
                // null.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        String host = cursor.getString(cursor.getColumnIndex("host"));
                        DnsResult dnsResult = DnsResultCodec.decode(cursor.getBlob(cursor.getColumnIndex("result")));
                        if (dnsResult != null) {
                            // host is transient in DnsResult and so absent from the encoded value,
                            // so it is restored from the row's key.
                            dnsResult.host = host;
                            GDTLogger.d("CacheDbHelper queryAll " + dnsResult.toString());
                        }
                        // Rows that fail to decode are added as null entries, so callers must skip
                        // nulls.
                        results.add(dnsResult);
                    } while (cursor.moveToNext());
                }
            } catch (Throwable t) {
                GDTLogger.e("CacheDbHelper read from db fail " + t);
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        GDTLogger.e("CacheDbHelper close cursor error " + e);
                    }
                }
            }
            return results;
        }
    }


    public final void deleteHost(String host) {
        deleteHosts(new String[]{host});
    }

    public final void deleteHosts(String[] hosts) {
        // Null or empty input returns before taking the lock or opening the database.
        if (ArrayUtilStub.isNullOrEmpty(hosts)) {
            GDTLogger.i("CacheDbHelper delete fail,hosts is empty ");
            return;
        }
        GDTLogger.i("CacheDbHelper delete begin: " + hosts);
        synchronized (lock) {
            SQLiteDatabase sqLiteDatabase = null;
            try {
                sqLiteDatabase = openDatabase();
                sqLiteDatabase.beginTransaction();
                // Builds one placeholder per host and binds the hosts as arguments. Three hosts
                // give "host IN (?,?,?)".
                sqLiteDatabase.delete(
                        "dnsCache",
                        "host IN (" +
                                TextUtils.join(",", Collections.nCopies(hosts.length, "?")) + ")",
                        hosts);
                sqLiteDatabase.setTransactionSuccessful();
            } catch (Throwable t) {
                GDTLogger.e("CacheDbHelper delete by hostname fail" + t);
            } finally {
                if (sqLiteDatabase != null) {
                    try {
                        sqLiteDatabase.endTransaction();
                    } catch (Throwable t) {
                        GDTLogger.e("CacheDbHelper db end transaction error " + t);
                    }
                }
            }
        }
    }

    public final void clearAll() {
        synchronized (lock) {
            SQLiteDatabase sqLiteDatabase = null;
            try {
                sqLiteDatabase = openDatabase();
                sqLiteDatabase.beginTransaction();
                sqLiteDatabase.delete("dnsCache", null, null);
                sqLiteDatabase.setTransactionSuccessful();
            } catch (Throwable t) {
                GDTLogger.e("CacheDbHelper clear cache fail" + t);
            } finally {
                if (sqLiteDatabase != null) {
                    try {
                        sqLiteDatabase.endTransaction();
                        // Closes the database after the wipe. The next openDatabase sees isOpen()
                        // false and reopens it.
                        sqLiteDatabase.close();
                    } catch (Throwable t) {
                        GDTLogger.e("CacheDbHelper db end transaction error " + t);
                    }
                }
            }
        }
    }

}
