/*
 * Defines the app's local SQLite schema and hands out one shared helper for it. Four video tables
 * are built from the same column-name constants. Callers get the helper through the lazy getter
 * and then open readable or writable databases from it. onCreate builds every table on first open.
 * onUpgrade drops the four tables and rebuilds them, so their stored rows are lost.
 */
package com.quasarex.hoctienghan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static String TAG = "DatabaseHelper";
	// Database Version
	private static final int DB_VERSION = 1;

	private static final String DB_NAME = "hoctienghan.db";

	public static final String ID = "_id";

	/**
	 * Video identifier column; it is UNIQUE in the subs, notes and playlist tables but not in
	 * history, so repeat inserts fail only in those three.
	 */
	public static final String VIDEO_ID = "iddd";

	public static final String VIDEO_TITLE = "title";

	public static final String VIDEO_THUMBNAIL = "thumbnail";

	public static final String VIDEO_NOTE = "note";

	public static final String VIDEO_DATE = "date";

	public static final String VIDEO_TYPE = "type";

	public static final String TBL_VIDEO = "subs";

	public static final String TBL_TEST = "tbleTest";

	public static final String TBL_VIDEOHISTORY= "tblHis";

	public static final String TBL_VIDEONOTES= "tblNote";
	
	public static final String TBL_PLAYLIST= "playlist";

	/**
	 * Volatile so the double-checked lazy init in getInstance never hands another thread a
	 * half-constructed helper.
	 */
	public static volatile DatabaseHelper mDbHelper;

	/**
	 * Only the first call's context is used; later calls return the existing helper and ignore
	 * their argument.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (mDbHelper == null) {
			synchronized (DatabaseHelper.class) {
				// Checked again inside the lock because another thread may have created the helper
				// while this one waited.
				if (mDbHelper == null)
					mDbHelper = new DatabaseHelper(context);
			}
		}
		return mDbHelper;
	}

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@SuppressWarnings("unused")
	private void DeleteDatabaseHelper(Context context) {
		context.deleteDatabase(DB_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "onCreate");
		String tblVideo = "CREATE TABLE IF NOT EXISTS " + TBL_VIDEO + " (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ VIDEO_ID + " TEXT UNIQUE," + VIDEO_TITLE + " TEXT," + VIDEO_THUMBNAIL + " TEXT, " + VIDEO_TYPE
				+ " TEXT)";
		db.execSQL(tblVideo);

		// No UNIQUE on the video id here, so the same video can be logged many times; date is
		// filled with the insert time when not supplied.
		String tblHistory = "CREATE TABLE IF NOT EXISTS " + TBL_VIDEOHISTORY + " (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ VIDEO_ID + " TEXT," + VIDEO_TITLE + " TEXT," + VIDEO_THUMBNAIL + " TEXT, " + VIDEO_DATE
				+ " DATETIME DEFAULT CURRENT_TIMESTAMP, " + VIDEO_TYPE + " TEXT)";
		db.execSQL(tblHistory);

		String tblNotes = "CREATE TABLE IF NOT EXISTS " + TBL_VIDEONOTES + " (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ VIDEO_ID + " TEXT UNIQUE," + VIDEO_TITLE + " TEXT," + VIDEO_NOTE + " TEXT, " + VIDEO_THUMBNAIL + " TEXT, "+ VIDEO_TYPE
				+ " TEXT)";
		db.execSQL(tblNotes);
		
		String tblPlaylist = "CREATE TABLE IF NOT EXISTS " + TBL_PLAYLIST + " (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ VIDEO_ID + " TEXT UNIQUE," + VIDEO_TITLE + " TEXT," + VIDEO_THUMBNAIL + " TEXT, "+ VIDEO_TYPE
				+ " TEXT)";
		db.execSQL(tblPlaylist);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "onUpgrade");
	    db.execSQL("DROP TABLE IF EXISTS " + TBL_PLAYLIST);
		db.execSQL("DROP TABLE IF EXISTS " + TBL_VIDEO);
		db.execSQL("DROP TABLE IF EXISTS " + TBL_VIDEOHISTORY);		
		db.execSQL("DROP TABLE IF EXISTS " + TBL_VIDEONOTES);				
		// Tables must be dropped before this call, otherwise IF NOT EXISTS would keep the old
		// definitions.
		onCreate(db);

	}
}
