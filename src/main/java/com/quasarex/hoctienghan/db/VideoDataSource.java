/*
 * Reads and writes the playlist, subscription ("subs"), history and note tables through the shared
 * DatabaseHelper. Each table has its own insert, single delete, delete-all, row count and list
 * read; subs, history and notes also return raw cursors. Every read orders by the autoincrement
 * _id descending, so the newest rows come first. Inserts swallow SQLiteConstraintException and
 * report failure as -1, which for the UNIQUE-id tables means a duplicate id. Databases are fetched
 * from the helper on each call and never closed here; only cursors that are read inside a method
 * are closed.
 */
package com.quasarex.hoctienghan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quasarex.hoctienghan.AppApplication;
import com.quasarex.hoctienghan.model.Video;

import java.util.ArrayList;
import java.util.List;

public class VideoDataSource {
	private Object mLock = new Object();
	private static String TAG = "VideoDataSource";
	private Object mLock1 = new Object();

	private DatabaseHelper mDbHelper = null;

	public VideoDataSource(Context context)
	{
		// Every instance gets the same helper singleton, so all of them work against one database.
		mDbHelper = DatabaseHelper.getInstance(AppApplication.getInstance());
	}
	
	public long insertPlaylist (String id, String title,String thumb) {
		// Returns the new row id, or stays -1 when the id is already in the playlist; the type
		// column is left NULL, and errors other than constraint failures still propagate.
		long ret = -1;
		ContentValues initialValues = new ContentValues();
		initialValues.put(DatabaseHelper.VIDEO_ID, id);
		initialValues.put(DatabaseHelper.VIDEO_TITLE,title );
		initialValues.put(DatabaseHelper.VIDEO_THUMBNAIL, thumb);
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		if (db != null) {
			try {
				ret = db.insertOrThrow(DatabaseHelper.TBL_PLAYLIST, null, initialValues);
			} catch (SQLiteConstraintException e) {
			}
		}
		return ret;
		
	}

	public List<Video> getListPlaylist(){
		// Newest first; only id, title and thumbnail are read, so the returned Videos have no
		// type.
		String sqlStr = "SELECT " + DatabaseHelper.VIDEO_ID + ","
				+ DatabaseHelper.VIDEO_TITLE + "," + DatabaseHelper.VIDEO_THUMBNAIL
				 + " FROM " + DatabaseHelper.TBL_PLAYLIST +" ORDER BY "+ DatabaseHelper.ID+" DESC";
		List<Video> videos=null;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor c = null;
		c = db.rawQuery(sqlStr, null);
		videos= new ArrayList<Video>(c.getCount());
		// On an empty table moveToFirst is false, so an empty list is returned, never null.
		if (c.moveToFirst()) {
			do {
				Video video= new Video();
				video.setId(c.getString(0));
				video.setFullName(c.getString(1));
				video.setThumbnail(c.getString(2));
				videos.add(video);
			} while(c.moveToNext());
		}
		c.close();
		return videos;
	}
	
	public void deleteAllPlaylist(){
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		db.delete(DatabaseHelper.TBL_PLAYLIST, null, null);
	}
	
	public void deletePlaylist (String id) {
		Log.e(TAG, "deleteSubs");
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// Matches on the id text; an id that is not present deletes nothing.
		db.delete(DatabaseHelper.TBL_PLAYLIST, " iddd = ?", new String[]{ id });
	}
	
	public long insertSubs (String id, String title,String thumb) {
		// Same as insertPlaylist but for the subscriptions table; a duplicate id gives -1 and the
		// existing row is kept.
		long ret = -1;
		ContentValues initialValues = new ContentValues();
		initialValues.put(DatabaseHelper.VIDEO_ID, id);
		initialValues.put(DatabaseHelper.VIDEO_TITLE,title );
		initialValues.put(DatabaseHelper.VIDEO_THUMBNAIL, thumb);
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		if (db != null) {
			try {
				ret = db.insertOrThrow(DatabaseHelper.TBL_VIDEO, null, initialValues);
			} catch (SQLiteConstraintException e) {
			}
		}
		return ret;
		
	}

