package com.mg.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pages the browser has visited, in the SQLite database "history.db", one row a URL with its
 * last title and visit time. open() starts a transaction that commit() makes lasting; close()
 * without commit() drops what was added.
 */
public class HistoryDb {

	/** Keys of the entries that loadHistory() reads, named like their columns. */
	public static final String TITLE = "title";
	public static final String URL = "url";

	private static final String DATABASE_NAME = "history.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "history";

	private final OpenHelper helper;
	private SQLiteDatabase database;
	private List<Map<String, String>> history = new ArrayList<Map<String, String>>();

	public HistoryDb(Context context) {
		helper = new OpenHelper(context);
	}

	public void open() {
		database = helper.getWritableDatabase();
		// Everything that addEntry writes until commit() belongs to this one transaction.
		database.beginTransaction();
	}

	/**
	 * A URL already in the history gets the new title and visit time; any other is added.
	 */
	public void addEntry(String title, String url) {
		ContentValues values = new ContentValues();
		values.put(TITLE, title);
		values.put("visited", System.currentTimeMillis());
		// The update comes first, and the insert only runs when no row matched. The url column has
		// no unique constraint, so this check is what keeps one row for each URL.
		if (database.update(TABLE, values, "url = ?", new String[] { url }) == 0) {
			values.put(URL, url);
			database.insert(TABLE, null, values);
		}
	}

	public void commit() {
		database.setTransactionSuccessful();
		// Ending the transaction after marking it successful commits it. Otherwise it stays open
		// until close() rolls it back.
		database.endTransaction();
	}

	public void close() {
		// A transaction still open here was never committed, so ending it drops every entry added
		// since open().
		if (database != null && database.inTransaction()) {
			database.endTransaction();
		}
		helper.close();
	}

	/**
	 * Reads every entry, the last visited first; getHistory() then returns them.
	 */
	public void loadHistory() {
		List<Map<String, String>> entries = new ArrayList<Map<String, String>>();
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"SELECT title, url FROM history ORDER BY visited DESC", null);
		try {
			while (cursor.moveToNext()) {
				Map<String, String> entry = new HashMap<String, String>();
				entry.put(TITLE, cursor.getString(0));
				entry.put(URL, cursor.getString(1));
				entries.add(entry);
			}
		} finally {
			cursor.close();
			helper.close();
		}
		// The list is replaced only after every row has been read, so a query that throws leaves
		// the previous history in getHistory().
		history = entries;
	}

	public List<Map<String, String>> getHistory() {
		return history;
	}

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS history (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
					+ "url TEXT NOT NULL, visited INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops the table, so all stored visits are lost whenever DATABASE_VERSION
			// rises.
			db.execSQL("DROP TABLE IF EXISTS history");
			onCreate(db);
		}
	}
}
