/*
 * Keeps download records in one SQLite table and exposes it as a content provider. Each operation
 * accepts either the table URI or the table URI with a row id appended. where and args turn that
 * id into a leading "_id = ?" condition and its first argument, placed ahead of any selection from
 * the caller. An insert, or an update or delete that touched rows, notifies
 * ALL_DOWNLOADS_CONTENT_URI. That notification is what wakes DownloadService's observer.
 */
package cn.branoren.download.core;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The download table behind Downloads.ALL_DOWNLOADS_CONTENT_URI: the whole table, or one row as
 * ALL_DOWNLOADS_CONTENT_URI/id. Every change is announced on ALL_DOWNLOADS_CONTENT_URI.
 */
public class DownloadProvider extends ContentProvider {

	private static final String TABLE = "downloads";
	private SQLiteOpenHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		// The database is at version 1 and onUpgrade does nothing, so an existing table keeps its
		// columns unless both the version and onUpgrade change.
		mOpenHelper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// total_bytes starts at -1, the same value DownloadThread writes when the length
				// is unknown. current_bytes starts at 0, and the deleted and visible flags default
				// to 0 and 1.
				db.execSQL("CREATE TABLE " + TABLE + " (" + Downloads._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ Downloads.COLUMN_URI + " TEXT, " + Downloads.COLUMN_TITLE + " TEXT, " + Downloads.COLUMN_DATA + " TEXT, "
						+ Downloads.COLUMN_STATUS + " INTEGER, " + Downloads.COLUMN_CURRENT_BYTES + " INTEGER DEFAULT 0, "
						+ Downloads.COLUMN_TOTAL_BYTES + " INTEGER DEFAULT -1, " + Downloads.COLUMN_ETAG + " TEXT, "
						+ Downloads.COLUMN_DELETED + " INTEGER DEFAULT 0, " + Downloads.COLUMN_IS_VISIBLE_IN_DOWNLOADS_UI
						+ " INTEGER DEFAULT 1, " + Downloads.COLUMN_LAST_MODIFICATION + " INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	/** Adds the id of a one-row URI to the selection, as the first argument. */
	private static String where(Uri uri, String selection) {
		// A table URI has one path segment (all_downloads). A row URI has two, and the second is
		// the id.
		if (uri.getPathSegments().size() < 2) {
			return selection;
		}
		return Downloads._ID + " = ?" + (selection == null ? "" : " AND (" + selection + ")");
	}

	private static String[] args(Uri uri, String[] selectionArgs) {
		if (uri.getPathSegments().size() < 2) {
			return selectionArgs;
		}
		// Example: row URI .../all_downloads/7 with selection "status = ?" and args {"200"}
		// becomes "_id = ? AND (status = ?)" with {"7", "200"}. The id is therefore always the
		// first argument.
		int count = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[count + 1];
		args[0] = uri.getLastPathSegment();
		if (count > 0) {
			System.arraycopy(selectionArgs, 0, args, 1, count);
		}
		return args;
	}

	private void notifyChange() {
		getContext().getContentResolver().notifyChange(Downloads.ALL_DOWNLOADS_CONTENT_URI, null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = mOpenHelper.getReadableDatabase().query(TABLE, projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
		// Cursors watch the table URI rather than the row URI, so a change to any row makes every
		// open cursor report a change.
		cursor.setNotificationUri(getContext().getContentResolver(), Downloads.ALL_DOWNLOADS_CONTENT_URI);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mOpenHelper.getWritableDatabase().insert(TABLE, null, values);
		// SQLite returns -1 when the insert fails. In that case no notification is sent and the
		// caller gets null.
		if (id == -1) {
			return null;
		}
		notifyChange();
		return ContentUris.withAppendedId(Downloads.ALL_DOWNLOADS_CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mOpenHelper.getWritableDatabase().update(TABLE, values, where(uri, selection), args(uri, selectionArgs));
		// Only updates that touched a row notify. An update that matches nothing does not start
		// another DownloadService pass.
		if (count > 0) {
			notifyChange();
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = mOpenHelper.getWritableDatabase().delete(TABLE, where(uri, selection), args(uri, selectionArgs));
		if (count > 0) {
			notifyChange();
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is given for either URI form.
		return null;
	}
}
