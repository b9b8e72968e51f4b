package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.fenlezo.qita.geren.api.Users.User;
import com.fenlezo.qita.guiji.api.AppRuntimeInfos.AppRuntimeInfo;

/**
 * Stand-ins for two providers of the learning machine's own programs, each one SQLite table:
 * Users (com.littlecube.provider.Users) and AppRuntimeInfo (com.littlecube.provider.AppRuntimeInfo).
 * Query takes projection, selection, arguments and sort order; a row's id at the end of the URI
 * picks the row that update and delete change, otherwise the selection does.
 */
public abstract class LearningMachineProviders extends ContentProvider {

	private final String mTable;
	private final String mColumns;
	private SQLiteOpenHelper mHelper;

	protected LearningMachineProviders(String table, String columns) {
		mTable = table;
		mColumns = columns;
	}

	public static class UsersProvider extends LearningMachineProviders {
		public UsersProvider() {
			super("user", User._ID + " INTEGER PRIMARY KEY, " + User.USERNAME + " TEXT, " + User.PASSWORD + " TEXT, "
					+ User.NAME + " TEXT, " + User.SCHOOL + " TEXT, " + User.PLATFORM + " TEXT, " + User.SCHOOLING + " TEXT, "
					+ User.GRADE + " TEXT, " + User.COURSEVERSION + " TEXT, " + User.AVATARPATH + " TEXT, " + User.GENDER
					+ " TEXT, " + User.BIRTHDAY + " TEXT, " + User.HOMETOWN + " TEXT, " + User.QQ + " TEXT, " + User.SIGNATURE
					+ " TEXT, " + User.EMAIL + " TEXT, " + User.HOBBY + " TEXT, " + User.LEVEL + " INTEGER");
		}
	}

	public static class AppRuntimeInfoProvider extends LearningMachineProviders {
		public AppRuntimeInfoProvider() {
			super("AppRuntimeInfo", AppRuntimeInfo._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + AppRuntimeInfo.USERNAME
					+ " TEXT, " + AppRuntimeInfo.APPNAME + " TEXT, " + AppRuntimeInfo.PACKAGENAME + " TEXT, "
					+ AppRuntimeInfo.DATE + " TEXT, " + AppRuntimeInfo.TODAYRUNTIME + " INTEGER");
		}
	}

	@Override
	public boolean onCreate() {
		mHelper = new SQLiteOpenHelper(getContext(), mTable + ".db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + mTable + " (" + mColumns + ")");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private static boolean isRow(Uri uri) {
		return uri.getPathSegments().size() > 1;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return mHelper.getReadableDatabase().query(mTable, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insert(mTable, null, values);
		return id == -1 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		return isRow(uri) ? db.update(mTable, values, "_id = ?", new String[] { uri.getLastPathSegment() })
				: db.update(mTable, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		return isRow(uri) ? db.delete(mTable, "_id = ?", new String[] { uri.getLastPathSegment() })
				: db.delete(mTable, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
