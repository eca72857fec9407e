/*
 * Keeps a SQLite table that maps a song rid and bitrate to a stored file, its ekey and a P2P
 * source id. Inserts and pruning removals are mirrored to a remote service through
 * LocalConnection's AIDL. getDatabase opens the table lazily, and the synchronized queryBestEntry,
 * saveEntry and deleteEntry share that one handle. queryBestEntry prunes rows whose files are gone
 * and returns the first row fitting the requested bitrate, while saveEntry upserts the row for a
 * rid and bitrate. Remote calls go through runWithRetry, which reconnects and tries once more
 * after a failure.
 */
package com.lordaren.push.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.RemoteException;

import com.lordaren.push.app.AppManager;
import com.lordaren.push.playback2.AbstractDownloadDelegate.CacheSource;
import com.lordaren.push.playback2.ConfigStore;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.remote.LocalConnection;
import com.lordaren.push.util.CursorUtils;
import com.lordaren.push.util.FileUtils;
import com.lordaren.push.util.Preconditions;

public class Tp2pCacheManager {
	public static Tp2pCacheManager instance;
	public SQLiteDatabase database;
	public SQLiteOpenHelper openHelper;
	/**
	 * Matches every row for one rid and bitrate, so deletes and updates using it hit all such rows
	 * at once.
	 */
	public final String whereRidBitrate = "rid=? AND bitrate=?";

	/**
	 * The class lock guards the lazy creation so concurrent first calls share one instance.
	 */
	public static Tp2pCacheManager getInstance() {
		synchronized (Tp2pCacheManager.class) {
			if (instance == null) {
				instance = new Tp2pCacheManager();
			}
		}
		return Tp2pCacheManager.instance;
	}