	/**
	 * Insert Subs List
	 * @param videoList
	 */
	public void insertSubsList(List<Video> videoList) {
		String id;
		String title;
		String thumb;
		String type;
		// A null or empty list does nothing and never opens the database.
		if(videoList!=null){
			int len = videoList.size();
			if(len!=0){
				SQLiteDatabase db = mDbHelper.getWritableDatabase();
				// Walks the list backwards so the last element gets the smallest _id; for [A, B,
				// C], C is inserted first and gets _id 1, then B gets 2 and A gets 3. Reading back
				// with ORDER BY _id DESC gives A, B, C, the original order.
				for (int i = len - 1; i >= 0; i--) {
					Video video = videoList.get(i);
					ContentValues initialValues = new ContentValues();
					id = video.getId();
					title = video.getFullName();
					thumb = video.getThumbnail();
					// The Video's title goes into the type column and its fullName into the title
					// column; getSubsList reverses this mapping.
					type = video.getTitle();
					initialValues.put(DatabaseHelper.VIDEO_ID, id);
					initialValues.put(DatabaseHelper.VIDEO_TITLE, title);
					initialValues.put(DatabaseHelper.VIDEO_THUMBNAIL, thumb);
					initialValues.put(DatabaseHelper.VIDEO_TYPE, type);
					// A duplicate id is skipped and the loop goes on. There is no transaction, so
					// each row commits on its own.
					try{
						db.insertOrThrow(DatabaseHelper.TBL_VIDEO, null, initialValues);
					}catch(SQLiteConstraintException e){
						
					}
	
				}
			}
		}
	}

	/**
	 * Delete Video Subscriptions by ID
	 * @param id
	 */
	public void deleteSubs (String id) {
		Log.e(TAG, "deleteSubs");
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		db.delete(DatabaseHelper.TBL_VIDEO, " iddd = ?", new String[]{ id });
	}
	
	public void deleteAllSubs () {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		db.delete(DatabaseHelper.TBL_VIDEO, null, null);
	}
	
	/**
	 * Get subscriptions cursor
	 * @return
	 * 
	 */
	public Cursor getSubsListCursor(){
		// Columns come back as id, title, thumbnail, type; the caller owns the cursor and must
		// close it.
		String sqlStr = "SELECT " + DatabaseHelper.VIDEO_ID + ","
				+ DatabaseHelper.VIDEO_TITLE + "," + DatabaseHelper.VIDEO_THUMBNAIL
				+ "," + DatabaseHelper.VIDEO_TYPE + " FROM " + DatabaseHelper.TBL_VIDEO
				+" ORDER BY "+ DatabaseHelper.ID+" DESC";
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor c = null;
		c = db.rawQuery(sqlStr, null);
		return c;
	}
	/**
	 * Get Subscriptions
	 * @return
	 */
	public List<Video> getSubsList(){
		String sqlStr = "SELECT " + DatabaseHelper.VIDEO_ID + ","
				+ DatabaseHelper.VIDEO_TITLE + "," + DatabaseHelper.VIDEO_THUMBNAIL
				+ "," + DatabaseHelper.VIDEO_TYPE + " FROM " + DatabaseHelper.TBL_VIDEO
				 +" ORDER BY "+ DatabaseHelper.ID+" DESC";
		List<Video> videos=null;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor c = null;
		c = db.rawQuery(sqlStr, null);
		videos= new ArrayList<Video>(c.getCount());
		if (c.moveToFirst()) {
			do {
				Video video= new Video();
				video.setId(c.getString(0));
				video.setFullName(c.getString(1));
				video.setThumbnail(c.getString(2));
				// Type column back into the Video title, mirroring insertSubsList.
				video.setTitle(c.getString(3));
				videos.add(video);
			} while(c.moveToNext());
		}
		c.close();
		return videos;
	}
	
