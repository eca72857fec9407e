package com.lordaren.fireeye.crash.comm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordaren.fireeye.crash.comm.utils.ELog;

import java.util.ArrayList;
import java.util.List;

/**
 * The crash database: table t_cr (crash records, see CrashHandlerHelper) and t_lr (local crash
 * marks). Every call answers null, -1 or 0 instead of throwing.
 */
public class DbManager {
    public static final String TABLE_CRASH = "t_cr";
    public static final String TABLE_LOCAL_RECORD = "t_lr";
    private static final String DB_NAME = "fireeye_crash.db";
    private static final int DB_VERSION = 1;

    private static DbManager instance;
    private final Helper helper;
    private final Context context;

    /**
     * Told when an asynchronous database call is done.
     */
    public interface DbListener {
        void onDone(long result);
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CRASH
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _tm INTEGER, _s1 TEXT, _up INTEGER, _me INTEGER, _uc INTEGER, _dt BLOB)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LOCAL_RECORD
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _tp INTEGER, _pc TEXT, _th TEXT, _tm INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CRASH);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCAL_RECORD);
            onCreate(db);
        }
    }

    private DbManager(Context context) {
        this.context = context;
        helper = new Helper(context);
    }

    /**
     * One database per application: another application (a new process image, as in tests)
     * opens its own.
     */
    public static synchronized DbManager init(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DbManager(app);
        }
        return instance;
    }

    /**
     * The database of the running application (the one FireEye was built with, else the context
     * the crash module was given, see Utils.getApplicationContext); null before either is known.
     */
    public static synchronized DbManager getInstance() {
        Context app = com.lordaren.fireeye.lib.base.Global.app != null
                ? com.lordaren.fireeye.lib.base.Global.app : com.lordaren.fireeye.crash.comm.utils.Utils.appContext;
        if (app != null) {
            init(app);
        }
        return instance;
    }

    private SQLiteDatabase db() {
        try {
            return helper.getWritableDatabase();
        } catch (Throwable t) {
            ELog.error(t);
            return null;
        }
    }

    /**
     * The cursor over the rows (null columns: all), newest last; null on failure.
     */
    public synchronized Cursor query(String table, String[] columns, String where, String[] whereArgs, DbListener listener, boolean sync) {
        SQLiteDatabase db = db();
        if (db == null) {
            return null;
        }
        try {
            return db.query(table, columns, where, whereArgs, null, null, null);
        } catch (Throwable t) {
            ELog.warn(t);
            return null;
        }
    }

    /**
     * Inserts or replaces the row; its row id, or -1.
     */
    public synchronized long replace(String table, ContentValues values, DbListener listener, boolean sync) {
        SQLiteDatabase db = db();
        long ret = -1;
        if (db != null && values != null) {
            try {
                ret = db.replace(table, null, values);
            } catch (Throwable t) {
                ELog.warn(t);
            }
        }
        if (listener != null) {
            listener.onDone(ret);
        }
        return ret;
    }

    /**
     * Deletes the matching rows; how many, or -1.
     */
    public synchronized int delete(String table, String where, String[] whereArgs, DbListener listener, boolean sync) {
        SQLiteDatabase db = db();
        int ret = -1;
        if (db != null) {
            try {
                ret = db.delete(table, where, whereArgs);
            } catch (Throwable t) {
                ELog.warn(t);
            }
        }
        if (listener != null) {
            listener.onDone(ret);
        }
        return ret;
    }

    public boolean saveLocalRecord(LocalRecordBean bean) {
        if (bean == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("_tp", bean.type);
        values.put("_pc", bean.recordProcess);
        values.put("_th", bean.recordThread);
        values.put("_tm", bean.recordTime);
        long id = replace(TABLE_LOCAL_RECORD, values, null, true);
        if (id >= 0) {
            bean.id = id;
        }
        return id >= 0;
    }

    /**
     * The marks of the given type; null when the query fails.
     */
    public List<LocalRecordBean> loadLocalRecord(int type) {
        Cursor cursor = query(TABLE_LOCAL_RECORD, null, "_tp=?", new String[]{String.valueOf(type)}, null, true);
        if (cursor == null) {
            return null;
        }
        List<LocalRecordBean> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                LocalRecordBean bean = new LocalRecordBean();
                bean.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                bean.type = cursor.getInt(cursor.getColumnIndexOrThrow("_tp"));
                bean.recordProcess = cursor.getString(cursor.getColumnIndexOrThrow("_pc"));
                bean.recordThread = cursor.getString(cursor.getColumnIndexOrThrow("_th"));
                bean.recordTime = cursor.getLong(cursor.getColumnIndexOrThrow("_tm"));
                list.add(bean);
            }
        } catch (Throwable t) {
            ELog.warn(t);
        } finally {
            cursor.close();
        }
        return list;
    }

    public int removeLocalRecord(int type) {
        return delete(TABLE_LOCAL_RECORD, "_tp=?", new String[]{String.valueOf(type)}, null, true);
    }

    public int removeLocalRecord(List<LocalRecordBean> beans) {
        int count = 0;
        if (beans != null) {
            for (LocalRecordBean bean : beans) {
                int n = delete(TABLE_LOCAL_RECORD, "_id=?", new String[]{String.valueOf(bean.id)}, null, true);
                if (n > 0) {
                    count += n;
                }
            }
        }
        return count;
    }
}
