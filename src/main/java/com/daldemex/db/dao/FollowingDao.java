/*
 * Stores followed users in the attention_user table and reads them back as Following objects.
 * Every public method is synchronized: it opens the writable database into the shared database
 * field, does its work and closes it again, so calls never overlap on that field and no connection
 * stays open between them. Saving inserts one row per element. Reads copy each cursor row into a
 * new Following. resetTable drops the table and recreates it through the helper's onCreate.
 */
package com.daldemex.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldemex.db.DatabaseHelper;
import com.daldemex.model.Following;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FollowingDao {
	/**
	 * Reassigned by each method, and only valid between the open and closeDatabase within the same
	 * call.
	 */
	private SQLiteDatabase database;
	private DatabaseHelper helper;

	public FollowingDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	private synchronized long insertFollowing(Following following) {
		database = helper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("_id", following.uid);
		contentValues.put("description", following.description);
		contentValues.put("screen_name", following.screenName);
		contentValues.put("photo", following.photo);
		// Returns the new row id, or -1 when the insert fails, e.g. when this uid is already
		// stored as _id.
		long rowId = database.insert("attention_user", null, contentValues);
		closeDatabase();
		return rowId;
	}

	private void closeDatabase() {
		if (database != null && database.isOpen())
			database.close();
	}

	/**
	 * get all attention user.
	 * 
	 * @return the stored users, or null if there are none
	 */
	public final synchronized List getAllFollowings() {
		List list = null;
		database = helper.getWritableDatabase();
		Cursor cursor = database.rawQuery("select * from attention_user", null);
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				list = new ArrayList();
				while (cursor.moveToNext()) {
					Following following = new Following();
					following.uid = cursor.getString(cursor
							.getColumnIndex("_id"));
					following.screenName = cursor.getString(cursor
							.getColumnIndex("screen_name"));
					following.description = cursor.getString(cursor
							.getColumnIndex("description"));
					following.photo = cursor.getString(cursor
							.getColumnIndex("photo"));
					list.add(following);
				}
			}
			cursor.close();
		}
		closeDatabase();
		return list;
	}

	public final synchronized List searchFollowings(String name) {
		// As with getAllFollowings, null is returned when nothing matches, never an empty list.
		List list = null;
		database = helper.getWritableDatabase();
		// The name is wrapped in % so it matches anywhere in screen_name, e.g. "an" matches
		// "Jane". The value is bound as an argument, but a % or _ inside it still acts as a
		// wildcard, and SQLite LIKE ignores case for ASCII letters.
		Cursor cursor = database
				.rawQuery(
						"select * from attention_user where screen_name like ?",
						new String[] { "%" + name + "%" });
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				list = new ArrayList();
				while (cursor.moveToNext()) {
					Following following = new Following();
					following.uid = cursor.getString(cursor
							.getColumnIndex("_id"));
					following.screenName = cursor.getString(cursor
							.getColumnIndex("screen_name"));
					following.description = cursor.getString(cursor
							.getColumnIndex("description"));
					following.photo = cursor.getString(cursor
							.getColumnIndex("photo"));
					list.add(following);
				}
			}
			cursor.close();
		}
		closeDatabase();
		return list;
	}

	/**
	 * save followings.
	 * 
	 * @param list
	 *            followings which need to save
	 */
	public final synchronized void saveFollowings(List list) {
		Following following;
		// The loop's update step calls insertFollowing after each next, so every element is
		// inserted. The -1 from a failed insert is ignored, and a null list throws.
		for (Iterator iterator = list.iterator(); iterator.hasNext(); insertFollowing(following))
			following = (Following) iterator.next();

	}

	public final synchronized void resetTable() {
		database = helper.getWritableDatabase();
		database.execSQL("DROP TABLE IF EXISTS attention_user");
		// Calls the helper's onCreate directly to recreate the empty table on the database that is
		// already open.
		helper.onCreate(database);
		closeDatabase();
	}
}
