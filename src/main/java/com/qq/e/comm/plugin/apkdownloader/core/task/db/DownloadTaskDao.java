package com.qq.e.comm.plugin.apkdownloader.core.task.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.util.GDTLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The database of APK download tasks: one row per task (id, package, url, state, and the whole
 * task serialized). Ids are handed out by the table on the first insert.
 */
public class DownloadTaskDao {
    private static final String TABLE = "download_task";
    private static volatile DownloadTaskDao instance;

    private final Helper helper;

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "gdt_apk_download.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " pkg TEXT, url TEXT, state INTEGER, data BLOB)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private DownloadTaskDao(Context context) {
        helper = new Helper(context);
    }

    public static DownloadTaskDao getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskDao.class) {
                if (instance == null) {
                    instance = new DownloadTaskDao(GDTADManager.getInstance().getAppContext());
                }
            }
        }
        return instance;
    }

    /** Inserts the task, gives it the new row id and returns that id; -1 when the insert fails. */
    public synchronized int insert(DownloadTask task) {
        if (task == null) {
            return -1;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = values(task);
            long id = db.insert(TABLE, null, values);
            if (id < 0) {
                return -1;
            }
            task.setTaskId((int) id);
            // the stored copy must carry its id too
            ContentValues withId = new ContentValues();
            withId.put("data", serialize(task));
            db.update(TABLE, withId, "id = ?", new String[]{String.valueOf(id)});
            return (int) id;
        } catch (Exception e) {
            GDTLogger.e("DownloadTaskDao insert error", e);
            return -1;
        }
    }

    /** Writes the task's row (inserting it when it has no id yet); returns the rows written. */
    public synchronized int update(DownloadTask task) {
        if (task == null) {
            return 0;
        }
        if (task.getTaskId() <= 0) {
            return insert(task) > 0 ? 1 : 0;
        }
        try {
            return helper.getWritableDatabase().update(TABLE, values(task), "id = ?",
                    new String[]{String.valueOf(task.getTaskId())});
        } catch (Exception e) {
            GDTLogger.e("DownloadTaskDao update error", e);
            return 0;
        }
    }

    /** Returns the rows deleted. */
    public synchronized int delete(DownloadTask task) {
        if (task == null) {
            return 0;
        }
        try {
            return helper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(task.getTaskId())});
        } catch (Exception e) {
            GDTLogger.e("DownloadTaskDao delete error", e);
            return 0;
        }
    }

    public synchronized List<DownloadTask> queryAll() {
        return query(null, null);
    }

    public synchronized DownloadTask queryById(int id) {
        List<DownloadTask> list = query("id = ?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    /** The newest task of the package, or null. */
    public synchronized DownloadTask queryByPackage(String pkgName) {
        if (pkgName == null) {
            return null;
        }
        List<DownloadTask> list = query("pkg = ?", new String[]{pkgName});
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private List<DownloadTask> query(String where, String[] args) {
        List<DownloadTask> list = new ArrayList<DownloadTask>();
        Cursor c = null;
        try {
            c = helper.getReadableDatabase().query(TABLE, new String[]{"id", "data"}, where, args, null, null, "id ASC");
            while (c.moveToNext()) {
                DownloadTask task = deserialize(c.getBlob(1));
                if (task != null) {
                    task.setTaskId(c.getInt(0));
                    list.add(task);
                }
            }
        } catch (Exception e) {
            GDTLogger.e("DownloadTaskDao query error", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    private static ContentValues values(DownloadTask task) throws Exception {
        ContentValues values = new ContentValues();
        values.put("pkg", task.getPackageName());
        values.put("url", task.getTargetUrl());
        values.put("state", task.getState());
        values.put("data", serialize(task));
        return values;
    }

    private static byte[] serialize(DownloadTask task) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(task);
        out.close();
        return bytes.toByteArray();
    }

    private static DownloadTask deserialize(byte[] data) {
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            Object o = in.readObject();
            return o instanceof DownloadTask ? (DownloadTask) o : null;
        } catch (Exception e) {
            GDTLogger.e("DownloadTaskDao read error", e);
            return null;
        }
    }
}
