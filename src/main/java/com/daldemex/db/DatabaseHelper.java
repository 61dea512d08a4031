/*
 * Opens the local SQLite database at version 1 and creates the single attention_user table that
 * FollowingDao reads and writes.
 */
package com.daldemex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context) {
		super(context, "my.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase sqLiteDatabase) {
		// _id is a text primary key, so inserting a uid that is already stored fails. The photo
		// column has no declared type.
		sqLiteDatabase
				.execSQL("create table if not exists attention_user(_id text primary key,screen_name text not null,photo ,description text not null)");
	}

	/**
	 * Left empty, so raising the version number leaves the schema as it is.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
	}
}
