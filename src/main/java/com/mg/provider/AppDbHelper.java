/*
 * Opens a SQLite database holding two tables, "apps" and "rac_misc", through SQLiteOpenHelper, and
 * builds their create and drop statements once as static strings. onCreate runs both CREATE
 * statements. onUpgrade drops both tables and recreates them, so all stored rows are lost whenever
 * the version passed to the constructor rises. The two static helpers add a column to a named
 * table outside that version mechanism; each opens its own helper and writable connection and
 * closes it before returning.
 */
package com.mg.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AppDbHelper extends SQLiteOpenHelper {

	private static final String TAG = AppDbHelper.class.getSimpleName();
	/**
	 * Static fields initialise in textual order, so these builder calls run once at class load,
	 * before any constructor call.
	 */
	private static final String CREATE_APPS_SQL = createAppsTableSql();
	private static final String DROP_APPS_SQL = dropAppsTableSql();
	private static final String CREATE_RAC_SQL = createRacTableSql();
	private static final String DROP_RAC_SQL = dropRacTableSql();

	public AppDbHelper(Context context) {
		// Raising this version number makes the next open call onUpgrade, which discards every row
		// in both tables.
		super(context, "apps_db.db", null,
				3);
	}

	/**
	 * Title, package_name, status, time_slots and is_modified are NOT NULL with no default, so
	 * every insert must supply them.
	 */
	private static String createAppsTableSql() {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("CREATE TABLE ");
		sqlBuilder.append("apps").append("(");
		sqlBuilder.append(
				"_id INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("title TEXT NOT NULL,");
		sqlBuilder.append(
				"package_name TEXT NOT NULL,").append(
				"status INTEGER NOT NULL, ");
		sqlBuilder.append(
				"time_slots TEXT NOT NULL, ").append(
				"is_modified INTEGER NOT NULL, ");
		// Both defaults are stored as TEXT, so readers must parse them as numbers themselves.
		sqlBuilder.append(
				"time_limit TEXT DEFAULT \"86400000\", ")
				.append("time_spent TEXT DEFAULT  \"0\" ");

		sqlBuilder.append(");");
		return sqlBuilder.toString();
	}
	
	/**
	 * Returns false after logging when execSQL throws, for example when the column already exists.
	 * The new column is TEXT with an empty-string default.
	 */
	public static boolean addColumn(Context ctx,String tableName,String columnName)
    {
              boolean flag = true;
              SQLiteDatabase sQLiteDatabase = null;
              try
              {
                       AppDbHelper localAppDbHelper = new AppDbHelper(ctx);
                       sQLiteDatabase = localAppDbHelper.getWritableDatabase();
                       sQLiteDatabase.execSQL("ALTER TABLE " +tableName + " ADD COLUMN " + columnName + " TEXT DEFAULT \"\"");
              }
              catch (Exception e)
              {
                       Log.e("AppDBHelper", "Exception alterMiscTable Misc table: " + e.getMessage(), e);
                       flag = false;
              }
              finally
              {
                       // This closes only the connection from the helper created in this method.
                       if (sQLiteDatabase != null)
                                sQLiteDatabase.close();
              }
              return flag;
    }
	
	/**
	 * Same as addColumn, but with a caller-chosen type and default, and the default is always
	 * wrapped in double quotes. For example, type "INTEGER" and default "5" build ALTER TABLE t
	 * ADD COLUMN c INTEGER DEFAULT "5".
	 */
	public static boolean addColumnWithDefault(Context ctx,String tableName,String columnName,String columnType,String defaultValue)
    {
              boolean flag = true;
              SQLiteDatabase sQLiteDatabase = null;
              try
              {
                       AppDbHelper localAppDbHelper = new AppDbHelper(ctx);
                       sQLiteDatabase = localAppDbHelper.getWritableDatabase();
                       sQLiteDatabase.execSQL("ALTER TABLE " +tableName + " ADD COLUMN " + columnName + " "+columnType+"  DEFAULT \""+defaultValue+"\"");
              }
              catch (Exception e)
              {
                       Log.e("AppDBHelper", "Exception alterMiscTable Misc table: " + e.getMessage(), e);
                       flag = false;
              }
              finally
              {
                       if (sQLiteDatabase != null)
                                sQLiteDatabase.close();
              }
              return flag;
    }

	/**
	 * All ten columns besides _id are NOT NULL without defaults, so an insert missing any of them
	 * fails.
	 */
	private static String createRacTableSql() {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("CREATE TABLE ");
		sqlBuilder.append("rac_misc").append("(");
		sqlBuilder.append(
				"_id INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("server_time INTEGER NOT NULL,");
		sqlBuilder.append(
						"server_time_string TEXT NOT NULL,").append(
						"browse_time INTEGER NOT NULL,");
						
		sqlBuilder.append(
				"initial_apps_uploaded_to_server INTEGER NOT NULL,")
				.append("is_first_time INTEGER NOT NULL,");
		sqlBuilder.append(
				"user_subscription INTEGER NOT NULL, ")
				.append("login_id TEXT NOT NULL, ")
				.append("user_name TEXT NOT NULL,");
		sqlBuilder.append("reg_key TEXT NOT NULL, ")
				.append("device_id TEXT NOT NULL ");
		sqlBuilder.append(");");
		return sqlBuilder.toString();
	}

	/**
	 * IF EXISTS lets onUpgrade run even when a table was never created.
	 */
	private static String dropAppsTableSql() {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("DROP TABLE IF EXISTS ");
		sqlBuilder.append("apps");
		sqlBuilder.append(";");

		return sqlBuilder.toString();
	}
	
	private static String dropRacTableSql() {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("DROP TABLE IF EXISTS ");
		sqlBuilder.append("rac_misc");
		sqlBuilder.append(";");

		return sqlBuilder.toString();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_APPS_SQL);
		db.execSQL(CREATE_RAC_SQL);
	}

	/**
	 * Tables are dropped before recreation so that the plain CREATE TABLE in onCreate does not
	 * fail. Columns added through addColumn are lost as well.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(DROP_APPS_SQL);
		db.execSQL(DROP_RAC_SQL);
		onCreate(db);
	}
}