	/**
	 * Opens the database on first use and keeps the handle. A failure is only printed and leaves
	 * database null, so the next call tries again with a new helper, and callers must handle a
	 * null return.
	 */
	public synchronized SQLiteDatabase getDatabase() {
		try{
			if (database == null) {
				openHelper = new SQLiteOpenHelper(AppManager.getApplication(),
						"bodian_tp2p_cache.db", null, 2) {
	
					@Override
					public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
						// Version 1 tables lack p2pAudioSourceId; adding it with an empty default
						// keeps old rows valid under NOT NULL.
						if (oldVersion < 2) {
							CursorUtils.addColumn(db,
									"v3_cachepathmusicfiles",
									"p2pAudioSourceId",
									" TEXT NOT NULL DEFAULT ''");
						}
					}
	
					@Override
					public void onCreate(SQLiteDatabase db) {
						// file is UNIQUE ON CONFLICT REPLACE, so inserting a row whose file
						// another rid or bitrate already holds replaces that row; the rid index
						// serves per-song lookups.
						String sql = "CREATE TABLE IF NOT EXISTS [v3_cachepathmusicfiles] ("
								+ "[id]  INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
								+ "[rid] TEXT NOT NULL,"
								+ "[bitrate] INTEGER NOT NULL, "
								+ "[file] TEXT NOT NULL UNIQUE ON CONFLICT REPLACE,"
								+ "[ekey] TEXT NOT NULL,"
								+ "[p2pAudioSourceId] TEXT NOT NULL DEFAULT '',"
								+ "[cachetime] LONG NOT NULL)";
						// 定义创建索引的SQL语句
						String sqlIndex = "CREATE INDEX IF NOT EXISTS CACHE_BITRATE_TABLE_INDEX ON "
								+ "v3_cachepathmusicfiles" + "(" + "rid" + ")";
						try {
							db.execSQL(sql);
							db.execSQL(sqlIndex);
						} catch (SQLException e) {
						}
						
					}
				};
				database = openHelper.getWritableDatabase();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return database;
	}

	/**
	 * Runs the action once. On any exception it logs, asks LocalConnection to connect, and runs
	 * the action a second time in the connect callback via runRemoteCall; there is no third
	 * attempt.
	 */
	public final void runWithRetry(final ConfigStore.RemoteAction runnable) {
		try {
			runnable.run();
		} catch (Exception e) {
			PushLog.error("Tp2pCacheManager", "LocalConnection err:" + e);
			LocalConnection.getInstance().connect(() -> runRemoteCall(runnable));
		}
	}

	/**
	 * Only RemoteException is caught and logged; any other exception escapes to the caller of the
	 * callback.
	 */
	public static void runRemoteCall(final ConfigStore.RemoteAction runnable) {
		try {
			runnable.run();
		} catch (RemoteException e) {
			PushLog.errorThrowable("Tp2pCacheManager", e);
		}
	}

	public static void insertRemoteEntry(String rid, int bitrate, String path, String p2pAudioSourceId) throws RemoteException {
		LocalConnection.getInstance().getAidl().insertEntry(rid, bitrate, path, p2pAudioSourceId);
	}

	public static void removeRemoteEntry(String rid, int bitrate) throws RemoteException {
		LocalConnection.getInstance().getAidl().removeEntry(rid, bitrate);
	}

	/**
	 * Rows come back in no set order and the first acceptable one wins, so the result is the first
	 * row that passes, not the closest bitrate. A request for 20201 against rows of 22000 and
	 * 20900 skips 22000, which serves only a request for 22000, and returns 20900. The returned
	 * path is the P2P manager's resolved path, not the stored file column.
	 */
	public synchronized CacheEntry queryBestEntry(String rid, int bitrate, boolean isTry) {
		SQLiteDatabase db = getDatabase();
		if (db == null || !db.isOpen()) {
			Preconditions.ensure(false);
			return null;
		}
		Cursor cursor = null;
		CacheEntry validEntry = null;
		try {
			// The pruning deletes below commit only if the scan finishes; on an exception
			// endTransaction rolls them back, though remote removals already sent stay sent.
			db.beginTransaction();
			cursor = db.query("v3_cachepathmusicfiles",
					new String[]{"bitrate", "file", "ekey", "p2pAudioSourceId"},
					"rid=?", new String[]{String.valueOf(rid)}, null, null, null);
			while (cursor.moveToNext()) {
				String path = CursorUtils.getString(cursor, "file");
				String ekey = CursorUtils.getString(cursor, "ekey");
				int cacheBitrate = CursorUtils.getInt(cursor, "bitrate");
				if (!FileUtils.isPathExists(path)) {
					// The delete uses rid and bitrate, so every row with that bitrate for this rid
					// goes with it, locally and remotely.
					db.delete("v3_cachepathmusicfiles", whereRidBitrate, new String[]{String.valueOf(rid), String.valueOf(cacheBitrate)});
					removeEntryAsync(rid, cacheBitrate);
					continue;
				}
				String p2pAudioSourceId = CursorUtils.getString(cursor, "p2pAudioSourceId");
				String p2pPath = P2PDownloadManager.getInstance().getCompletedResourcePath(p2pAudioSourceId);
				// An existing stored file is not enough; the completed P2P resource must exist
				// too.
				if (!FileUtils.isPathExists(p2pPath)) {
					db.delete("v3_cachepathmusicfiles", whereRidBitrate, new String[]{String.valueOf(rid), String.valueOf(cacheBitrate)});
					removeEntryAsync(rid, cacheBitrate);
					continue;
				}
				// 码率22000的缓存只匹配相同码率
				if (cacheBitrate == 22000 && bitrate != cacheBitrate) continue;
				// 请求码率低于20000时不使用高于20000的缓存
				if (isTry && cacheBitrate > 20000 && bitrate < 20000) continue;
				// 够用就行
				if (cacheBitrate < bitrate) continue;
				validEntry = new CacheEntry();
				validEntry.bitrate = cacheBitrate;
				validEntry.path = p2pPath;
				validEntry.ekey = ekey;
				validEntry.isP2p = true;
				validEntry.p2pAudioSourceId = p2pAudioSourceId;
				validEntry.source = CacheSource.LOCAL_TP2P;
				break;

			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Preconditions.checkWithException(false, e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e1) {
				}
			}
			try {
				db.endTransaction();
			} catch (Exception e1) {
			}
		}
		return validEntry;
	}

	/**
	 * 通过远程连接删除一条p2p缓存记录
	 *
	 * @param rid              歌曲rid
	 * @param bitrate          码率
	 */
	public void removeEntryAsync(final String rid, final int bitrate) {
		runWithRetry(() -> removeRemoteEntry(rid, bitrate));
	}

	/**
	 * 通过远程连接插入一条p2p缓存记录
	 * @param rid              歌曲rid
	 * @param bitrate          码率
	 * @param fileName         缓存文件的路径
	 * @param p2pAudioSourceId 标识该缓存文件的id
	 */
	public void insertEntryAsync(final String rid, final int bitrate, final String fileName, final String p2pAudioSourceId) {
		runWithRetry(() -> insertRemoteEntry(rid, bitrate, fileName, p2pAudioSourceId));
	}

	/**
	 * Local delete only: unlike the pruning in queryBestEntry, nothing goes to the remote side.
	 */
	public synchronized void deleteEntry(String rid, int bitrate) {
		SQLiteDatabase db = getDatabase();
		if (db == null || !db.isOpen()) {
			Preconditions.ensure(false);
			return;
		}
		try {
			db.beginTransaction();
			db.delete("v3_cachepathmusicfiles", whereRidBitrate, new String[]{String.valueOf(rid), String.valueOf(bitrate)});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Preconditions.checkWithException(false, e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Upserts the row for rid and bitrate and mirrors each change remotely; a null ekey is stored
	 * as an empty string, and only the first matching row is compared.
	 */
	public synchronized void saveEntry(String rid, int bitrate, String path, String ekey, String p2pAudioSourceId) {
		SQLiteDatabase db = getDatabase();
		if (db == null || !db.isOpen()) {
			Preconditions.ensure(false);
			return;
		}

		Cursor cursor = null;
		try {
			db.beginTransaction();
			cursor = db.query("v3_cachepathmusicfiles", new String[]{"file", "p2pAudioSourceId"}, whereRidBitrate,
					new String[]{String.valueOf(rid), String.valueOf(bitrate)}, null, null, null);

			ContentValues values = new ContentValues();
			values.put("rid", rid);
			values.put("bitrate", bitrate);
			values.put("file", path);
			values.put("ekey", ekey != null ? ekey : "");
			values.put("p2pAudioSourceId", p2pAudioSourceId);
			values.put("cachetime", System.currentTimeMillis());
			// When the existing row already has this file and source id, nothing is written and
			// cachetime keeps its old value.
			if (cursor != null && cursor.moveToNext()) {
				String curFile = CursorUtils.getString(cursor, "file");
				// path must be non-null here since equals runs on it. The old file is deleted
				// before the update, so a later failure rolls back the row but not the deletion.
				if (!path.equals(curFile)) {
					// 文件替换, 删除老文件并更新缓存记录
					FileUtils.deleteRecursively(curFile);
					db.update("v3_cachepathmusicfiles", values, whereRidBitrate, new String[]{String.valueOf(rid),
							String.valueOf(bitrate)});
					insertEntryAsync(rid, bitrate, path, p2pAudioSourceId);
				} else if (!p2pAudioSourceId.equals(CursorUtils.getString(cursor, "p2pAudioSourceId"))) {
					// 文件没有替换, 但是对应的audioId发生了变化
					db.update("v3_cachepathmusicfiles", values, whereRidBitrate, new String[]{String.valueOf(rid),
							String.valueOf(bitrate)});
					insertEntryAsync(rid, bitrate, path, p2pAudioSourceId);
				}
			} else {
				db.insert("v3_cachepathmusicfiles", null, values);
				// 缓存文件为新文件
				insertEntryAsync(rid, bitrate, path, p2pAudioSourceId);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// Any exception, such as a null p2pAudioSourceId reaching equals, lands here, and
			// finally rolls the transaction back; remote inserts already sent are not undone.
			Preconditions.checkWithException(false, e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
			try {
				db.endTransaction();
			} catch (Exception e) {
			}
		}
	}

}
