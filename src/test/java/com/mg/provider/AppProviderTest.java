/*
 * Checks, through the application's ContentResolver, that the provider behind the
 * com.mg.ui.provider authority inserts, queries, updates and deletes rows in its Apps and rac
 * tables, and that it refuses a path it does not match. A single test runs every step in order on
 * a fresh Robolectric database, so the row ids it expects (1 in each table) depend on nothing
 * having been inserted before. The helpers app and count build an Apps row and count the rows a
 * query returns.
 */
package com.mg.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider, found through its authority, on the Apps and rac URIs and on an unknown one. */
@RunWith(RobolectricTestRunner.class)
public class AppProviderTest {

	/**
	 * Resolves URIs by authority, so the test reaches the provider the same way app code does.
	 */
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Values for one Apps row, with the package name doubling as its title. No time_limit is put,
	 * so a later query sees whatever the table stores for that column.
	 */
	private static ContentValues app(String packageName, int status) {
		ContentValues values = new ContentValues();
		values.put("title", packageName);
		values.put("package_name", packageName);
		values.put("status", status);
		values.put("time_slots", "0");
		values.put("is_modified", 0);
		return values;
	}

	/**
	 * Counts the rows of a full query and closes the cursor. It is only called on Apps and rac,
	 * because an unmatched URI gives a null cursor.
	 */
	private int count(Uri uri) {
		Cursor cursor = resolver.query(uri, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void insertQueryUpdateDeleteOnBothTablesAndNothingElse() {
		// The first insert into a fresh table gets row id 1, so the returned URI is the table URI
		// with /1 appended.
		assertEquals("content://com.mg.ui.provider/Apps", AppsProvider.appsUri.toString());
		Uri row = resolver.insert(AppsProvider.appsUri, app("com.example.game", 1));
		assertEquals(AppsProvider.appsUri + "/1", row.toString());
		ContentValues locked = new ContentValues();
		locked.put("status", 0);
		// The selection matches the row by package name, and the update reports exactly one
		// changed row.
		assertEquals(1, resolver.update(AppsProvider.appsUri, locked, "package_name = ?", new String[] {"com.example.game"}));
		Cursor cursor = resolver.query(AppsProvider.appsUri, new String[] {"status", "time_limit"}, null, null, null);
		cursor.moveToFirst();
		assertEquals(0, cursor.getInt(0));
		// time_limit was never in the inserted values, so 86400000 comes from the provider's
		// table, not from the test.
		assertEquals("86400000", cursor.getString(1));
		cursor.close();

		// One rac row with every column the test fills. Its insert also returns id 1 and leaves
		// the table with exactly one row.
		ContentValues misc = new ContentValues();
		misc.put("server_time", 0);
		misc.put("server_time_string", "0");
		misc.put("browse_time", -1);
		misc.put("initial_apps_uploaded_to_server", 0);
		misc.put("is_first_time", 1);
		misc.put("user_subscription", 0);
		misc.put("login_id", "");
		misc.put("user_name", "");
		misc.put("reg_key", "");
		misc.put("device_id", "dev-1");
		assertEquals(AppsProvider.racUri + "/1", resolver.insert(AppsProvider.racUri, misc).toString());
		assertEquals(1, count(AppsProvider.racUri));

		// Same authority, unmatched path: insert and query give null, update and delete report 0
		// rows, and the Apps row is left untouched.
		Uri unknown = Uri.parse("content://com.mg.ui.provider/Other");
		assertNull(resolver.insert(unknown, app("com.example.other", 1)));
		assertNull(resolver.query(unknown, null, null, null, null));
		assertEquals(0, resolver.update(unknown, locked, null, null));
		assertEquals(0, resolver.delete(unknown, null, null));
		assertEquals(1, count(AppsProvider.appsUri));

		// A delete with no selection clears the whole table. Each table held one row, so each
		// delete reports 1.
		assertEquals(1, resolver.delete(AppsProvider.appsUri, null, null));
		assertEquals(1, resolver.delete(AppsProvider.racUri, null, null));
		assertEquals(0, count(AppsProvider.appsUri));
	}
}