	public int countOfRowsPlaylist () {
		// Counts by loading every row and taking the cursor size rather than using COUNT(*); the
		// count methods below work the same way.
		String countQuery = "SELECT  * FROM " + DatabaseHelper.TBL_PLAYLIST;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor c = db.rawQuery(countQuery, null);
		int cnt = c.getCount();
		c.close();
		return cnt;
	}
	
	public int countOfRowsVideo () {
		String countQuery = "SELECT  * FROM " + DatabaseHelper.TBL_VIDEO;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor c = db.rawQuery(countQuery, null);
		int cnt = c.getCount();
		c.close();
		return cnt;
	}
	public int countOfRowsNote () {
		String countQuery = "SELECT  * FROM " + DatabaseHelper.TBL_VIDEONOTES;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor c = db.rawQuery(countQuery, null);
		int cnt = c.getCount();
		c.close();
		return cnt;
	}
	public int countOfRowsHistory () {
		String countQuery = "SELECT  * FROM " + DatabaseHelper.TBL_VIDEOHISTORY;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor c = db.rawQuery(countQuery, null);
		int cnt = c.getCount();
		c.close();
		return cnt;
	}
	/**
	 * Insert Video history 
	 * @param id
	 * @param title
	 * @param thumb
	 * @return
	 */
	public long insertSubsHistory (String id, String title,String thumb) {
		// History ids are not unique, so each call adds a new entry and the date defaults to the
		// insert time; -1 comes back only on another constraint failure.
		long ret = -1;
		ContentValues initialValues = new ContentValues();
		initialValues.put(DatabaseHelper.VIDEO_ID, id);
		initialValues.put(DatabaseHelper.VIDEO_TITLE,title );
		initialValues.put(DatabaseHelper.VIDEO_THUMBNAIL, thumb);
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		if (db != null) {
			try {
				ret = db.insertOrThrow(DatabaseHelper.TBL_VIDEOHISTORY, null, initialValues);
			} catch (SQLiteConstraintException e) {
			}
		}
		return ret;
		
	}
	public long insertSubsHistory (String id, String title,String thumb, String date) {
		long ret = -1;
		ContentValues initialValues = new ContentValues();
		initialValues.put(DatabaseHelper.VIDEO_ID, id);
		initialValues.put(DatabaseHelper.VIDEO_TITLE,title );
		initialValues.put(DatabaseHelper.VIDEO_THUMBNAIL, thumb);
		// This overload stores the given date text instead of the default timestamp;
		// deleteSubsHistoryByDate compares against this exact text.
		initialValues.put(DatabaseHelper.VIDEO_DATE, date);
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		if (db != null) {
			try {
				ret = db.insertOrThrow(DatabaseHelper.TBL_VIDEOHISTORY, null, initialValues);
			} catch (SQLiteConstraintException e) {
			}
		}
		return ret;
		
	}
	/**
	 * Insert Subs History List
	 * @param videoList
	 */
	public void insertSubsListHistory(List<Video> videoList) {
		String title;
		String thumb;
		String type;
		if(videoList!=null){
			int len = videoList.size();
			if(len!=0){
				SQLiteDatabase db = mDbHelper.getWritableDatabase();
				// Same backwards insert as insertSubsList, so reads keep the list's order; no date
				// is set, so each row gets its own insert time.
				for (int i = len - 1; i >= 0; i--) {
					Video video = videoList.get(i);
					ContentValues initialValues = new ContentValues();
					initialValues.put(DatabaseHelper.VIDEO_ID, video.getId());
					title = video.getFullName();
					thumb = video.getThumbnail();
					type = video.getTitle();
					initialValues.put(DatabaseHelper.VIDEO_TITLE, title);
					initialValues.put(DatabaseHelper.VIDEO_THUMBNAIL, thumb);
					initialValues.put(DatabaseHelper.VIDEO_TYPE, type);
					try{
						db.insertOrThrow(DatabaseHelper.TBL_VIDEOHISTORY, null, initialValues);
					}catch(SQLiteConstraintException e){
						
					}
	
				}
			}
		}
	}

