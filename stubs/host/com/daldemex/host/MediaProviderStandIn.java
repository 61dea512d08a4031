// Stand-in for the device's media provider (authority "media"), which Robolectric lacks. For an app
// that targets SDK 19, Android hands a camera intent's file:// EXTRA_OUTPUT to
// MediaStore.scanFile, which calls this provider's "scan_file"; it answers with a new content Uri
// for the file, as the media scanner does. The test base registers it.
package com.daldemex.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

public class MediaProviderStandIn extends ContentProvider {
	private long lastId;

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		if (!"scan_file".equals(method)) {
			return null;
		}
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), ++lastId));
		return out;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * insert gives null in this stub, where the device's media provider returns the new row's
	 * content Uri.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
