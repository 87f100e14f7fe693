package com.fenvetro.iringtone.sms.lite.model;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.fenvetro.iringtone.sms.lite.util.Logger;

/**
 * 
 * Helper to open the sqlite database storing ringtone information
 *
 */
public final class RingtoneDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * This is class constructor
	 * @param context
	 */
	public RingtoneDatabaseHelper(Context context) {
		// Just call the parent method
		super(context, "databaseRingtone", null, 1);
		// The database name and version 1 are passed above. Raising the version makes onUpgrade
		// run on existing installs.
		Logger.io("RingtoneDatabaseHelper.JTouristDatabaseHelper IN");
		Logger.info("CREATE RingtoneDatabaseHelper");
		Logger.io("RingtoneDatabaseHelper.JTouristDatabaseHelper OUT");
	}

	/**
	 * This is sqlite method to create table
	 * @param database
	 */
	@Override
	public final void onCreate(SQLiteDatabase database) {
		Logger.io("RingtoneDatabaseHelper.onCreate IN");
		try {
			Logger.io("CREATE Database");
			// "if not exists" lets onUpgrade call this again without failing when the table is
			// still there. An SQLException is only logged, so callers get no sign that the table
			// is missing.
			database.execSQL("CREATE TABLE if not exists tblRingtones"
					+ " (_id INTEGER primary key autoincrement, app_id INTEGER, ring_id INTEGER, cat_id INTEGER,"
					+ " pro_id INTEGER, store_type INTEGER, folder TEXT, online_name TEXT ,offline_name TEXT "
					+ ")");
		} catch (SQLException e) {
			Logger.error("[DB]Error in onCreate");
		}
		Logger.io("RingtoneDatabaseHelper.onCreate OUT");
	}

	/**
	 * This is sqlite method to update things
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		Logger.io("RingtoneDatabaseHelper.onUpgrade IN");

		// Delete the old database
		try {
			Logger.io("UPDATE Database");
			// An upgrade drops every stored ringtone row before the table is rebuilt. No data is
			// carried over between versions.
			database.execSQL("DROP TABLE IF EXISTS tblRingtones");
		} catch (SQLException e) {
			Logger.error("[DB]Error in onUpgrade");
		}

		// and create a new version
		onCreate(database);

		Logger.io("RingtoneDatabaseHelper.onUpgrade OUT");
	}

}
