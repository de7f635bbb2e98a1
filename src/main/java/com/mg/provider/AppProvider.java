/*
 * Exposes the two tables through a ContentProvider, mapping appsUri to "apps" and racUri to
 * "rac_misc" by exact URI equality. Each write takes a writable handle from the shared helper and
 * runs inside a transaction, while queries reuse the readable handle opened in onCreate. Every
 * write notifies observers of the given URI afterwards, even when that URI matched no table.
 */
package com.mg.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class AppProvider extends ContentProvider {

	private AppDbHelper dbHelper = null;
	/**
	 * Opened once in onCreate and used by every query.
	 */
	private SQLiteDatabase readableDb = null;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int deleted = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// For an unmatched URI, setTransactionSuccessful is never called, so the empty transaction
		// ends without a commit and 0 is returned. A null selection deletes every row.
		db.beginTransaction();

		try {
			if (uri.equals(AppsProvider.appsUri)) {
				deleted = db.delete("apps", selection,
						selectionArgs);
				db.setTransactionSuccessful();
			} else if (uri.equals(AppsProvider.racUri)) {
				deleted = db.delete("rac_misc", selection,
						selectionArgs);
				db.setTransactionSuccessful();
			}
		} finally {
			db.endTransaction();
			// The notification sits in finally, so it fires even when the delete throws.
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return deleted;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = -1;
		db.beginTransaction();
		try {
			if (uri.equals(AppsProvider.appsUri)) {
				// insertOrThrow throws when a NOT NULL column is missing. The transaction then
				// rolls back and the exception reaches the caller. On success the returned URI
				// ends in the row id, e.g. ".../Apps/7".
				rowId = db.insertOrThrow("apps", null, values);
				db.setTransactionSuccessful();
				return Uri.withAppendedPath(AppsProvider.appsUri,
						String.valueOf(rowId));
			} else if (uri.equals(AppsProvider.racUri)) {
				rowId = db.insertOrThrow("rac_misc", null, values);
				db.setTransactionSuccessful();
				return Uri.withAppendedPath(AppsProvider.racUri,
						String.valueOf(rowId));
			}
		} finally {
			// The return inside try still passes through here, so the transaction ends before the
			// URI reaches the caller.
			db.endTransaction();
			getContext().getContentResolver().notifyChange(uri, null);
		}
		// Reached only for a URI that matched neither table.
		return null;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new AppDbHelper(getContext());
		// Opening eagerly makes the helper create or upgrade the database as soon as the provider
		// starts.
		readableDb = dbHelper.getReadableDatabase();

		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		if (uri.equals(AppsProvider.appsUri)) {
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables("apps");
			cursor = qb.query(readableDb, projection, selection, selectionArgs,
					null, null, sortOrder);
		} else if (uri.equals(AppsProvider.racUri)) {
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables("rac_misc");
			cursor = qb.query(readableDb, projection, selection, selectionArgs,
					null, null, sortOrder);
		}
		// Null for any URI other than the two known ones.
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int updatedCount = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Same commit rule as delete: only a matched URI commits, and a null selection updates
		// every row.
		db.beginTransaction();

		try {
			if (uri.equals(AppsProvider.appsUri)) {
				updatedCount = db.update("apps", values,
						selection, selectionArgs);
				db.setTransactionSuccessful();
			} else if (uri.equals(AppsProvider.racUri)) {
				updatedCount = db.update("rac_misc", values,
						selection, selectionArgs);
				db.setTransactionSuccessful();
			}
		} finally {
			db.endTransaction();
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return updatedCount;
	}

}
