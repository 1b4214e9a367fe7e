/*
 * Opens the app's SQLite file stored under MainActivity.writeLoc, and defines the column names
 * other classes use for the traffic-control table. onCreate creates four tables: traffic control,
 * murli/yog status, quality meter and checker. onUpgrade runs only the quality-meter and checker
 * statements. Every statement uses CREATE TABLE IF NOT EXISTS, so running one again on an existing
 * table does nothing.
 */
package com.galtania.bktrafficcontrol;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

	public static final String TABLE_TC = "trafficcontrol";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TIMEMILLIS = "timeinmillis";
	public static final String COLUMN_YEAR = "year";
	public static final String COLUMN_MONTH = "month";
	public static final String COLUMN_DAY = "day";
	public static final String COLUMN_DATE_YYYY_MM_DD = "date";
	public static final String COLUMN_TCTYPE = "tctype";
	public static final String COLUMN_TCCODE = "tccode";

	/**
	 * An absolute path is built under writeLoc instead of a bare name, so the file is not placed
	 * in the app's default database folder.
	 */
	private static final String DATABASE_NAME = MainActivity.writeLoc + "/" + "trafficcontrol.db";
	
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an older file is
	 * opened.
	 */
	private static final int DATABASE_VERSION = 3;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table IF NOT EXISTS "
			+ TABLE_TC +
			"(" + COLUMN_ID + " integer primary key autoincrement, " +
			COLUMN_TIMEMILLIS + " integer, " +
			COLUMN_YEAR + " integer, " +
			COLUMN_MONTH + " integer, " +
			COLUMN_DAY + " integer, " +
			COLUMN_DATE_YYYY_MM_DD + " text, " +
			COLUMN_TCTYPE + " text, " +
			COLUMN_TCCODE + " integer);";
	private static final String QUALITY_METER_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS qualitymeter" +
			" (_id integer primary key autoincrement, date text, meditationtype text NOT NULL, quality integer);";
	private static final String MURLI_YOG_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS murliyog" +
			" (_id integer primary key autoincrement, date text, murli text NOT NULL DEFAULT 'NO', amritvela text NOT NULL DEFAULT 'NO', numasham text NOT NULL DEFAULT 'NO');";
	private static final String CHECKER_MASTER_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS checkermaster" +
			" (_id integer primary key autoincrement, date text, hour integer, checkertype text NOT NULL, checkervalue text NOT NULL, marks integer);";
	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// A new database gets all four tables; onUpgrade adds the last two to older files.
		database.execSQL(DATABASE_CREATE);
		database.execSQL(MURLI_YOG_TABLE_CREATE);
		database.execSQL(QUALITY_METER_TABLE_CREATE);
		database.execSQL(CHECKER_MASTER_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(MySQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// No table is dropped here; each CREATE is skipped when its table already exists.
		db.execSQL(QUALITY_METER_TABLE_CREATE);
		db.execSQL(CHECKER_MASTER_TABLE_CREATE);
	}

}
