/*
 * Wraps the app's SQLite database, reached through MySQLiteHelper. open or openToRead must run
 * first, because every query uses the database handle they set. It uses four tables:
 * trafficcontrol, murliyog, checkermaster and qualitymeter. Dates are stored as zero-padded
 * year-month-day strings from getFormattedDate, so BETWEEN and < on those strings follow calendar
 * order. Insert methods first delete the row with the same key, then delete rows older than 366
 * days, then insert. Query methods return maps or lists keyed by date, hour or code for charts and
 * text reports; many cover the 30 days ending yesterday.
 */
package com.galtania.bktrafficcontrol;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one helper and the handle from the last open call; database stays null until open or
 * openToRead runs, and every query method dereferences it directly.
 */
public class DBProcessor {

	/**
	 * Only creates the helper; no database is opened until open or openToRead is called.
	 */
	public DBProcessor(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	/**
	 * Shared by every method below and reassigned on each open call.
	 */
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;

	/**
	 * A writable handle is needed by all insert and delete methods.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * A readable handle is enough for the select-only methods.
	 */
	public void openToRead() throws SQLException {
		database = dbHelper.getReadableDatabase();
	}

	/**
	 * Closes through the helper, which closes the database it handed out; the field keeps its old
	 * reference, so call open again before further queries.
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * Calendar.MONTH is zero-based, so one is added to get the month number people use.
	 */
	public static String getTodaysFormattedDate() {
		final Calendar c = Calendar.getInstance();
		return getFormattedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Month and day below 10 get a leading zero, and the year is not padded. For example, month 3
	 * and day 5 give "-03-05" after the year, and month 11 and day 25 give "-11-25". The fixed
	 * two-digit fields make string order match date order for four-digit years, which the BETWEEN
	 * and < comparisons in this class rely on.
	 */
	public static String getFormattedDate(int year, int month, int day) {
		return new StringBuilder().append(year).append("-").append(month < 10 ? "0" + month : month).append("-")
				.append(day < 10 ? "0" + day : day).toString();
	}

	/**
	 * Turns a padded date string into a day plus month name: the day part is kept as written, so
	 * "-03-05" at the end gives "05 " followed by monthName[2]. A null input, fewer than three
	 * parts, a non-numeric month or one outside the array's range is caught, and null is returned.
	 */
	public static String getDateMonthOnly(String yyyy_mm_dd) {
		String result = null;
		try {
			// One is subtracted because month numbers start at 1 and monthName is indexed from 0.
			result = yyyy_mm_dd.split("-")[2] + " " + UsefulConstants.monthName[Integer.parseInt(yyyy_mm_dd.split("-")[1]) - 1];
		} catch (Exception e) {}
		return result;
	}

	/**
	 * SQLite's exists() returns 1 when the table has at least one row and 0 otherwise. Any
	 * exception, such as the handle not being opened yet, is also reported as empty.
	 */
	public boolean isTrafficControlTableEmpty() {
		try {
			String quString = "select exists(select 1 from trafficcontrol);";
			Cursor cursor = database.rawQuery(quString, null);
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			cursor.close();
			return (count == 1) ? false : true;
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Builds a text report for the inclusive date range in three fixed sections: THOUGHT, WORD,
	 * then ACTION. For each checkertype it counts rows first; with none it writes a sorry line,
	 * otherwise it writes the sum of marks and the text of the lowest-marked and highest-marked
	 * rows. Any exception replaces the whole message with the exception text.
	 */
	public String getMessageForTWAReportForLastOneWeek(String StartDate, String EndDate) {
		String ctThotQry = "select count(*) from checkermaster where checkertype='THOUGHT' and date between " + "'" + StartDate + "'" + " and " + "'" + EndDate + "'" + ";";
		String ctWordQry = "select count(*) from checkermaster where checkertype='WORD' and date between " + "'" + StartDate + "'" + " and " + "'" + EndDate + "'" + ";";
		String ctActnQry = "select count(*) from checkermaster where checkertype='ACTION' and date between " + "'" + StartDate + "'" + " and " + "'" + EndDate + "'" + ";";
		String msg = "\nMy Thought, Word, Action report during [" + getDateMonthOnly(StartDate) + "-" + getDateMonthOnly(EndDate) + "]\n\n";
		// One cursor is reused for every query, and each step closes the old one before
		// reassigning it; the finally block closes whichever cursor is left.
		Cursor cursor = null;
		try {
			msg += "-- THOUGHTS --\n";
			cursor = database.rawQuery(ctThotQry, null);
			cursor.moveToFirst();
			// The zero-count check keeps the sum and min/max queries from running on an empty set,
			// so their first row always exists in the else branch.
			if (cursor.getInt(0) == 0) {
				msg += "Sorry I couldn't focus on my THOUGHTs during this week :-(\n\n";
			} else {
				// sum(marks) is read with getInt, so it is truncated to the int range.
				String quString = "select sum(marks) from checkermaster where checkertype='THOUGHT' and date between " + "'" + StartDate + "'" + " and " + "'" + EndDate + "'" + ";";
				cursor.close();
				cursor = database.rawQuery(quString, null);
				cursor.moveToFirst();
				int sum = cursor.getInt(0);
				msg += "I received total " + Integer.toString(sum) + " marks in my THOUGHT practice.\n";

				// With equal marks, whichever row SQLite returns first is taken, and the same
				// applies to the desc query below.
				quString = "select checkervalue from checkermaster where checkertype='THOUGHT' and date between " + "'" + StartDate + "'" + " and " + "'" + EndDate + "'" + " order by marks asc limit 1;";
				cursor.close();
				cursor = database.rawQuery(quString, null);
				cursor.moveToFirst();
				// Only the text before the first "<br>" is shown. If a stored value has no "<br>",
				// indexOf gives -1 and substring throws, which the catch turns into the
				// exception-only message.
				msg += "My lowest score is due to - \"" + cursor.getString(0).substring(0, cursor.getString(0).indexOf("<br>")) + "\"\n";
				quString = "select checkervalue from checkermaster where checkertype='THOUGHT' and date between " + "'" + StartDate + "'" + " and " + "'" + EndDate + "'" + " order by marks desc limit 1;";
				cursor.close();
				cursor = database.rawQuery(quString, null);
				cursor.moveToFirst();
				msg += "And my highest score is due to - \"" + cursor.getString(0).substring(0, cursor.getString(0).indexOf("<br>")) + "\"\n\n";
			}

			msg += "-- WORDS --\n";
			// Closes the cursor left by either branch of the THOUGHT section before the WORD count
			// query.
			cursor.close();
			cursor = database.rawQuery(ctWordQry, null);
			cursor.moveToFirst();
			if (cursor.getInt(0) == 0) {
				msg += "Sorry I couldn't focus on my WORDs during this week :-(\n\n";
			} else {
				String quString = "select sum(marks) from checkermaster where checkertype='WORD' and date between " + "'" + StartDate + "'" + " and " + "'" + EndDate + "'" + ";";
				cursor.close();
				cursor = database.rawQuery(quString, null);
				cursor.moveToFirst();
				int sum = cursor.getInt(0);
				msg += "I received total " + Integer.toString(sum) + " marks in my WORD practice.\n";

				quString = "select checkervalue from checkermaster where checkertype='WORD' and date between " + "'" + StartDate + "'" + " and " + "'" + EndDate + "'" + " order by marks asc limit 1;";
				cursor.close();
				cursor = database.rawQuery(quString, null);
				cursor.moveToFirst();
				msg += "My lowest score is due to - \"" + cursor.getString(0).substring(0, cursor.getString(0).indexOf("<br>")) + "\"\n";
				quString = "select checkervalue from checkermaster where checkertype='WORD' and date between " + "'" + StartDate + "'" + " and " + "'" + EndDate + "'" + " order by marks desc limit 1;";
				cursor.close();
				cursor = database.rawQuery(quString, null);
				cursor.moveToFirst();
				msg += "And my highest score is due to - \"" + cursor.getString(0).substring(0, cursor.getString(0).indexOf("<br>")) + "\"\n\n";
			}

			msg += "-- ACTIONS --\n";
			// Closes the cursor left by either branch of the WORD section before the ACTION count
			// query.
			cursor.close();
			cursor = database.rawQuery(ctActnQry, null);
			cursor.moveToFirst();
			if (cursor.getInt(0) == 0) {
				msg += "Sorry I couldn't focus on my ACTIONs during this week :-(\n\n";
			} else {
				String quString = "select sum(marks) from checkermaster where checkertype='ACTION' and date between " + "'" + StartDate + "'" + " and " + "'" + EndDate + "'" + ";";
				cursor.close();
				cursor = database.rawQuery(quString, null);
				cursor.moveToFirst();
				int sum = cursor.getInt(0);
				msg += "I received total " + Integer.toString(sum) + " marks in my ACTION practice.\n";

				quString = "select checkervalue from checkermaster where checkertype='ACTION' and date between " + "'" + StartDate + "'" + " and " + "'" + EndDate + "'" + " order by marks asc limit 1;";
				cursor.close();
				cursor = database.rawQuery(quString, null);
				cursor.moveToFirst();
				msg += "My lowest score is due to - \"" + cursor.getString(0).substring(0, cursor.getString(0).indexOf("<br>")) + "\"\n";
				quString = "select checkervalue from checkermaster where checkertype='ACTION' and date between " + "'" + StartDate + "'" + " and " + "'" + EndDate + "'" + " order by marks desc limit 1;";
				cursor.close();
				cursor = database.rawQuery(quString, null);
				cursor.moveToFirst();
				msg += "And my highest score is due to - \"" + cursor.getString(0).substring(0, cursor.getString(0).indexOf("<br>")) + "\"\n";
			}
		} catch (Exception e) {
			// Everything built so far is discarded, and only the exception text is returned.
			msg = "\n" + e.toString() + "\n";
		} finally {
			// The isClosed check covers a cursor that a branch already closed before the
			// exception.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return msg;
	}

	/**
	 * Counts qualitymeter rows with the given quality for each date in the 30 days ending
	 * yesterday. Dates with no matching rows are absent from the map rather than mapped to zero.
	 */
	public Map<String, Integer> get30DaysDateWiseQualitySumFor(int QualityInt) {
		Cursor cursor;
		final Calendar c = Calendar.getInstance();
		// The window ends yesterday, not today. Moving back 29 more days makes 30 inclusive dates:
		// if today is day 31 of a month, endDate is day 30 and startDate is day 1.
		c.add(Calendar.DAY_OF_MONTH, -1);
		String endDate = getFormattedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		c.add(Calendar.DAY_OF_MONTH, -29);
		String startDate = getFormattedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		Map<String, Integer> result = new HashMap<String, Integer>();
		result.clear();
		cursor = database.rawQuery("select date, count(quality) from qualitymeter where quality = " + QualityInt + " and date between " + "'" + startDate + "'" + " and " + "'" + endDate + "'"
				+ " group by date order by date;", null);
		cursor.moveToFirst();
		try {
			while (!cursor.isAfterLast()) {
				result.put(cursor.getString(0), cursor.getInt(1));
				cursor.moveToNext();
			}
		} catch (Exception e) {}
		cursor.close();
		return result;
	}

	/**
	 * Counts every qualitymeter row in the inclusive range. count(meditationtype) skips rows whose
	 * meditationtype is NULL.
	 */
	public int getTotalRecordsForQualityBetween(String startDate, String endDate) {
		int count = 0;
		Cursor cursor;
		cursor = database.rawQuery("select count(meditationtype) from qualitymeter where date between " + "'" + startDate + "'" + " and " + "'" + endDate + "'" + ";", null);
		cursor.moveToFirst();
		// An aggregate query without GROUP BY always gives one row, so the else branch only guards
		// against an empty cursor.
		if (!cursor.isAfterLast()) {
			count = cursor.getInt(0);
			cursor.close();
		} else {
			cursor.close();
		}
		return count;
	}

	/**
	 * Only codes 1080 to 1087 are counted, which getListOfAllRecords labels as the Traffic Control
	 * slots.
	 */
	public int getTotalTrafficControlRecordsForQualityBetween(String startDate, String endDate) {
		int count = 0;
		Cursor cursor;
		cursor = database.rawQuery("select count(meditationtype) from qualitymeter where meditationtype >= 1080 and meditationtype <= 1087 and date between " + "'" + startDate + "'" + " and " + "'" + endDate + "'"
				+ ";", null);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			count = cursor.getInt(0);
			cursor.close();
		} else {
			cursor.close();
		}
		return count;
	}

	/**
	 * Only codes 16100 to 16111 are counted, which getListOfAllRecords labels as the Just a Minute
	 * slots.
	 */
	public int getTotalJAMRecordsForQualityBetween(String startDate, String endDate) {
		int count = 0;
		Cursor cursor;
		cursor = database.rawQuery("select count(meditationtype) from qualitymeter where meditationtype >= 16100 and meditationtype <= 16111 and date between " + "'" + startDate + "'" + " and " + "'" + endDate + "'"
				+ ";", null);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			count = cursor.getInt(0);
			cursor.close();
		} else {
			cursor.close();
		}
		return count;
	}

	/**
	 * Runs one query for each quality value from 0 to 8 and builds, for each, a text listing every
	 * practice name and date in the range. A quality with no rows gets no map entry. Names come
	 * from TC_JAMCodeToName keyed by the code read as a string, so a code missing there shows as
	 * "null".
	 */
	@SuppressLint("UseSparseArrays")
	public Map<Integer, String> getMeditationQualityDetailsBetween(String startDate, String endDate) {
		Map<Integer, String> resultMap = new HashMap<Integer, String>();
		resultMap.clear();
		Cursor cursor = null;
		for (int commonQuality = 0; commonQuality < 9; commonQuality++) {
			cursor = database.rawQuery("select date, meditationtype from qualitymeter where date between " + "'" + startDate + "'" + " and " + "'" + endDate + "'" + " and quality = " + commonQuality
					+ " order by date, meditationtype;", null);
			cursor.moveToFirst();
			String tmpStr = "";
			while (!cursor.isAfterLast()) {
				tmpStr += "\n   '" + UsefulConstants.TC_JAMCodeToName.get(cursor.getString(1)) + "' On " + getDateMonthOnly(cursor.getString(0));
				cursor.moveToNext();
			}
			cursor.close();
			// Each appended entry starts with a newline and three spaces, so length above 2 means
			// at least one row was found.
			if (tmpStr.length() > 2) {
				resultMap.put(commonQuality, "\nTotal Meditation Quality Points Are Based On Below Meditation Practices:\n" + tmpStr + "\n");
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return resultMap;
	}

	/**
	 * Maps each quality value to its row count in the inclusive range; qualities with no rows are
	 * absent rather than zero.
	 */
	@SuppressLint("UseSparseArrays")
	public Map<Integer, Integer> getMeditationQualityPointsBetween(String startDate, String endDate) {
		Map<Integer, Integer> resultMap = new HashMap<Integer, Integer>();
		resultMap.clear();
		Cursor cursor;
		cursor = database.rawQuery("select quality, count(quality) from qualitymeter where date between " + "'" + startDate + "'" + " and " + "'" + endDate + "'" + " group by quality order by quality", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			resultMap.put(cursor.getInt(0), cursor.getInt(1));
			cursor.moveToNext();
		}
		cursor.close();
		return resultMap;
	}

	// returns 999 if not found
	public int getTodaysQualityCodeFor(int tcjam_code) {
		// 999 is also returned when the query throws; if several rows match today, the first row's
		// quality is used.
		int qualityCode = 999;
		try {
			final Calendar c = Calendar.getInstance();
			String currentDate = getFormattedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));

			// The date is computed at call time, so a call just after midnight looks at the new
			// day.
			String quString = "SELECT quality FROM qualitymeter WHERE meditationtype = '" + tcjam_code + "' AND date = '" + currentDate + "';";
			Cursor cursor = database.rawQuery(quString, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				qualityCode = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {}
		return qualityCode;
	}

	/**
	 * Returns, in ascending order, the hours 10 to 22 that have no checkermaster row for the given
	 * date and type. For example, rows at hours 10 and 12 give 11 and 13 through 22. A query error
	 * returns an empty list, which looks the same as every hour being filled.
	 */
	public List<Integer> getMissingHoursOn(String date, String checkertype) {
		List<Integer> missingHrs = new ArrayList<Integer>();
		List<Integer> missingHrsTemp = new ArrayList<Integer>();
		missingHrs.clear();
		missingHrsTemp.clear();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT hour FROM checkermaster where date = '" + date + "' AND checkertype = '" + checkertype + "' ORDER BY hour DESC", null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// The value is cast to int so that contains() below compares boxed Integers with
				// boxed Integers.
				missingHrsTemp.add((int) cursor.getLong(0));
				cursor.moveToNext();
			}
		} catch (Exception e) {
			return missingHrs;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Only hours 10 through 22 inclusive are checked; recorded hours outside that range never
		// affect the result.
		for (int i = 10; i <= 22; i++) {
			if (!missingHrsTemp.contains(i)) {
				missingHrs.add(i);
			}
		}
		return missingHrs;
	}// END getMissingHoursOn()

	/**
	 * Returns true when today has at least one trafficcontrol row with this code; any error gives
	 * false.
	 */
	public boolean isTCJAMCodeForTodayInDB(int tcjam_code) {
		try {
			final Calendar c = Calendar.getInstance();
			String currentDate = getFormattedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));

			String quString = "SELECT count(*) FROM trafficcontrol WHERE tccode = " + tcjam_code + " AND date = '" + currentDate + "';";
			Cursor cursor = database.rawQuery(quString, null);
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			cursor.close();
			return (count > 0) ? true : false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Removes one code's records for the calendar day from both tables. trafficcontrol is matched
	 * on its year, month and day columns, with month taken from Calendar.MONTH unchanged
	 * (zero-based), while qualitymeter is matched on the padded date string with month plus one.
	 * Both deletes share one try block, so if the first throws, the second is skipped.
	 */
	public void deleteThisTCJAM(Calendar cal, int tcjam_code) {
		try {
			database.delete("trafficcontrol", "year = ? AND month = ? AND day = ? AND tccode = ?", new String[] { cal.get(Calendar.YEAR) + "", cal.get(Calendar.MONTH) + "",
					cal.get(Calendar.DAY_OF_MONTH) + "", tcjam_code + "" });
			database.delete("qualitymeter", "date = ? AND meditationtype = ?", new String[] { getFormattedDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)),
					tcjam_code + "" });
		} catch (Exception e) {}
	}

	// **** **** **** INSERT **** **** ****
	public long insertTCintoDB(MyTrafficControlObject tcObj) {
		// first delete if already exists
		database.delete("trafficcontrol", "year = ? AND month = ? AND day = ? AND tccode = ?",
				new String[] { tcObj.getYear() + "", tcObj.getMonth() + "", tcObj.getDay() + "", tcObj.getTCCode() + "" });
		// Now COMMON code
		Calendar cal = Calendar.getInstance();
		// Rows for the same year, month, day and code have already been deleted at this point.
		// Pruning is relative to this record's own time, not to now: rows whose timeinmillis is
		// more than 366 days before it are deleted.
		cal.setTimeInMillis(tcObj.getTimeInMillis());
		ContentValues values;
		// for yearly past records
		cal.add(Calendar.DAY_OF_MONTH, -366);
		// Compared as a number, so rows from exactly 366 days earlier at a later time of day are
		// kept.
		database.delete("trafficcontrol", "timeinmillis < ? ", new String[] { cal.getTimeInMillis() + "" });
		// **** end yearly past records
		// reset cal
		cal.setTimeInMillis(tcObj.getTimeInMillis());
		// insert this
		values = new ContentValues();
		// The date column is derived from timeinmillis, while year, month and day come from the
		// object's getters; queries elsewhere use both forms, so they need to agree.
		values.put("timeinmillis", tcObj.getTimeInMillis());
		values.put("year", tcObj.getYear());
		values.put("month", tcObj.getMonth());
		values.put("day", tcObj.getDay());
		values.put("date", getFormattedDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
		values.put("tctype", tcObj.getTCType());
		values.put("tccode", tcObj.getTCCode());
		// SQLiteDatabase.insert returns the new row id, or -1 on failure.
		long insertId = database.insert("trafficcontrol", null, values);
		return insertId;
	}

	/**
	 * Expects four colon-separated parts: date, then the three status values. Fewer parts throw
	 * ArrayIndexOutOfBoundsException out of this method, because nothing here catches it. The
	 * values are stored as given, and the count and list queries below only match the text "YES".
	 */
	public long insertMurliYogStatustoDB(String dateAmritMurliAsham) {
		String[] valueArray = dateAmritMurliAsham.split(":"); // date:amritvela:murli:numasham
		// delete if date exists
		database.delete("murliyog", "date = ?", new String[] { valueArray[0] });
		// now insert as-usual
		// insert code from here
		final Calendar c = Calendar.getInstance();
		// for yearly past records
		c.add(Calendar.DAY_OF_MONTH, -366);
		// Pruning here is relative to today, and works as a string comparison because dates are
		// padded.
		database.delete("murliyog", "date < ?", new String[] { getFormattedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)) });
		// **** end yearly past records
		ContentValues values = new ContentValues();
		values.put("date", valueArray[0]);
		values.put("amritvela", valueArray[1]);
		values.put("murli", valueArray[2]);
		values.put("numasham", valueArray[3]);
		long insertId = database.insert("murliyog", null, values);
		return insertId;
	}

	/**
	 * Keyed by date, hour and checkertype: the old row for that key is removed, rows older than
	 * 366 days before today are pruned, and the new row is inserted. Any exception returns -1,
	 * possibly after the deletes have already run.
	 */
	public long insertRecordIntoCheckerMaster(String date /* YYYY-MM-DD */, int hour, String checkertype, String checkervalue, int marks) {
		long insertId = -1;
		try {
			// delete, if already exists
			database.delete("checkermaster", "date = ? AND hour = ? AND checkertype = ?", new String[] { date, hour + "", checkertype });
			// now insert as-usual
			// insert code from here
			final Calendar c = Calendar.getInstance();
			// for yearly past records
			c.add(Calendar.DAY_OF_MONTH, -366);
			database.delete("checkermaster", "date < ?", new String[] { getFormattedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)) });
			// **** end yearly past records
			ContentValues values = new ContentValues();
			values.put("date", date);
			values.put("hour", hour);
			values.put("checkertype", checkertype);
			values.put("checkervalue", checkervalue);
			values.put("marks", marks);
			insertId = database.insert("checkermaster", null, values);
		} catch (Exception e) {}
		return insertId;
	}

	/**
	 * Expects "date:meditationtype:quality". A non-numeric quality throws only at the parse, after
	 * both deletes, so the old row is gone and -1 is returned; missing parts are also caught and
	 * return -1.
	 */
	public long insertMeditationQualitytoDB(String date_meditationtype_quality) {
		long insertId = -1;
		try {
			String[] valueArray = date_meditationtype_quality.split(":");
			// first delete if any such record exists
			database.delete("qualitymeter", "date = ? AND meditationtype = ?", new String[] { valueArray[0], valueArray[1] });
			// now INSERT as-usual
			final Calendar c = Calendar.getInstance();
			// for yearly past records
			c.add(Calendar.DAY_OF_MONTH, -366);
			database.delete("qualitymeter", "date < ?", new String[] { getFormattedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)) });
			// **** end yearly past records
			ContentValues values = new ContentValues(); // insert each value one
														// by one
			values.put("date", valueArray[0]);
			// meditationtype is stored as the text from the input, while the range queries compare
			// it with numbers.
			values.put("meditationtype", valueArray[1]);
			values.put("quality", Integer.parseInt(valueArray[2]));
			insertId = database.insert("qualitymeter", null, values);
		} catch (Exception e) {}
		return insertId;
	}

	// **** **** **** EXPORT **** **** ****
	@SuppressLint("UseSparseArrays")
	public List<String> getListOfAllRecords() {
		// Builds the export list as a label followed by the date without dashes. For example, code
		// 1083 gives "10:30 Traffic Control" then eight date digits. Order is all trafficcontrol
		// rows, then the YES dates for amritvela, murli and numasham; a code absent from this map
		// gives a "null" prefix.
		Map<Integer, String> TCJAMIntToName = new HashMap<Integer, String>();
		TCJAMIntToName.put(1080, "03:30 Traffic Control");
		TCJAMIntToName.put(1081, "05:45 Traffic Control");
		TCJAMIntToName.put(1082, "07:00 Traffic Control");
		TCJAMIntToName.put(1083, "10:30 Traffic Control");
		TCJAMIntToName.put(1084, "12:00 Traffic Control");
		TCJAMIntToName.put(1085, "17:30 Traffic Control");
		TCJAMIntToName.put(1086, "19:30 Traffic Control");
		TCJAMIntToName.put(1087, "21:30 Traffic Control");
		TCJAMIntToName.put(16100, "10:00 Just a Minute");
		TCJAMIntToName.put(16101, "11:00 Just a Minute");
		TCJAMIntToName.put(16102, "13:00 Just a Minute");
		TCJAMIntToName.put(16103, "14:00 Just a Minute");
		TCJAMIntToName.put(16104, "15:00 Just a Minute");
		TCJAMIntToName.put(16105, "16:00 Just a Minute");
		TCJAMIntToName.put(16106, "17:00 Just a Minute");
		TCJAMIntToName.put(16107, "18:00 Just a Minute");
		TCJAMIntToName.put(16108, "19:00 Just a Minute");
		TCJAMIntToName.put(16109, "20:00 Just a Minute");
		TCJAMIntToName.put(16110, "21:00 Just a Minute");
		TCJAMIntToName.put(16111, "22:00 Just a Minute");
		Cursor cursor;
		List<String> fullList = new ArrayList<String>();
		fullList.clear();
		// There is no ORDER BY, so rows come in whatever order SQLite returns.
		cursor = database.rawQuery("SELECT date, tccode FROM trafficcontrol", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// The code is read as a long and cast so it matches the Integer keys of the map.
			fullList.add(TCJAMIntToName.get((int) cursor.getLong(1)) + cursor.getString(0).replace("-", ""));
			cursor.moveToNext();
		}

		cursor.close();
		cursor = database.rawQuery("SELECT date FROM murliyog where amritvela = 'YES'", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			fullList.add("Amritvela" + cursor.getString(0).replace("-", ""));
			cursor.moveToNext();
		}
		cursor.close();
		cursor = database.rawQuery("SELECT date FROM murliyog where murli = 'YES'", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			fullList.add("Murli Class" + cursor.getString(0).replace("-", ""));
			cursor.moveToNext();
		}
		cursor.close();
		cursor = database.rawQuery("SELECT date FROM murliyog where numasham = 'YES'", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			fullList.add("Numasham" + cursor.getString(0).replace("-", ""));
			cursor.moveToNext();
		}
		cursor.close();
		return fullList;
	}

	/**
	 * min() over the table always returns one row, so the else branch only guards an empty cursor;
	 * the finally closes the cursor after the value is read.
	 */
	public long getTimeMillisOfOldestRecord() {
		Cursor cursor;
		cursor = database.rawQuery("SELECT min(timeinmillis) FROM trafficcontrol", null);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			try { return cursor.getLong(0); } finally { cursor.close(); }
		} else {
			cursor.close();
			return 0L;
		}
	}

	// **** **** **** SELECT **** **** ****
	public Map<String, String> getMurliYogStatusBetween(String startDate, String endDate) {
		// Maps each date in the inclusive range to "amritvela:murli:numasham" in that order; if a
		// date appeared twice, the later row would overwrite the earlier one.
		Map<String, String> resultMap = new HashMap<String, String>();
		resultMap.clear();
		Cursor cursor = database.rawQuery("SELECT date, amritvela, murli, numasham FROM murliyog WHERE date BETWEEN ? AND ?", new String[] { startDate, endDate });
		cursor.moveToFirst();
		try {
			while (!cursor.isAfterLast()) {
				// amritvela:murli:numasham
				resultMap.put(cursor.getString(0), cursor.getString(1) + ":" + cursor.getString(2) + ":" + cursor.getString(3));
				cursor.moveToNext();
			}
		} catch (Exception e) {}
		cursor.close();
		return resultMap;
	}

	/**
	 * Sums marks per date for one checkertype over the 30 days ending yesterday; dates without
	 * rows are absent. The type text is placed directly inside quotes in the SQL.
	 */
	public Map<String, Integer> get30DaysTWARecords(String ThoughtWordAction) {
		Cursor cursor;
		final Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		String endDate = getFormattedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		c.add(Calendar.DAY_OF_MONTH, -29);
		String startDate = getFormattedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		Map<String, Integer> result = new HashMap<String, Integer>();
		result.clear();
		cursor = database.rawQuery("select date,sum(marks)total from checkermaster where checkertype='" + ThoughtWordAction + "'" + " and date between " + "'" + startDate + "'" + " and " + "'"
				+ endDate + "'" + " group by date order by date;", null);
		cursor.moveToFirst();
		try {
			while (!cursor.isAfterLast()) {
				result.put(cursor.getString(0), cursor.getInt(1));
				cursor.moveToNext();
			}
		} catch (Exception e) {}
		cursor.close();
		return result;
	}

	/**
	 * Counts rows of one tctype per day over the 30 days ending yesterday, keyed "day:month" from
	 * the stored columns. Grouping ignores the year, which a 30-day window never needs, since no
	 * day and month pair repeats within it.
	 */
	public Map<String, Integer> get30DaysRecordsForChart1(String tc_or_jam) {
		Cursor cursor;
		final Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		String endDate = getFormattedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		c.add(Calendar.DAY_OF_MONTH, -29);
		String startDate = getFormattedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		Map<String, Integer> result = new HashMap<String, Integer>();
		result.clear();
		cursor = database.rawQuery("SELECT day, month, count(tctype) FROM trafficcontrol WHERE tctype=? AND date BETWEEN ? AND ? GROUP BY day, month", new String[] { tc_or_jam, startDate, endDate });
		cursor.moveToFirst();
		try {
			while (!cursor.isAfterLast()) {
				// The month in the key is the stored month column, not the month of the date
				// string.
				result.put(cursor.getLong(0) + ":" + cursor.getLong(1), (int) cursor.getLong(2));
				cursor.moveToNext();
			}
		} catch (Exception e) {}
		cursor.close();
		return result;
	}

	/**
	 * Counts rows of one tctype per tccode over the 30 days ending yesterday; codes with no rows
	 * are absent.
	 */
	@SuppressLint("UseSparseArrays")
	public Map<Integer, Integer> get30DaysRecordsForChart2(String tc_or_jam) {
		Cursor cursor;
		final Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		String endDate = getFormattedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		c.add(Calendar.DAY_OF_MONTH, -29);
		String startDate = getFormattedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		Map<Integer, Integer> result = new HashMap<Integer, Integer>();
		result.clear();
		cursor = database.rawQuery("SELECT tccode, count(tctype) FROM trafficcontrol WHERE tctype=? AND date BETWEEN ? AND ? GROUP BY tccode", new String[] { tc_or_jam, startDate, endDate });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			result.put((int) cursor.getLong(0), (int) cursor.getLong(1));
			cursor.moveToNext();
		}
		cursor.close();
		return result;

	}

	/**
	 * Maps each hour recorded today to its marks, for the checkertype given by the argument.
	 */
	@SuppressLint("UseSparseArrays")
	public Map<Integer, Integer> getTodaysTWAList(String tc_or_jam) {
		Cursor cursor;
		final Calendar cal = Calendar.getInstance();
		String currentDate = getFormattedDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
		Map<Integer, Integer> TWAList = new HashMap<Integer, Integer>();
		TWAList.clear();
		cursor = database.rawQuery("SELECT hour,marks from checkermaster WHERE date=? AND checkertype=? order by hour", new String[] { currentDate, tc_or_jam });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			TWAList.put(cursor.getInt(0), cursor.getInt(1));
			cursor.moveToNext();
		}
		cursor.close();
		return TWAList;
	}

	/**
	 * Lists, as strings in ascending order, the codes recorded for the calendar's day and the
	 * given tctype. Month is matched zero-based, the same way deleteThisTCJAM matches it.
	 */
	public List<String> getTodaysRecordForChart3(String tc_or_jam, Calendar cal) {
		Cursor cursor;

		List<String> todaysTCJAM = new ArrayList<String>();
		todaysTCJAM.clear();
		cursor = database.rawQuery("SELECT tccode from trafficcontrol WHERE year=? AND month=? AND day=? AND tctype=? order by tccode",
				new String[] { cal.get(Calendar.YEAR) + "", cal.get(Calendar.MONTH) + "", cal.get(Calendar.DAY_OF_MONTH) + "", tc_or_jam });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			todaysTCJAM.add(cursor.getLong(0) + "");
			cursor.moveToNext();
		}
		cursor.close();
		return todaysTCJAM;
	}

	/**
	 * Counts per tccode over seven inclusive days ending on the calendar's date. For example, day
	 * 10 gives days 4 to 10.
	 */
	@SuppressLint("UseSparseArrays")
	public Map<Integer, Integer> getPIEChartDataFor(String tc_or_jam, Calendar cal) {
		Cursor cursor;
		String endDate = getFormattedDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
		// This moves the caller's Calendar: after return it points six days earlier.
		cal.add(Calendar.DAY_OF_MONTH, -6);
		String startDate = getFormattedDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
		Map<Integer, Integer> result = new HashMap<Integer, Integer>();
		result.clear();
		cursor = database.rawQuery("SELECT tccode, count(tctype) FROM trafficcontrol WHERE tctype=? AND date BETWEEN ? AND ? GROUP BY tccode order by tccode",
				new String[] { tc_or_jam, startDate, endDate });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			result.put((int) cursor.getLong(0), (int) cursor.getLong(1));
			cursor.moveToNext();
		}
		cursor.close();
		return result;
	}

	/**
	 * Counts "YES" values for each of the three columns in the inclusive range, with three
	 * separate queries. Keys are Amritvela, Murli and Numasham, and each is 0 when nothing
	 * matches.
	 */
	public Map<String, Integer> getMurliYogStatusCountBetween(String startDate, String endDate) {
		Map<String, Integer> resultMap = new HashMap<String, Integer>();
		int amritvelaCount = 0;
		int murliCount = 0;
		int numashamCount = 0;
		Cursor cursor;
		cursor = database.rawQuery("SELECT count(amritvela) FROM murliyog WHERE amritvela = ? and date BETWEEN ? AND ?", new String[] { "YES", startDate, endDate });
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			amritvelaCount = (int) cursor.getLong(0);
		}
		cursor.close();
		cursor = database.rawQuery("SELECT count(murli) FROM murliyog WHERE murli = ? and date BETWEEN ? AND ?", new String[] { "YES", startDate, endDate });
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			murliCount = (int) cursor.getLong(0);
		}
		cursor.close();
		cursor = database.rawQuery("SELECT count(numasham) FROM murliyog WHERE numasham = ? and date BETWEEN ? AND ?", new String[] { "YES", startDate, endDate });
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			numashamCount = (int) cursor.getLong(0);
		}
		cursor.close();
		resultMap.put("Amritvela", amritvelaCount);
		resultMap.put("Murli", murliCount);
		resultMap.put("Numasham", numashamCount);
		return resultMap;
	}

	/**
	 * Returns distinct dates in the 30 days ending yesterday where the named column equals "YES".
	 * The argument is put into the SQL as a column name, so it has to be amritvela, murli or
	 * numasham. No ORDER BY is given.
	 */
	public List<String> get30DaysMurliOrYogStatus(String murli_or_amritvela_or_numasham) {
		List<String> list = new ArrayList<String>();
		Calendar cTemp = Calendar.getInstance();
		cTemp.add(Calendar.DAY_OF_MONTH, -1);
		String endDate = getFormattedDate(cTemp.get(Calendar.YEAR), cTemp.get(Calendar.MONTH) + 1, cTemp.get(Calendar.DAY_OF_MONTH));
		cTemp.add(Calendar.DAY_OF_MONTH, -29);
		String startDate = getFormattedDate(cTemp.get(Calendar.YEAR), cTemp.get(Calendar.MONTH) + 1, cTemp.get(Calendar.DAY_OF_MONTH));
		String query = "SELECT DISTINCT date FROM murliyog WHERE " + murli_or_amritvela_or_numasham + "=? AND date between ? AND ?";
		Cursor cursor = database.rawQuery(query, new String[] { "YES", startDate, endDate });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			list.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

} // END - DBProcessor