	/**
	 * Delete Video History by ID
	 * @param id
	 */
	public void deleteSubsHistory (String id) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// Because history ids repeat, this removes every entry for that video, not just the latest
		// one.
		db.delete(DatabaseHelper.TBL_VIDEOHISTORY, " iddd = ?", new String[]{ id });
	}
	public void deleteSubsHistoryByDate (String date) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// Exact text equality: a value must match the stored date string character for character,
		// so a date-only string matches no row stamped by the default.
		db.delete(DatabaseHelper.TBL_VIDEOHISTORY, "date = ?", new String[]{ date });
	}
	
	public void deleteAllSubsHistory () {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		db.delete(DatabaseHelper.TBL_VIDEOHISTORY, null, null);
	}
	
	/**
	 * Get history cursor
	 * @return
	 * 
	 */
	public Cursor getSubsListCursorHistory(){
		// Columns come back as id, title, thumbnail, date, type; the caller must close the cursor.
		String sqlStr = "SELECT " + DatabaseHelper.VIDEO_ID + ","
				+ DatabaseHelper.VIDEO_TITLE + "," + DatabaseHelper.VIDEO_THUMBNAIL
				+ "," + DatabaseHelper.VIDEO_DATE+ "," + DatabaseHelper.VIDEO_TYPE + " FROM " + DatabaseHelper.TBL_VIDEOHISTORY
				+" ORDER BY "+ DatabaseHelper.ID+" DESC";
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor c = null;
		c = db.rawQuery(sqlStr, null);
		return c;
	}
	/**
	 * Get History
	 * @return
	 */
	public List<Video> getSubsListHistory(){
		String sqlStr = "SELECT " + DatabaseHelper.VIDEO_ID + ","
				+ DatabaseHelper.VIDEO_TITLE + "," + DatabaseHelper.VIDEO_THUMBNAIL
				+ "," + DatabaseHelper.VIDEO_DATE + "," + DatabaseHelper.VIDEO_TYPE + " FROM " + DatabaseHelper.TBL_VIDEOHISTORY
				+" ORDER BY "+ DatabaseHelper.ID+" DESC";
		List<Video> videos=null;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor c = null;
		c = db.rawQuery(sqlStr, null);
		videos= new ArrayList<Video>(c.getCount());
		if (c.moveToFirst()) {
			do {
				Video video= new Video();
				video.setId(c.getString(0));
				video.setFullName(c.getString(1));
				video.setThumbnail(c.getString(2));
				// Date text from column 3 goes into the Video.
				video.setDate(c.getString(3));
				videos.add(video);
			} while(c.moveToNext());
		}
		c.close();
		return videos;
	}
	
	public long insertSubsNote (String id, String title,String thumb,String type, String note) {
		// The notes id is UNIQUE, so a second insert for the same id returns -1 and keeps the old
		// note; updateNote changes an existing one.
		long ret = -1;
		ContentValues initialValues = new ContentValues();
		initialValues.put(DatabaseHelper.VIDEO_ID, id);
		initialValues.put(DatabaseHelper.VIDEO_TITLE,title );
		initialValues.put(DatabaseHelper.VIDEO_THUMBNAIL, thumb);
		initialValues.put(DatabaseHelper.VIDEO_TYPE, type);
		initialValues.put(DatabaseHelper.VIDEO_NOTE , note);
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		if (db != null) {
			try {
				ret = db.insertOrThrow(DatabaseHelper.TBL_VIDEONOTES, null, initialValues);
			} catch (SQLiteConstraintException e) {
			}
		}
		return ret;
		
	}
	
	/**
	 * Delete Video Note by ID
	 * @param id
	 */
	public void deleteSubsNote (String id) {
		Log.e(TAG, "deleteSubs");
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		db.delete(DatabaseHelper.TBL_VIDEONOTES, " iddd = ?", new String[]{ id });
	}
	
	public void deleteAllSubsNote () {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		db.delete(DatabaseHelper.TBL_VIDEONOTES, null, null);
	}
	

	/**
	 * Get notes cursor
	 * @return
	 * 
	 */
	public Cursor getSubsNoteListCursor(){
		// The note text itself is not selected here; getSubsNoteList or getNote supply it.
		String sqlStr = "SELECT " + DatabaseHelper.VIDEO_ID + ","
				+ DatabaseHelper.VIDEO_TITLE + "," + DatabaseHelper.VIDEO_THUMBNAIL
				+ "," + DatabaseHelper.VIDEO_TYPE + " FROM " + DatabaseHelper.TBL_VIDEONOTES
				+" ORDER BY "+ DatabaseHelper.ID+" DESC";
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor c = null;
		c = db.rawQuery(sqlStr, null);
		return c;

	}
	
	/**
	 * Get Notes
	 * @return
	 */
	public List<Video> getSubsNoteList(){
		String sqlStr = "SELECT " + DatabaseHelper.VIDEO_ID + ","
				+ DatabaseHelper.VIDEO_TITLE + "," + DatabaseHelper.VIDEO_THUMBNAIL
				+ "," + DatabaseHelper.VIDEO_TYPE + "," + DatabaseHelper.VIDEO_NOTE + " FROM " + DatabaseHelper.TBL_VIDEONOTES
				 +" ORDER BY "+ DatabaseHelper.ID+" DESC";
		List<Video> videos=null;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor c = null;
		c = db.rawQuery(sqlStr, null);
		videos= new ArrayList<Video>(c.getCount());
		if (c.moveToFirst()) {
			do {
				Video video= new Video();
				video.setId(c.getString(0));
				video.setFullName(c.getString(1));
				video.setThumbnail(c.getString(2));
				video.setTitle(c.getString(3));
				// Note text is column 4, after type.
				video.setNote(c.getString(4));
				videos.add(video);
			} while(c.moveToNext());
		}
		c.close();
		return videos;
	}
	
	public String getNote(String id) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// Stays "" when no row matches; if the row exists with a NULL note, getString returns null
		// instead.
		String note = "";		
		Cursor c = null;
		String query = "SELECT note  FROM  " + DatabaseHelper.TBL_VIDEONOTES + " WHERE iddd = ?";
		// String.valueOf turns a null id into the text "null", so a null id looks up that literal
		// value.
		c = db.rawQuery(query, new String[]{ String.valueOf(id) });
		if (c.moveToFirst()) {
			note = c.getString(0);
		}
		c.close();
		return note;
	}
	/**
	 * Update Note
	 * @param id
	 * @param note
	 */
	public void updateNote(String id, String note) {
		String strFilter;
		ContentValues cv = new ContentValues();
		cv.put(DatabaseHelper.VIDEO_NOTE, note);
			// Only the note column changes; when no row has this id nothing is updated and no row
			// is inserted.
			strFilter = DatabaseHelper.VIDEO_ID + " = ? ";		
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		db.update(DatabaseHelper.TBL_VIDEONOTES, cv, strFilter, new String[] { String.valueOf(id) });
	}
	/**
	 * Check Row Exist
	 * @param id
	 * @return
	 */
	public boolean isRowExist(String id) {
		Cursor c = null;
		// Looks only in the notes table; true when at least one note row has this id, whatever its
		// note value.
		String query = "SELECT note  FROM  "+DatabaseHelper.TBL_VIDEONOTES +" WHERE iddd = ?";
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		c = db.rawQuery(query, new String[]{ String.valueOf(id) });
		boolean exists = c.moveToFirst();
		c.close();
		return exists;
	}
}
