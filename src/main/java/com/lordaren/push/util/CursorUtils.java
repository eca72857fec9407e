package com.lordaren.push.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads columns by name (missing columns give "" / 0) and adds columns to tables.
 */
public final class CursorUtils {

    private CursorUtils() {
    }

    public static String getString(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        if (i < 0 || cursor.isNull(i)) {
            return "";
        }
        return cursor.getString(i);
    }

    public static int getInt(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        return i < 0 ? 0 : cursor.getInt(i);
    }

    public static long getLong(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        return i < 0 ? 0L : cursor.getLong(i);
    }

    /** ALTER TABLE ... ADD COLUMN; table and column names come from the code, never from input. */
    public static void addColumn(SQLiteDatabase db, String table, String column, String definition) {
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + definition);
    }
}
