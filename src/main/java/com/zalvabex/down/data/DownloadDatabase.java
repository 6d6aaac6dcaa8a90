/*
 * Wraps one SQLite file with three tables. record holds id and url pairs with a timestamp,
 * progress holds one saved byte position per name, task and thread number, and status holds one
 * integer per name and task. open must run before any other method because each one uses db. The
 * data methods are synchronized on this object so that worker threads do not interleave
 * statements.
 */
package com.zalvabex.down.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvabex.down.DownloadThread;

/**
 * 下载记录、分段进度和状态（SQLite）
 */
public class DownloadDatabase {

	private static final String DB_NAME = "down.db";
	/** 分段线程数上限，与 MultiThreadDownloader 一致 */
	private static final int MAX_THREADS = 5;

	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public DownloadDatabase(Context context) {
		helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE record (id TEXT, url TEXT, time INTEGER, PRIMARY KEY (id, url))");
				// The composite primary keys let CONFLICT_REPLACE swap in a new row for the same
				// key, so progress keeps only the latest position per thread.
				db.execSQL("CREATE TABLE progress (name TEXT, task TEXT, thread INTEGER, pos INTEGER, PRIMARY KEY (name, task, thread))");
				db.execSQL("CREATE TABLE status (name TEXT, task TEXT, status INTEGER, PRIMARY KEY (name, task))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	/**
	 * 添加任务记录；记录已存在时不再添加，返回 true
	 */
	public synchronized boolean addRecord(String id, String url) {
		Cursor c = db.rawQuery("SELECT 1 FROM record WHERE id = ? AND url = ?", new String[]{id, url});
		boolean exists;
		try {
			// Checked before inserting, so the insert never collides with the primary key. The
			// returned flag is false when the pair is new and true when it already existed.
			exists = c.moveToFirst();
		} finally {
			c.close();
		}
		if (!exists) {
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("url", url);
			values.put("time", System.currentTimeMillis());
			db.insert("record", null, values);
		}
		return exists;
	}

	public synchronized boolean removeRecord(String id, String url) {
		// True only when a row was actually deleted.
		return db.delete("record", "id = ? AND url = ?", new String[]{id, url}) > 0;
	}

	public synchronized void updateRecord(String id, String url) {
		ContentValues values = new ContentValues();
		values.put("time", System.currentTimeMillis());
		db.update("record", values, "id = ? AND url = ?", new String[]{id, url});
	}

	/**
	 * 各线程已保存的下载位置，按线程编号；没有时为 0
	 */
	public synchronized long[] getProgress(String name, String task) {
		long[] positions = new long[MAX_THREADS];
		Cursor c = db.rawQuery("SELECT thread, pos FROM progress WHERE name = ? AND task = ?", new String[]{name, task});
		try {
			while (c.moveToNext()) {
				int thread = c.getInt(0);
				// Thread numbers outside 0..4 are ignored, and threads with no row keep 0; rows
				// for threads 0 and 2 give [p0, 0, p2, 0, 0].
				if (thread >= 0 && thread < MAX_THREADS) {
					positions[thread] = c.getLong(1);
				}
			}
		} finally {
			c.close();
		}
		return positions;
	}

	/**
	 * 保存任务状态：1 下载中，2 分段全部完成
	 */
	public synchronized boolean setStatus(int status, String name, String task) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("task", task);
		values.put("status", status);
		// insertWithOnConflict returns -1 on failure, so false means nothing was written.
		return db.insertWithOnConflict("status", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}

	/** 任务状态，没有记录时为 0 */
	public synchronized int getStatus(String name, String task) {
		Cursor c = db.rawQuery("SELECT status FROM status WHERE name = ? AND task = ?", new String[]{name, task});
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * 保存一个线程的下载位置
	 */
	public synchronized boolean saveProgress(long pos, String name, String task, int threadId, DownloadThread thread) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("task", task);
		values.put("thread", threadId);
		values.put("pos", pos);
		return db.insertWithOnConflict("progress", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}
}
