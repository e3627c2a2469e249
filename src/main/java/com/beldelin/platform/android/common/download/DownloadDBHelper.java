/*
 * Keeps one SQLite row per download URL so a download's sizes and app details persist beyond the
 * process. getInstance shares a single helper built on the application context, and every accessor
 * is synchronized on it, so calls from different threads do not interleave. saveInfo writes a
 * whole row, replacing any row with the same URL, while updataInfos moves only the progress
 * columns of a row that already exists.
 */
package com.beldelin.platform.android.common.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * 下载任务信息的数据库，按下载地址保存
 */
public class DownloadDBHelper extends SQLiteOpenHelper {
	private static final String TABLE = "download_info";
	private static DownloadDBHelper instance;

	private DownloadDBHelper(Context context) {
		super(context, "beldelin_download.db", null, 1);
	}

	public static synchronized DownloadDBHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is used, so the shared helper does not hold on to whichever
			// activity asked first.
			instance = new DownloadDBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// url is the primary key, which is what lets saveInfo's CONFLICT_REPLACE overwrite the
		// earlier row for the same URL.
		db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, app_name TEXT, package_name TEXT, version_code TEXT,"
				+ " version_name TEXT, total_size INTEGER, complete_size INTEGER, last_modified INTEGER, user_id TEXT, is_send INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized DownloadInfo getInfo(String url) {
		Cursor c = getReadableDatabase().rawQuery("SELECT app_name, package_name, version_code, version_name, total_size,"
				+ " complete_size, last_modified, user_id, is_send FROM " + TABLE + " WHERE url = ?", new String[]{url});
		try {
			// A URL with no row yields null, not an empty info.
			if (!c.moveToFirst()) {
				return null;
			}
			// Column indexes follow the SELECT order above; the url itself comes from the
			// argument.
			return new DownloadInfo(c.getString(0), c.getString(1), c.getString(2), c.getString(3), url, c.getLong(4),
					c.getLong(5), c.getLong(6), c.getString(7), c.getInt(8));
		} finally {
			c.close();
		}
	}

	public synchronized void saveInfo(DownloadInfo info) {
		ContentValues values = new ContentValues();
		values.put("url", info.getDownloadUrl());
		values.put("app_name", info.getAppName());
		values.put("package_name", info.getPackageName());
		values.put("version_code", info.getVersionCode());
		values.put("version_name", info.getVersionName());
		values.put("total_size", info.getTotalSize());
		values.put("complete_size", info.getCompeleteSize());
		values.put("last_modified", info.getLastModified());
		values.put("user_id", info.getUserId());
		values.put("is_send", info.getIsSend());
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized void delete(String url) {
		getWritableDatabase().delete(TABLE, "url = ?", new String[]{url});
	}

	public synchronized void updataInfos(long compeleteSize, long lastModified, String url) {
		ContentValues values = new ContentValues();
		values.put("complete_size", compeleteSize);
		values.put("last_modified", lastModified);
		// If no row exists for the URL, nothing is updated and no row is created, so saveInfo must
		// have run first.
		getWritableDatabase().update(TABLE, values, "url = ?", new String[]{url});
	}
}
